package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.location.SimpleLocation

/**
 * Immutable snapshot in which every default describes the screen before any search: no location,
 * empty results, no messages, idle progress. Nothing here prevents isLoading and isLocating from
 * being true together.
 */
data class MainUiState(
    val isLoading: Boolean = false,
    val isLocating: Boolean = false,
    val currentLocation: SimpleLocation? = null,
    val searchResults: List<NearbyPlace> = emptyList(),
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val hasSearched: Boolean = false,
    val selectedPlace: NearbyPlace? = null,
    val selectedCategoryFilter: String? = null,
    val isSubmittingReview: Boolean = false,
    val reviewDialogPlace: NearbyPlace? = null,
    val reviewsDialogPlace: NearbyPlace? = null,
    val placeReviews: List<BusinessReview> = emptyList(),
    val isLoadingReviews: Boolean = false,
    val isShowingCachedResults: Boolean = false,
    val lastUpdatedAt: Long? = null,
    val searchProgress: SearchProgressState = SearchProgressState.idle()
)
