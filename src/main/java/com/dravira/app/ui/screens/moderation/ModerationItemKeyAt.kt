/*
 * Maps a list index to the key of the registration at that position; an index outside the list
 * throws.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BusinessRegistration

internal class ModerationItemKeyAt(
    private val key: (BusinessRegistration) -> Any,
    private val items: List<BusinessRegistration>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
