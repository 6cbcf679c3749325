/*
 * Shows the bold profile-and-favorites header, in Russian when isRussian is true and in English
 * otherwise.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun ProfileTitle(isRussian: Boolean) {
    Text(
        text = if (isRussian) {
            "Профиль и избранные"
        } else {
            "Profile and favorites"
        },
        fontWeight = FontWeight.Bold
    )
}
