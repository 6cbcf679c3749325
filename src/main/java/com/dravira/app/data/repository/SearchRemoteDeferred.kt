/*
 * Queries the business server for places near a position, asking for four times maxResults, and
 * returns the list or the caught exception as a Result rather than throwing.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory

private suspend fun PlacesRepository.searchRemoteDeferred(
        userLatitude: Double,
        userLongitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
        maxResults: Int
    ): kotlin.Result<List<NearbyPlace>> =
        runCatching {
            remoteBusinessRepository.getNearbyBusinesses(
                latitude = userLatitude,
                longitude = userLongitude,
                radiusMeters = radiusMeters,
                category = category,
                maxResults = maxResults * 4
            )
        }
