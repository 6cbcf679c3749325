/*
 * Holds the parameters of a nearby-business search: coordinates, radius in meters, an optional
 * category and a result cap that defaults to 50.
 */
package com.dravira.app.data.remote

data class NearbyBusinessesRequest(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Int,
    val category: String? = null,
    val maxResults: Int = 50
)
