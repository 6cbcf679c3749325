/*
 * Shows the signed-in user's business registrations, driven by the view model's uiState and
 * settings flows. The screen asks for a refresh once on entry, turns error and success messages
 * into snackbars and clears each one after it is shown, and opens the review-writing or
 * review-list dialog whenever the state names a place for it. While loading it shows a centred
 * spinner; otherwise the list content comes from MyBusinessesLazyContent. Two helpers turn a
 * status string into display text and a registration into a NearbyPlace.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.ui.components.PlaceReviewsDialog
import com.dravira.app.ui.components.ReviewDialog
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyBusinessesScreen(
    navController: NavController,
    viewModel: MyBusinessesViewModel = hiltViewModel()
) {
    // Kept as a State object rather than a plain value so it can be handed to
    // MyBusinessesLazyContent below, while uiState reads through it by delegation.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val settings by viewModel.settings.collectAsState()
    val russian = settings.isRussian
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current

    // Reads the list again each time the screen is shown, e.g. on the way back from the edit form.
    LaunchedEffect(Unit) { viewModel.refresh() }

    // Keyed on the message, so the effect restarts whenever it changes. showSnackbar suspends
    // until the snackbar is dismissed or times out, and only then is clearError called.
    LaunchedEffect(uiState.errorMessage) {
        uiState.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }
    // Same pattern as the error effect, using the success message and clearSuccess.
    LaunchedEffect(uiState.successMessage) {
        uiState.successMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearSuccess()
        }
    }

    // Drawn outside the Scaffold and shown whenever reviewDialogPlace is non-null. Submitting
    // passes the place, rating and comment to submitReview along with a NavigateToAuthAction built
    // from navController.
    uiState.reviewDialogPlace?.let { place ->
        ReviewDialog(
            place = place,
            isRussian = russian,
            onDismiss = { viewModel.closeReviewDialog() },
            onSubmit = { rating, comment -> viewModel.submitReview(place, rating, comment, NavigateToAuthAction(navController)) },
            isSubmitting = uiState.isSubmittingReview
        )
    }
    // Shows the loaded placeReviews for the selected place, with isLoadingReviews controlling its
    // loading state.
    uiState.reviewsDialogPlace?.let { place ->
        PlaceReviewsDialog(
            place = place,
            reviews = uiState.placeReviews,
            isRussian = russian,
            isLoading = uiState.isLoadingReviews,
            onDismiss = { viewModel.closeReviewsDialog() }
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { ProfileTitle(russian) },
                navigationIcon = { BackIconButton(navController, russian) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        if (uiState.isLoading) {
            // The spinner fills the area inside the Scaffold padding and is centred on both axes.
            Column(Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) { CircularProgressIndicator() }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // MyBusinessesLazyContent returns a function that is invoked here with the
                // LazyListScope receiver, so it adds its items to this LazyColumn.
                MyBusinessesLazyContent(russian, uiStateHolder, viewModel, navController, context)(this)
            }
        }
    }
}

/**
 * Returns Russian text when isRussian is true and English otherwise, for the three known statuses.
 */
internal fun String.localizedStatus(isRussian: Boolean): String {
    // Matching is done on a Locale.ROOT lowercase copy, so "APPROVED" matches too. Any other
    // status is returned with only its first character title-cased, e.g. "suspended" becomes
    // "Suspended". An empty string comes back unchanged.
    return when (lowercase(Locale.ROOT)) {
        "approved" -> if (isRussian) "\u0420\u045b\u0420\u0491\u0420\u0455\u0420\u00b1\u0421\u0402\u0420\u00b5\u0420\u0405\u0420\u0455" else "Approved"
        "pending" -> if (isRussian) "\u0420\u045c\u0420\u00b0 \u0420\u0458\u0420\u0455\u0420\u0491\u0420\u00b5\u0421\u0402\u0420\u00b0\u0421\u2020\u0420\u0451\u0420\u0451" else "Pending"
        "rejected" -> if (isRussian) "\u0420\u045b\u0421\u201a\u0420\u0454\u0420\u00bb\u0420\u0455\u0420\u0405\u0420\u00b5\u0420\u0405\u0420\u0455" else "Rejected"
        else -> replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
    }
}

/**
 * Builds a map place from a registration: registration 42 gets id "server_42". There is no user
 * position here, so distance is 0.
 */
internal fun BusinessRegistration.toNearbyPlaceForProfile(): NearbyPlace {
    // isOpen and photoUrl are null, while isRegisteredBusiness and canReview are always true. The
    // rating comes from averageRating and totalRatings from reviewsCount.
    return NearbyPlace(
        id = "server_$id",
        name = businessName,
        address = address,
        latitude = latitude,
        longitude = longitude,
        rating = averageRating,
        totalRatings = reviewsCount,
        category = category,
        isOpen = null,
        distance = 0f,
        phoneNumber = phone,
        website = website,
        photoUrl = null,
        isRegisteredBusiness = true,
        businessStatus = status,
        badgeTier = badgeTier,
        badgeLabel = badgeLabel,
        canReview = true
    )
}
