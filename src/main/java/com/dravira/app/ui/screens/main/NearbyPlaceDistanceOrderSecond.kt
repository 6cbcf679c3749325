package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.NearbyPlace

import kotlin.comparisons.compareValues

/**
 * Same ascending-distance order as NearbyPlaceDistanceOrder. Equal distances compare as zero,
 * leaving any tie-break to the caller.
 */
class NearbyPlaceDistanceOrderSecond() : Comparator<NearbyPlace> {
    /**
     * @param a the object to compare.
     * @param b the object to compare to.
     * @return a number less than zero if [a] is less than [b], zero if a is equal to [b],
     *  or a number greater than zero if [a] is greater than [b].
     */
    override fun compare(a: NearbyPlace, b: NearbyPlace): Int = compareValues(a.distance, b.distance)
}
