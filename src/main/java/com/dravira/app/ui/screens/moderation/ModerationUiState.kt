/*
 * Immutable snapshot of the moderation screen: loading flag, fetched registrations, editable badge
 * rules and an optional error message.
 */
package com.dravira.app.ui.screens.moderation

import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessRegistration

data class ModerationUiState(
    val isLoading: Boolean = false,
    val businesses: List<BusinessRegistration> = emptyList(),
    val badgeSettings: BadgeRuleSettings = BadgeRuleSettings(),
    val errorMessage: String? = null
)
