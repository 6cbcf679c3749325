/*
 * Carries an auth token and one position sample; accuracy, speed and heading default to null when
 * not supplied.
 */
package com.dravira.app.data.remote

data class LiveLocationUpdateRequest(
    val authToken: String,
    val latitude: Double,
    val longitude: Double,
    val accuracyMeters: Float? = null,
    val speedMps: Float? = null,
    val headingDegrees: Float? = null
)
