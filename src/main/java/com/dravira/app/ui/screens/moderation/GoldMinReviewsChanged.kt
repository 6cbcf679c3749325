/*
 * Feeds typed text into goldMinReviews as an Int; for example "abc" or "2.0" fails parsing and
 * keeps the old count.
 */
package com.dravira.app.ui.screens.moderation

class GoldMinReviewsChanged(private val viewModel: ModerationViewModel) : (String) -> Unit {
    override fun invoke(value: String) = 
  viewModel.updateBadgeSettings { it.copy(goldMinReviews = value.toIntOrNull() ?: it.goldMinReviews) }
}
