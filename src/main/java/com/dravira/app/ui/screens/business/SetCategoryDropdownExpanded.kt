/*
 * Writes the requested expanded value into the shared state that CategoryTrailingIcon reads, so
 * the menu and its arrow stay in step.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.runtime.MutableState

internal class SetCategoryDropdownExpanded(
    private val categoryDropdownExpanded: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        categoryDropdownExpanded.value = expanded
    }
}
