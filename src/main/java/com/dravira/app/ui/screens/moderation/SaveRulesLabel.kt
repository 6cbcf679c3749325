package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver lets this fit a Material3 Button's content slot directly.
 */
class SaveRulesLabel(private val isRussian: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) =
        Text(if (isRussian) "Сохранить правила" else "Save rules")
}
