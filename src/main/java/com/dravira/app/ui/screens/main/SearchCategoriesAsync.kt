package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.location.SimpleLocation

import kotlin.ranges.coerceAtMost

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Runs one concurrent search per category. awaitAll returns results in input order, whatever order
 * they finish in.
 */
internal suspend fun CoroutineScope.searchCategoriesAsync(
    normalizedCategories: List<ServiceCategory>,
    model: MainViewModel,
    totalCategories: Int,
    location: SimpleLocation,
    settings: SearchSettings
): List<Result<List<NearbyPlace>>> {
    return normalizedCategories.map { category ->
        val index = normalizedCategories.indexOf(category)
        async {
            model.updateCategoryProgress(
                category = category,
                status = SearchCategoryStatus.ACTIVE,
                resultCount = 0
            )
            // Progress spans 0.4–0.9 across categories. For example, index 1 of 4 gives 0.4 + (1/4
            // × 0.5) = 0.525.
            model.updateSearchStage(
                stage = SearchStage.SEARCHING_CATEGORIES,
                progress = 0.4f + ((index.toFloat() / totalCategories.toFloat()) * (0.9f - 0.4f)),
                title = model.localizedSearchingCategoriesTitle(),
                details = model.localizedSearchingCategoriesDetails(
                    index = index + 1,
                    total = totalCategories,
                    category = category
                ),
                coordinates = model.visibleCoordinatesForUi(location)
            )
            // A failed search becomes a failed Result instead of cancelling the other searches.
            // Its category still reports DONE with zero results.
            val result = runCatching {
                model.placesRepository.searchNearbyPlaces(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    radiusMeters = settings.searchRadiusMeters,
                    category = category,
                    maxResults = settings.maxResults
                )
            }
            model.updateCategoryProgress(
                category = category,
                status = SearchCategoryStatus.DONE,
                resultCount = result.getOrNull()?.size ?: 0
            )
            // Uses index + 1, so finishing the last category reaches 0.9. Concurrent searches may
            // post these updates out of index order.
            model.updateSearchStage(
                stage = SearchStage.SEARCHING_CATEGORIES,
                progress = 0.4f + (((index + 1).toFloat() / totalCategories.toFloat()) * (0.9f - 0.4f)),
                title = model.localizedSearchingCategoriesTitle(),
                details = model.localizedSearchingCategoriesDetails(
                    index = (index + 1).coerceAtMost(totalCategories),
                    total = totalCategories,
                    category = category
                ),
                coordinates = model.visibleCoordinatesForUi(location)
            )
            result
        }
    }.awaitAll()
}
