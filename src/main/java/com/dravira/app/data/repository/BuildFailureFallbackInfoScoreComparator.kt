/*
 * Orders fallback places by the injected distance comparator first, and only on an exact tie puts
 * the place with the higher repository info score ahead.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

/**
 * Falls back to [PlacesRepository.infoScore] when distance comparison ties (descending richer-data preference).
 */
internal class BuildFailureFallbackInfoScoreComparator(
    private val distanceComparator: Comparator<NearbyPlace>,
    private val repository: PlacesRepository
) : Comparator<NearbyPlace> {
    override fun compare(first: NearbyPlace, second: NearbyPlace): Int {
        val distCompare = distanceComparator.compare(first, second)
        if (distCompare != 0) return distCompare
        // Arguments are swapped, so if first scores 3 and second scores 5, the result is positive
        // and second sorts first.
        return compareValues(repository.infoScore(second), repository.infoScore(first))
    }
}
