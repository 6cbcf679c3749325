/*
 * Composable slot content that shows the add-service label text in Russian when isRussian is true,
 * and in English otherwise.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AddServiceLabel(private val isRussian: Boolean) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Text(if (isRussian) "Добавить услугу" else "Add service")
    }
}
