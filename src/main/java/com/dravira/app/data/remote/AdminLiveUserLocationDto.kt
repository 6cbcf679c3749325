/*
 * Describes one user's last reported position with the user's identity and an epoch-millisecond
 * update time.
 */
package com.dravira.app.data.remote

/**
 * Accuracy, speed and heading may be null, markerColor defaults to BLUE, and isOnline and
 * sharingEnabled default to true.
 */
data class AdminLiveUserLocationDto(
    val userId: Long,
    val userName: String,
    val userEmail: String,
    val latitude: Double,
    val longitude: Double,
    val accuracyMeters: Float? = null,
    val speedMps: Float? = null,
    val headingDegrees: Float? = null,
    val markerColor: String = "BLUE",
    val isOnline: Boolean = true,
    val updatedAtEpochMs: Long,
    val sharingEnabled: Boolean = true
)
