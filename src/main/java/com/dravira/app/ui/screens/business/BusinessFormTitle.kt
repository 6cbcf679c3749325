/*
 * Renders the bold screen title, which chooses between edit and registration wording and between
 * Russian and English.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class BusinessFormTitle(
    private val editBusinessId: Long,
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = if (editBusinessId > 0L) {
                if (isRussian) "Редактирование бизнеса" else "Edit Business"
            } else {
                if (isRussian) "Регистрация бизнеса" else "Business Registration"
            },
            fontWeight = FontWeight.Bold
        )
    }
}
