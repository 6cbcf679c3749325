/*
 * The signed-in user's identity, admin flag, auth token and two location flags, which both default
 * to false.
 */
package com.dravira.app.data.session

data class SessionUser(
    val id: Long,
    val name: String,
    val email: String,
    val isAdmin: Boolean,
    val authToken: String,
    val locationConsentSeen: Boolean = false,
    val locationSharingEnabled: Boolean = false
)
