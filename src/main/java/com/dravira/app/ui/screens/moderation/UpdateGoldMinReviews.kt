/*
 * Returns a settings copy with goldMinReviews parsed from value as an Int, so "30" sets 30 and "x"
 * keeps the old count.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BadgeRuleSettings

class UpdateGoldMinReviews(private val value: String) : (BadgeRuleSettings) -> BadgeRuleSettings {
    override fun invoke(settings: BadgeRuleSettings): BadgeRuleSettings = 
  settings.copy(goldMinReviews = value.toIntOrNull() ?: settings.goldMinReviews)
}
