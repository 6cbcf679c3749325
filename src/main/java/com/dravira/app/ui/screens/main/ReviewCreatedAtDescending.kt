package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.BusinessReview

import kotlin.comparisons.compareValues

/**
 * Orders reviews newest first: compareValues gets b before a, so a later createdAt sorts earlier.
 */
class ReviewCreatedAtDescending() : Comparator<BusinessReview> {
    /**
     * @param a the object to compare.
     * @param b the object to compare to.
     * @return a number less than zero if [a] is less than [b], zero if a is equal to [b],
     *  or a number greater than zero if [a] is greater than [b].
     */
    override fun compare(a: BusinessReview, b: BusinessReview): Int =
        compareValues(b.createdAt, a.createdAt)
}
