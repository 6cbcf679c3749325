/*
 * Pairs an auth token with consent-seen and sharing-enabled flags, and both flags are required.
 */
package com.dravira.app.data.remote

data class LocationSharingSettingsRequest(
    val authToken: String,
    val consentSeen: Boolean,
    val sharingEnabled: Boolean
)
