/*
 * Swaps each place held in a MainUiState (the result list, the selected place and both review
 * dialogs) for the entry with the same id in a consolidated list. A matched place takes the
 * consolidated copy with isCached set to true. An unmatched place keeps its own data and has
 * isCached cleared.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.NearbyPlace

// Replaces places with their cached versions and flags whether each one is cached.
internal fun MainUiState.withCachedPlaces(consolidatedPlaces: List<NearbyPlace>): MainUiState {
    // If consolidatedPlaces repeats an id, associateBy keeps the last entry. The map's values are
    // never null, so the elvis fallback below runs only when the id is absent, and containsKey
    // then yields false.
    val cacheLookup = consolidatedPlaces.associateBy { it.id }
    return copy(
        searchResults = searchResults.map { place ->
            cacheLookup[place.id]?.copy(isCached = true)
                ?: place.copy(isCached = cacheLookup.containsKey(place.id))
        },
        selectedPlace = selectedPlace?.let { place ->
            cacheLookup[place.id]?.copy(isCached = true)
                ?: place.copy(isCached = cacheLookup.containsKey(place.id))
        },
        reviewDialogPlace = reviewDialogPlace?.let { place ->
            cacheLookup[place.id]?.copy(isCached = true)
                ?: place.copy(isCached = cacheLookup.containsKey(place.id))
        },
        reviewsDialogPlace = reviewsDialogPlace?.let { place ->
            cacheLookup[place.id]?.copy(isCached = true)
                ?: place.copy(isCached = cacheLookup.containsKey(place.id))
        }
    )
}
