/*
 * Returns a settings copy with bronzeMinRating parsed from value as a Float, so "4.5" sets 4.5 and
 * "x" keeps the old rating.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BadgeRuleSettings

class UpdateBronzeMinRating(private val value: String) : (BadgeRuleSettings) -> BadgeRuleSettings {
    override fun invoke(settings: BadgeRuleSettings): BadgeRuleSettings = 
  settings.copy(bronzeMinRating = value.toFloatOrNull() ?: settings.bronzeMinRating)
}
