/*
 * Adapts a nullable website handler to the non-null () -> Unit that a click parameter needs.
 */
package com.dravira.app.ui.components

/**
 * Forwards website clicks; with no handler set, the click does nothing.
 */
internal class WebsiteClick(private val onWebsiteClick: (() -> Unit)?) : Function0<kotlin.Unit> {
    override fun invoke(): kotlin.Unit {
        onWebsiteClick?.invoke()
    }
}
