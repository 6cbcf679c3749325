/*
 * Draws the standard exposed-dropdown arrow for the category field. The arrow follows the shared
 * expanded state that SetCategoryDropdownExpanded writes.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CategoryTrailingIcon(
    private val categoryDropdownExpanded: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * The opt-in is needed because ExposedDropdownMenuDefaults is an experimental Material 3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(
            expanded = categoryDropdownExpanded.value
        )
    }
}
