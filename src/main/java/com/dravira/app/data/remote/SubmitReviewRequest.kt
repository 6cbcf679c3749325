/*
 * Carries a review submission of rating, comment and device id, plus optional business id, token
 * and seed.
 */
package com.dravira.app.data.remote

data class SubmitReviewRequest(
    val businessId: Long? = null,
    val rating: Int,
    val comment: String,
    val deviceId: String,
    val authToken: String? = null,
    val businessSeed: ReviewBusinessSeedDto? = null,
)
