/*
 * Pairs a submitted BusinessReview with an optional message, which defaults to null.
 */
package com.dravira.app.data.model

data class SubmitReviewResult(
    val review: BusinessReview,
    val message: String? = null
)
