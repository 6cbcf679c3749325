/*
 * Orders fallback places nearest first by comparing only their distance values, leaving equal
 * distances unresolved.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

/**
 * Orders fallback places by ascending distance.
 */
internal class BuildFailureFallbackDistanceComparator : Comparator<NearbyPlace> {
    override fun compare(first: NearbyPlace, second: NearbyPlace): Int =
        compareValues(first.distance, second.distance)
}
