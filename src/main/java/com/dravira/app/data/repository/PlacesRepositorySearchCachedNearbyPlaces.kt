/*
 * Gathers places within a radius from two DAO queries, keeps those that match the category,
 * converts them with favorite flags and merges duplicates through mergeAndDeduplicate; any thrown
 * error is logged and yields an empty list.
 */
package com.dravira.app.data.repository

import android.util.Log
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.toNearbyPlace

internal suspend fun PlacesRepository.searchCachedNearbyPlaces(
    radiusMeters: Int,
    latitude: Double,
    longitude: Double,
    category: ServiceCategory
): List<NearbyPlace> = try {
    // Rough metres-to-degrees conversion (about 111 km per degree)
    val radiusDegrees = radiusMeters / 111_000.0
    // For example, 5,550 m becomes 0.05 degrees, which is the radius both queries use.
    val local = businessDao.getNearbyBusinessesAnyCategory(latitude, longitude, radiusDegrees)
        .filter { matchesRequestedCategory(it.category, category) }
        .map { it.toNearbyPlace(latitude, longitude, favoritesRepository.isFavorite("server_${it.id}")) }
        
    val cached = businessDao.getNearbyCacheAnyCategory(latitude, longitude, radiusDegrees)
        .filter { matchesRequestedCategory(it.category, category) }
        .map { it.toNearbyPlace(latitude, longitude, favoritesRepository.isFavorite(it.id)) }

    val results = mergeAndDeduplicate(local + cached)

    results
} catch (error: Throwable) {
    Log.e("PlacesRepository", "Local cache search failed: ${error.message}", error)
    emptyList()
}
