/*
 * Minimum rating and review count for each badge tier, with defaults rising from bronze to gold.
 */
package com.dravira.app.data.model

data class BadgeRuleSettings(
    val bronzeMinRating: Float = 3.5f,
    val bronzeMinReviews: Int = 500,
    val silverMinRating: Float = 4.0f,
    val silverMinReviews: Int = 1500,
    val goldMinRating: Float = 4.7f,
    val goldMinReviews: Int = 4000
)
