package com.dravira.app.ui.screens.moderation

// Default content type: every item has none.
internal object NullContentType : (Any?) -> Any? {
    /**
     * Returning null for every item puts all items under one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
