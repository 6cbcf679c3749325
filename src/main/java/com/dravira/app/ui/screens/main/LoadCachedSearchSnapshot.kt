/*
 * Looks up the places repository's cached nearby-place snapshot for one category, using the given
 * location's coordinates and the settings' search radius and result limit.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.location.SimpleLocation

/**
 * Passes the same location and settings fields as the live search in searchCategoriesAsync, so
 * cached and fresh lookups cover the same area and limit.
 */
internal suspend fun loadCachedSearchSnapshot(
    model: MainViewModel,
    location: SimpleLocation,
    settings: SearchSettings,
    category: ServiceCategory
): PlacesRepository.CachedSearchSnapshot {
    return model.placesRepository.getCachedNearbyPlaces(
        latitude = location.latitude,
        longitude = location.longitude,
        radiusMeters = settings.searchRadiusMeters,
        category = category,
        maxResults = settings.maxResults
    )
}
