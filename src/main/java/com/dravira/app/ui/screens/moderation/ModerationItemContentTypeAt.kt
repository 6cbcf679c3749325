/*
 * Maps a list index to the content type of the registration at that position, for index-based lazy
 * list callbacks.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BusinessRegistration

internal class ModerationItemContentTypeAt(
    private val contentType: (BusinessRegistration) -> Any?,
    private val items: List<BusinessRegistration>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
