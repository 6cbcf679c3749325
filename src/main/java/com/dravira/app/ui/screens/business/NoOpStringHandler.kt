/*
 * A string callback that ignores its input and returns Unit.
 */
package com.dravira.app.ui.screens.business

internal object NoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
