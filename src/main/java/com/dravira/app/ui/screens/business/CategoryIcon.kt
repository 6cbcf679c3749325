/*
 * Shows the icon of the category currently selected in the form state, tinted in that category's
 * color, with no accessibility description.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class CategoryIcon(
    private val formState: State<BusinessFormState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = formState.value.category.icon,
            contentDescription = null,
            tint = formState.value.category.color
        )
    }
}
