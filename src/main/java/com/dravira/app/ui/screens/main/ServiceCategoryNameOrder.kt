package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.ServiceCategory

import kotlin.comparisons.compareValues

/**
 * Orders categories by name using natural String order, which is case-sensitive, so uppercase
 * initials sort before lowercase.
 */
class ServiceCategoryNameOrder() : Comparator<ServiceCategory> {
    /**
     * @param a the object to compare.
     * @param b the object to compare to.
     * @return a number less than zero if [a] is less than [b], zero if a is equal to [b],
     *  or a number greater than zero if [a] is greater than [b].
     */
    override fun compare(a: ServiceCategory, b: ServiceCategory): Int = compareValues<String>(a.name, b.name)
}
