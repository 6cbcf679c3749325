/*
 * Feeds typed text into bronzeMinRating as a Float, so input such as "4,5" fails parsing and keeps
 * the current rating.
 */
package com.dravira.app.ui.screens.moderation

class BronzeMinRatingChanged(private val viewModel: ModerationViewModel) : (String) -> Unit {
    override fun invoke(value: String) = 
  viewModel.updateBadgeSettings { it.copy(bronzeMinRating = value.toFloatOrNull() ?: it.bronzeMinRating) }
}
