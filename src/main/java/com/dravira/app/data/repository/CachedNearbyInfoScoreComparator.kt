/*
 * Orders cached nearby places by the injected distance comparator and breaks ties by placing the
 * place with the higher repository info score first.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

internal class CachedNearbyInfoScoreComparator(
    private val distanceComparator: Comparator<NearbyPlace>,
    private val repository: PlacesRepository
) : Comparator<NearbyPlace> {
    override fun compare(first: NearbyPlace, second: NearbyPlace): Int {
        val distCompare = distanceComparator.compare(first, second)
        // Scores are consulted only when distances compare exactly equal.
        if (distCompare != 0) return distCompare
        // Information score: Higher is better (richer data preferred)
        return compareValues(
            repository.infoScore(second),
            repository.infoScore(first)
        )
    }
}
