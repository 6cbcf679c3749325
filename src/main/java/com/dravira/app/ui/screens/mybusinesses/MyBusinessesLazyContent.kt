/*
 * Builds the items of the my-businesses lazy list: a profile card, a favorites section, and the
 * user's registered businesses when signed in. The class is itself a function of LazyListScope, so
 * an instance can be passed directly as a lazy list's content. Each call reads uiState.value to
 * choose which items to emit. Favorite cards get action objects bound to their place, with rating
 * offered only when the place allows review and call or website actions only for non-blank values.
 */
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

internal class MyBusinessesLazyContent(
    private val isRussian: Boolean,
    private val uiState: State<MyBusinessesUiState>,
    private val viewModel: MyBusinessesViewModel,
    private val navController: NavController,
    private val context: Context
) : (LazyListScope) -> Unit {

    /**
     * Items appear on screen in the order they are emitted here: profile, favorites title,
     * favorites, then my places.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ProfileCard(
                isRussian = isRussian,
                uiState = uiState,
                viewModel = viewModel,
                navController = navController
            )
        }

        lazyColumn.item { FavoritesTitle(isRussian) }
        when {
            // An empty favorites list gets a single placeholder item. Otherwise each place is
            // keyed by id, so ids must be unique.
            uiState.value.favorites.isEmpty() -> lazyColumn.item { NoFavoritesText(isRussian) }
            else -> lazyColumn.items(uiState.value.favorites, key = NearbyPlaceIdSelector()) { place ->
                PlaceCard(
                    place = place,
                    isRussian = isRussian,
                    onClick = OpenGoogleRouteAction(context, place),
                    onFavoriteClick = RemoveFavoriteAction(viewModel, place),
                    onRateClick = if (place.canReview) OpenReviewDialogAction(viewModel, place) else null,
                    onReviewsClick = OpenReviewsDialogAction(viewModel, place),
                    onCallClick = place.phoneNumber?.takeIf { it.isNotBlank() }?.let { DialPhoneAction(context, it) },
                    onWebsiteClick = place.website?.takeIf { it.isNotBlank() }?.let { OpenWebsiteAction(context, it) },
                    onGoogleMapsClick = OpenGoogleRouteAction(context, place),
                    onYandexMapsClick = OpenYandexRouteAction(context, place)
                )
            }
        }

        // Registered businesses are only listed for signed-in users
        if (uiState.value.isLoggedIn) {
            // The title is emitted even when the businesses list is empty, since no placeholder
            // exists for that case.
            lazyColumn.item { MyPlacesTitle(isRussian) }

            // Keyed by registration id, so ids must be unique within businesses.
            lazyColumn.items(uiState.value.businesses, key = BusinessRegistrationIdSelector()) { registration ->
                val place = registration.toNearbyPlaceForProfile()
                Card(modifier = Modifier.fillMaxWidth()) {
                    MyBusinessCardContent(
                        business = registration,
                        isRussian = isRussian,
                        viewModel = viewModel,
                        businessPlace = place,
                        navController = navController
                    )
                }
            }
        }
    }
}
