/*
 * Feeds typed text into bronzeMinReviews as an Int, so input such as "3.5" fails parsing and keeps
 * the current count.
 */
package com.dravira.app.ui.screens.moderation

class BronzeMinReviewsChanged(private val viewModel: ModerationViewModel) : (String) -> Unit {
    override fun invoke(value: String) = 
  viewModel.updateBadgeSettings { it.copy(bronzeMinReviews = value.toIntOrNull() ?: it.bronzeMinReviews) }
}
