package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace

/**
 * Comparador: primero el criterio principal; en empate, primero los places con mayor infoScore.
 */
private class InfoScoreTieBreaker<T>(
    private val comparator: Comparator<T>,
    private val repository: PlacesRepository
) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val c = comparator.compare(a, b)
        if (c != 0) return c
        // Only reached on a tie. T must then be NearbyPlace, or the cast throws
        // ClassCastException.
        val pa = a as NearbyPlace
        val pb = b as NearbyPlace
        // The arguments are swapped so that a higher infoScore sorts first.
        return repository.infoScore(pb).compareTo(repository.infoScore(pa))
    }
}
