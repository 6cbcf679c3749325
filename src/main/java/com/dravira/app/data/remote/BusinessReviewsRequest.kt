/*
 * Wraps a business id as the body for fetching that business's reviews.
 */
package com.dravira.app.data.remote

data class BusinessReviewsRequest(
    val businessId: Long,
)
