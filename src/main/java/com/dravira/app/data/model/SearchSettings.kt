/*
 * Holds search preferences with defaults: 50 km radius, 100 results, every category selected, and
 * consent and sharing off.
 */
package com.dravira.app.data.model

data class SearchSettings(
    val searchRadiusMeters: Int = 50_000,
    val maxResults: Int = 100,
    val selectedCategories: Set<ServiceCategory> = ServiceCategory.entries.toSet(),
    val isRussian: Boolean = false,
    val hasSeenLocationConsent: Boolean = false,
    val isLocationSharingEnabled: Boolean = false
)
