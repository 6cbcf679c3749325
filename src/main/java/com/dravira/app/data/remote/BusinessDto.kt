/*
 * Carries one business record both ways: the same shape is sent to create and update and comes
 * back from lookups, lists and moderation.
 */
package com.dravira.app.data.remote

/**
 * Fields without defaults must be supplied by every caller. Status starts as "pending", and the
 * rating, badge and token fields stay null unless set.
 */
data class BusinessDto(
    val id: Long = 0L,
    val ownerUserId: Long = 0L,
    val businessName: String,
    val ownerName: String,
    val email: String,
    val phone: String,
    val category: String,
    val description: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val services: List<String> = emptyList(),
    val website: String = "",
    val registrationDate: Long = 0L,
    val status: String = "pending",
    val moderationNote: String? = null,
    val authToken: String? = null,
    val averageRating: Float? = null,
    val reviewsCount: Int? = null,
    val badgeTier: String? = null,
    val badgeLabel: String? = null,
)
