/*
 * Sorts cache entries so the most recently updated come first, for example updatedAt 200 before
 * 100.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlaceCacheEntity

internal class CachedNearbyUpdatedAtComparator : Comparator<NearbyPlaceCacheEntity> {
    override fun compare(first: NearbyPlaceCacheEntity, second: NearbyPlaceCacheEntity): Int =
        compareValues(second.updatedAt, first.updatedAt) // Reversed for descending order
}
