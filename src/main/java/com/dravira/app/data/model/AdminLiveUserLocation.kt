/*
 * Immutable snapshot of one user's reported position, identity and marker look; accuracy, speed
 * and heading may be null, while marker color, online and sharing fields have defaults.
 */
package com.dravira.app.data.model

data class AdminLiveUserLocation(
    val userId: Long,
    val userName: String,
    val userEmail: String,
    val latitude: Double,
    val longitude: Double,
    val accuracyMeters: Float? = null,
    val speedMps: Float? = null,
    val headingDegrees: Float? = null,
    val markerColor: LiveUserMarkerColor = LiveUserMarkerColor.BLUE,
    val isOnline: Boolean = true,
    val updatedAtEpochMs: Long,
    val sharingEnabled: Boolean = true
)
