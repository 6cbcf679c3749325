package com.dravira.app.ui.screens.mybusinesses

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.dravira.app.ui.components.PlaceCard

/**
 * As a LazyListScope lambda, this can be passed straight as lazy list content. uiState.value is
 * read on each run, so items follow the latest state.
 */
private class MyBusinessesLazyContent(
    private val isRussian: Boolean,
    private val uiState: State<MyBusinessesUiState>,
    private val viewModel: MyBusinessesViewModel,
    private val navController: NavController,
    private val context: Context
) : (LazyListScope) -> Unit {

    /**
     * Item order is fixed: header, favorites, then businesses.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            myBusinessesHeader(
                isRussian = isRussian,
                uiState = uiState,
                viewModel = viewModel,
                navController = navController
            )
        }

        lazyColumn.item { favoritesTitle(isRussian) }
        when {
            // An empty favorites list gets a single placeholder item. Otherwise each place is
            // keyed by placeId, so placeIds must be unique.
            uiState.value.favorites.isEmpty() -> lazyColumn.item { emptyFavorites(isRussian) }
            else -> lazyColumn.items(uiState.value.favorites, key = { it.placeId }) { place ->
                PlaceCard(
                    place = place,
                    isRussian = isRussian,
                    onDetails = DetailsAction(context, place),
                    onEdit = EditAction(viewModel, place),
                    onReview = if (place.canReview) ReviewAction(viewModel, place) else null,
                    onDelete = DeleteAction(viewModel, place),
                    onCall = place.phoneNumber?.takeIf { it.isNotBlank() }?.let { CallAction(context, it) },
                    onWebsite = place.website?.takeIf { it.isNotBlank() }?.let { WebsiteAction(context, it) },
                    onShare = ShareAction(context, place),
                    onDirections = DirectionsAction(context, place)
                )
            }
        }

        // Registered businesses are only listed for signed-in users
        if (uiState.value.isLoggedIn) {
            lazyColumn.item { businessesTitle(isRussian) }

            // Keys must be unique across the whole list, favorites included; a repeated key makes
            // the lazy list throw. An empty businesses list shows only the title.
            lazyColumn.items(uiState.value.businesses, key = { it.id }) { registration ->
                val place = registration.toNearbyPlaceForProfile()
                Card(modifier = Modifier.fillMaxWidth()) {
                    businessRegistrationContent(
                        registration = registration,
                        isRussian = isRussian,
                        viewModel = viewModel,
                        place = place,
                        navController = navController
                    )
                }
            }
        }
    }
}
