/*
 * Returns a settings copy with bronzeMinReviews parsed from value as an Int, so "12" sets 12 and
 * "x" keeps the old count.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BadgeRuleSettings

class UpdateBronzeMinReviews(private val value: String) : (BadgeRuleSettings) -> BadgeRuleSettings {
    override fun invoke(settings: BadgeRuleSettings): BadgeRuleSettings = 
  settings.copy(bronzeMinReviews = value.toIntOrNull() ?: settings.bronzeMinReviews)
}
