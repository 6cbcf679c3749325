/*
 * Text label for the category field, with a trailing asterisk in both the Russian and English
 * text.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CategoryLabel(
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = if (isRussian) "Категория *" else "Category *")
    }
}
