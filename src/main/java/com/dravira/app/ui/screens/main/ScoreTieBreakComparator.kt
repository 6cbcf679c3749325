package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.NearbyPlace

import kotlin.comparisons.compareValues

class ScoreTieBreakComparator(
    private val primaryComparator: Comparator<NearbyPlace>,
    private val viewModel: MainViewModel
) : Comparator<NearbyPlace> {
    /**
     * @param a the object to compare.
     * @param b the object to compare to.
     * @return a number less than zero if [a] is less than [b], zero if a is equal to [b],
     *  or a number greater than zero if [a] is greater than [b].
     */
    override fun compare(a: NearbyPlace, b: NearbyPlace): Int {
        // The primary comparator always decides first. Score is consulted only when it reports a
        // tie.
        val primaryResult = primaryComparator.compare(a, b)
        if (primaryResult != 0) {
            return primaryResult
        }
        // Arguments are swapped so higher scores come first. For example, scores 8 and 5 put the
        // 8-score place ahead.
        return compareValues<Int>(viewModel.scorePlace(b), viewModel.scorePlace(a))
    }
}
