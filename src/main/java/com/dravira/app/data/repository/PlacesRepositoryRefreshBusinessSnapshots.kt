/*
 * Replaces registered-business places in a list with freshly fetched snapshots, which are
 * requested concurrently, and keeps the original order and all other entries; the favorites
 * repository is synced only when at least one snapshot comes back.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun PlacesRepository.refreshBusinessSnapshots(
    places: List<NearbyPlace>,
    userLatitude: Double?,
    userLongitude: Double?
): List<NearbyPlace> {
    val businessPlaces = places.filter { it.isRegisteredBusiness }
    if (businessPlaces.isEmpty()) return places

    val refreshedById = coroutineScope {
        businessPlaces
            .map { place ->
                async {
                    fetchBusinessSnapshot(place, userLatitude, userLongitude)
                }
            }
            .mapNotNull { it.await() }
            .associateBy { it.id }
    }
    if (refreshedById.isEmpty()) return places
    val merged = places.map { refreshedById[it.id] ?: it }
    favoritesRepository.syncWithPlaces(merged)
    return merged
}

private suspend fun PlacesRepository.fetchBusinessSnapshot(
    place: NearbyPlace,
    userLatitude: Double?,
    userLongitude: Double?
): NearbyPlace? {
    // An id such as server_42 yields 42; an id with no numeric remainder returns null and is
    // skipped.
    val businessId = place.id
        .removePrefix("server_")
        .toLongOrNull()
        ?: return null
    return runCatching {
        // Without user coordinates, the place's own position is passed instead.
        getBusinessSnapshot(
            businessId,
            userLatitude ?: place.latitude,
            userLongitude ?: place.longitude
        )
    }.getOrNull()
}
