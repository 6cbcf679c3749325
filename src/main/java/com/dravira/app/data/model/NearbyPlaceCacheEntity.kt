/*
 * Converts nearby places to and from rows of a Room cache table. A cached row stores coordinates
 * but no distance or favorite flag, so reading it back needs the caller's current position and
 * favorite state. Writing a row sets both timestamps to one time and ranks the row by the prefix
 * of its id.
 */
package com.dravira.app.data.model

import android.location.Location
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "nearby_places_cache")
data class NearbyPlaceCacheEntity(
    @PrimaryKey val id: String,
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val rating: Float?,
    val totalRatings: Int?,
    val category: ServiceCategory,
    val isOpen: Boolean?,
    val phoneNumber: String?,
    val website: String?,
    val photoUrl: String?,
    val isRegisteredBusiness: Boolean,
    val businessStatus: String,
    val badgeTier: BusinessBadgeTier,
    val badgeLabel: String?,
    val canReview: Boolean,
    val sourcePriority: Int,
    val updatedAt: Long,
    val lastSeenAt: Long
)

/**
 * The same time fills updatedAt and lastSeenAt, so a freshly written row has equal timestamps; it
 * defaults to the current wall-clock time.
 */
fun NearbyPlace.toCacheEntity(updatedAt: Long = System.currentTimeMillis()): NearbyPlaceCacheEntity {
    return NearbyPlaceCacheEntity(
        id = id,
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        rating = rating,
        totalRatings = totalRatings,
        category = category,
        isOpen = isOpen,
        phoneNumber = phoneNumber,
        website = website,
        photoUrl = photoUrl,
        isRegisteredBusiness = isRegisteredBusiness,
        businessStatus = businessStatus,
        badgeTier = badgeTier,
        badgeLabel = badgeLabel,
        canReview = canReview,
        // Priority is derived from the source prefix of the id
        sourcePriority = when {
            // The checks run in order: "server_42" gets 3, "osm_42" gets 1, and an id with neither
            // prefix gets 2.
            id.startsWith("server_") -> 3
            id.startsWith("osm_") -> 1
            else -> 2
        },
        updatedAt = updatedAt,
        lastSeenAt = updatedAt
    )
}

fun NearbyPlaceCacheEntity.toNearbyPlace(
    userLat: Double,
    userLng: Double,
    isFavorite: Boolean
): NearbyPlace {
    // Location.distanceBetween writes the distance in meters into results[0]; a one-element array
    // asks for the distance only, without bearings.
    val distance = FloatArray(1).also { results ->
        Location.distanceBetween(userLat, userLng, latitude, longitude, results)
    }[0]
    // The distance is recomputed on every read from the given position, and isFavorite comes from
    // the argument rather than the row.
    return NearbyPlace(
        id = id,
        name = name,
        address = address,
        latitude = latitude,
        longitude = longitude,
        rating = rating,
        totalRatings = totalRatings,
        category = category,
        isOpen = isOpen,
        distance = distance,
        phoneNumber = phoneNumber,
        website = website,
        photoUrl = photoUrl,
        isRegisteredBusiness = isRegisteredBusiness,
        businessStatus = businessStatus,
        badgeTier = badgeTier,
        badgeLabel = badgeLabel,
        isFavorite = isFavorite,
        canReview = canReview
    )
}
