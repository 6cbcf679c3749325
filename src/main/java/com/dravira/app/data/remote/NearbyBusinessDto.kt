package com.dravira.app.data.remote

/**
 * A nearby business entry, either an external place (isRegisteredBusiness=false)
 * or a business registered on the platform (isRegisteredBusiness=true).
 */
data class NearbyBusinessDto(
    val id: String,
    val businessId: Long? = null,
    val source: String? = null,
    val externalPlaceId: String? = null,
    val name: String,
    val address: String = "",
    val latitude: Double,
    val longitude: Double,
    val rating: Float? = null,
    val totalRatings: Int? = null,
    val category: String,
    val isOpen: Boolean? = null,
    val distance: Float? = null,
    val phoneNumber: String? = null,
    val website: String? = null,
    val photoUrl: String? = null,
    val isRegisteredBusiness: Boolean = false,
    val businessStatus: String = "approved",
    val badgeTier: String? = null,
    val badgeLabel: String? = null,
    val canReview: Boolean? = null
)
