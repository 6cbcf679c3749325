/*
 * Supplies the semi-bold Go Back text in Russian or English. It has the RowScope signature that a
 * button's content slot expects.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class GoBackButtonText(
    private val isRussian: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = if (isRussian) "Вернуться" else "Go Back",
            fontWeight = FontWeight.SemiBold
        )
    }
}
