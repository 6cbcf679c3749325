/*
 * Draws the back-arrow icon as a composable function object. The accessibility description is
 * Russian or English, depending on the isRussian flag.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class BackArrowIcon(
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The AutoMirrored arrow flips itself in right-to-left layouts, so no direction check is
        // needed here.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = if (isRussian) "Назад" else "Back"
        )
    }
}
