package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

/**
 * Orders nearby search results by ascending distance.
 */
internal class SearchNearbyDistanceComparator : Comparator<NearbyPlace> {
    /**
     * compareValues puts a null distance, if present, before any number.
     */
    override fun compare(left: NearbyPlace, right: NearbyPlace): Int =
        compareValues(left.distance, right.distance)
}
