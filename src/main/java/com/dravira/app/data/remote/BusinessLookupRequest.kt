/*
 * Wraps a single business id as the body for fetching one business.
 */
package com.dravira.app.data.remote

data class BusinessLookupRequest(
    val businessId: Long,
)
