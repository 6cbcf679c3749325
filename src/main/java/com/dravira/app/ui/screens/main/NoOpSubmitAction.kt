/*
 * Parameterless function object whose invocation does nothing and returns Unit.
 */
package com.dravira.app.ui.screens.main

internal object NoOpSubmitAction : () -> Unit {
    override fun invoke() = Unit
}
