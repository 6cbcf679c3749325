/*
 * A bare latitude and longitude pair in degrees, carrying no time or accuracy.
 */
package com.dravira.app.location

data class SimpleLocation(
    val latitude: Double,
    val longitude: Double
)
