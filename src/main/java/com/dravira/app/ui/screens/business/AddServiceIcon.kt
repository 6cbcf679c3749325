/*
 * Composable slot content that draws a plus icon tinted with the theme's onPrimary color, with a
 * Russian or English content description chosen by isRussian.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class AddServiceIcon(private val isRussian: Boolean) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Icon(Icons.Filled.Add, if (isRussian) "Добавить" else "Add", tint = MaterialTheme.colorScheme.onPrimary)
    }
}
