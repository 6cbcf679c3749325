package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

/**
 * Sorts cached nearby places by ascending distance.
 */
internal class CachedNearbyDistanceComparator : Comparator<NearbyPlace> {
    /**
     * compareValues puts a null distance, if present, before any number.
     */
    override fun compare(first: NearbyPlace, second: NearbyPlace): Int =
        compareValues(first.distance, second.distance)
}
