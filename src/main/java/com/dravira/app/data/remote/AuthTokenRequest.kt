/*
 * Wraps a single auth token string, which may be null.
 */
package com.dravira.app.data.remote

data class AuthTokenRequest(
    val authToken: String?
)
