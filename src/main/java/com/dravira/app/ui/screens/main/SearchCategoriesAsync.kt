/*
 * Runs one nearby-place search per category at the same time inside the receiver scope, and
 * returns one Result per category in input order. Each child coroutine marks its category ACTIVE,
 * reports stage progress, runs the repository search, marks the category DONE with its result
 * count, and reports progress again. A counter of finished categories, shared by all children,
 * drives the progress value. totalCategories must be positive whenever the list is non-empty,
 * because the finished count is divided by it.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.location.SimpleLocation

import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.cancellation.CancellationException
import kotlin.ranges.coerceAtMost

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.searchCategoriesAsync(
    normalizedCategories: List<ServiceCategory>,
    model: MainViewModel,
    totalCategories: Int,
    location: SimpleLocation,
    settings: SearchSettings
): List<Result<List<NearbyPlace>>> {
    // Atomic because children may finish on different threads, and a lost increment would leave
    // the last progress report below 0.9.
    val completed = AtomicInteger()
    // Every async is started before awaitAll, so the searches overlap. awaitAll still returns
    // results in list order, whatever order they finish in. An empty list returns an empty list
    // and sends no progress updates.
    return normalizedCategories.map { category ->
        val index = normalizedCategories.indexOf(category)
        // A child fails awaitAll only if it throws outside runCatching, such as from a progress
        // update or a rethrown cancellation.
        async {
            model.updateCategoryProgress(
                category = category,
                status = SearchCategoryStatus.ACTIVE,
                resultCount = 0
            )
            // Progress spans 0.4–0.9 by the number of finished categories, so it never moves back
            // when searches finish out of order. For example, 1 of 4 finished gives 0.4 + (1/4 ×
            // 0.5) = 0.525.
            model.updateSearchStage(
                stage = SearchStage.SEARCHING_CATEGORIES,
                progress = SEARCH_PROGRESS_CATEGORY_START + ((completed.get().toFloat() / totalCategories.toFloat()) *
                    (SEARCH_PROGRESS_CATEGORY_END - SEARCH_PROGRESS_CATEGORY_START)),
                title = model.localizedSearchingCategoriesTitle(),
                details = model.localizedSearchingCategoriesDetails(
                    index = index + 1,
                    total = totalCategories,
                    category = category
                ),
                coordinates = model.visibleCoordinatesForUi(location)
            )
            // A failed search becomes a failed Result instead of cancelling the other searches.
            // Its category still reports DONE with zero results. Cancellation is rethrown.
            val result = runCatching {
                // Uses the settings radius and maxResults for every category, so each category
                // returns at most maxResults places.
                model.placesRepository.searchNearbyPlaces(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    radiusMeters = settings.searchRadiusMeters,
                    category = category,
                    maxResults = settings.maxResults
                )
            }.onFailure { if (it is CancellationException) throw it }
            // Runs before the counter is incremented, so a category already shows DONE when the
            // progress report counts it.
            model.updateCategoryProgress(
                category = category,
                status = SearchCategoryStatus.DONE,
                resultCount = result.getOrNull()?.size ?: 0
            )
            // Counts this category as finished, so the last one to finish reaches 0.9 whatever the
            // order.
            model.updateSearchStage(
                stage = SearchStage.SEARCHING_CATEGORIES,
                progress = SEARCH_PROGRESS_CATEGORY_START + ((completed.incrementAndGet().toFloat() / totalCategories.toFloat()) *
                    (SEARCH_PROGRESS_CATEGORY_END - SEARCH_PROGRESS_CATEGORY_START)),
                title = model.localizedSearchingCategoriesTitle(),
                details = model.localizedSearchingCategoriesDetails(
                    index = (index + 1).coerceAtMost(totalCategories),
                    total = totalCategories,
                    category = category
                ),
                coordinates = model.visibleCoordinatesForUi(location)
            )
            // Success holds the category's places and failure holds the caught exception, so
            // callers must unwrap each Result.
            result
        }
    }.awaitAll()
}
