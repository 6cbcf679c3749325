/*
 * Carries rating and review-count thresholds for three badge tiers, plus an optional auth token.
 */
package com.dravira.app.data.remote

data class BadgeSettingsDto(
    val authToken: String? = null,
    val bronzeMinRating: Float,
    val bronzeMinReviews: Int,
    val silverMinRating: Float,
    val silverMinReviews: Int,
    val goldMinRating: Float,
    val goldMinReviews: Int
)
