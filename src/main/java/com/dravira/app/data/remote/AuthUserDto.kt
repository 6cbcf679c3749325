/*
 * Holds a user's identity, admin flag and auth token; both location flags default to false.
 */
package com.dravira.app.data.remote

data class AuthUserDto(
    val id: Long,
    val name: String,
    val email: String,
    val isAdmin: Boolean,
    val authToken: String,
    val locationConsentSeen: Boolean = false,
    val locationSharingEnabled: Boolean = false
)
