/*
 * Adapts a nullable call handler to the non-null () -> Unit that a click parameter needs.
 */
package com.dravira.app.ui.components

// Forwards the call click to the handler, if one is set
internal class CallClick(private val onCallClick: (() -> Unit)?) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        // A null handler makes the click do nothing instead of failing.
        onCallClick?.invoke()
    }
}
