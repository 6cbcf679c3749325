/*
 * Renders the main screen's bold title, choosing Russian or English text from the flag given at
 * construction.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class MainTitle(private val isRussian: Boolean) : @Composable () -> Unit {

        @Composable
        override fun invoke() = Text(text = if (isRussian) {
                    "Рядом с вами"
                } else {
                    "Nearby Services"
                }, fontWeight = FontWeight.Bold)
    }
