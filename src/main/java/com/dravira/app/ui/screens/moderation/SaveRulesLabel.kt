package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Takes the RowScope of a Material3 Button's content slot, from which it is called.
 */
class SaveRulesLabel(private val isRussian: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) =
        Text(if (isRussian) "Сохранить правила" else "Save rules")
}
