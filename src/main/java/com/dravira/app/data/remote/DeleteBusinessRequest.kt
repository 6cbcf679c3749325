/*
 * Delete body, which pairs the business id with the caller's auth token.
 */
package com.dravira.app.data.remote

data class DeleteBusinessRequest(
    val id: Long,
    val authToken: String,
)
