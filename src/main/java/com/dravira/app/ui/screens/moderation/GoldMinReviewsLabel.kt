/*
 * Composable label for the Gold minimum review count, shown in Russian when isRussian is set and
 * in English otherwise.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GoldMinReviewsLabel(private val isRussian: Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() =
        Text(if (isRussian) "Минимум отзывов для Gold" else "Gold min reviews")
}
