/*
 * Composable label for the Gold minimum star count, shown in Russian when isRussian is set and in
 * English otherwise.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GoldMinStarsLabel(private val isRussian: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Text(if (isRussian) "Минимум звёзд для Gold" else "Gold min stars")
}
