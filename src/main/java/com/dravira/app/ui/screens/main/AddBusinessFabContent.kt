/*
 * Row content for the add-place button. The icon has a null content description, so accessibility
 * services read only the label text after it, which is Russian or English depending on isRussian.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBusiness
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AddBusinessFabContent(
    private val isRussian: Boolean
) : @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Icon(imageVector = Icons.Filled.AddBusiness, contentDescription = null)
        Text(text = if (isRussian) "Добавить объект" else "Add place")
    }
}
