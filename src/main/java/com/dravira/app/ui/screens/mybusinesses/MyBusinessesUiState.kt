package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace

/**
 * Profile screen: session, favorites, the user's own registrations and the two review dialogs.
 */
data class MyBusinessesUiState(
    val favorites: List<NearbyPlace> = emptyList(),
    val userName: String = "",
    val isCurrentUserAdmin: Boolean = false,
    val isLoggedIn: Boolean = false,
    val isLoading: Boolean = false,
    val businesses: List<BusinessRegistration> = emptyList(),
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val reviewDialogPlace: NearbyPlace? = null,
    val reviewsDialogPlace: NearbyPlace? = null,
    val placeReviews: List<BusinessReview> = emptyList(),
    val isLoadingReviews: Boolean = false,
    val isSubmittingReview: Boolean = false
)
