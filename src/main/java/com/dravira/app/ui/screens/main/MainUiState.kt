package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.location.SimpleLocation

/**
 * Single immutable snapshot of the main screen. Every change goes through copy(), mostly inside
 * _uiState.update, so concurrent coroutines never lose each other's fields. Every default describes
 * the screen before any search: no location, empty results, no messages, idle progress.
 */
data class MainUiState(
    val isLoading: Boolean = false,
    val isLocating: Boolean = false,
    val currentLocation: SimpleLocation? = null,
    val searchResults: List<NearbyPlace> = emptyList(),
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val hasSearched: Boolean = false,
    val selectedPlace: NearbyPlace? = null, // For dialog
    val selectedCategoryFilter: String? = null, // For filtering
    val isSubmittingReview: Boolean = false,
    val reviewDialogPlace: NearbyPlace? = null,
    val reviewsDialogPlace: NearbyPlace? = null,
    val placeReviews: List<BusinessReview> = emptyList(),
    val isLoadingReviews: Boolean = false,
    val isShowingCachedResults: Boolean = false,
    val lastUpdatedAt: Long? = null,
    val searchProgress: SearchProgressState = SearchProgressState.idle(),
) {
    /**
     * Groups results as registered businesses, then places matching a favorite, then the rest,
     * keeping the original order within each group. distinctBy keeps the first occurrence, so a
     * registered business that is also a favorite stays in the first group.
     */
    val sortedResults: List<NearbyPlace>
        get() = listOf(
            searchResults.filter { it.isRegisteredBusiness },
            searchResults.filter { it.isFavorite },
            searchResults.filterNot { it.isRegisteredBusiness || it.isFavorite },
        ).flatten().distinctBy { it.id }

    /**
     * Exact match on the category name, the key the chips set. A null filter shows everything.
     */
    val filteredResults: List<NearbyPlace>
        get() = selectedCategoryFilter?.let { category ->
            sortedResults.filter { it.category.name == category }
        } ?: sortedResults

    /**
     * Built from sortedResults rather than filteredResults, so the category list stays complete
     * while a filter is active.
     */
    val categories: List<String>
        get() = sortedResults.map { it.category.name }.filter { it.isNotBlank() }.distinct().sorted()
}
