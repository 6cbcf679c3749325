/*
 * An immutable value holding one place's location, rating, contact and open state. Nullable fields
 * mark data that may be absent. The defaulted trailing fields let callers leave out the
 * registration, badge, favorite, review and cache settings.
 */
package com.dravira.app.data.model

data class NearbyPlace(
    val id: String,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val rating: Float?,
    val totalRatings: Int?,
    val category: ServiceCategory,
    val isOpen: Boolean?,
    val distance: Float,
    val phoneNumber: String?,
    val website: String?,
    val photoUrl: String?,
    val isRegisteredBusiness: Boolean = false,
    val businessStatus: String = "approved",
    val badgeTier: BusinessBadgeTier = BusinessBadgeTier.NONE,
    val badgeLabel: String? = null,
    val isFavorite: Boolean = false,
    val canReview: Boolean = false,
    val isCached: Boolean = false
)
