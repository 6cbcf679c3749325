/*
 * Renders the main screen body inside a scaffold's padding. It shows a row of chips for toggling
 * service categories, a notice when cached results are shown, and a search progress card while
 * loading. Below these it shows either a prompt to search or the list of filtered places. The
 * class takes all its inputs at construction and is called as a composable with the padding
 * values. Clicks go to the view model, navigation or external intents, and the class keeps no
 * state of its own.
 */
package com.dravira.app.ui.screens.main

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.ui.components.PlaceCard
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.util.ExternalMapIntents

private class MainScreenPaddingContent(
    private val availableCategories: List<ServiceCategory>,
    private val isRussian: Boolean,
    private val viewModel: MainViewModel,
    private val uiStateDelegate: State<MainUiState>,
    private val filteredResults: List<NearbyPlace>,
    private val navController: NavController,
    private val context: Context
) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Read once per composition so every section below sees the same snapshot. The map-route
        // lambdas further down read the delegate again at click time, so they use the location
        // current when tapped.
        val uiState = uiStateDelegate.value
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // With no categories the chip row is left out entirely rather than shown empty.
            if (availableCategories.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each chip's selected flag comes from selectedCategories in the view model's
                    // settings, not from uiState. A click toggles membership through
                    // toggleCategory.
                    availableCategories.forEach { category ->
                        val selected = viewModel.settings.value.selectedCategories.contains(category)
                        FilterChip(
                            selected = selected,
                            onClick = { viewModel.toggleCategory(category) },
                            label = {
                                Text(
                                    category.getTitle(isRussian)
                                )
                            }
                        )
                    }
                }
            }

            // This check and the loading check below are independent, so the cached notice and the
            // progress card can both show at once during a refresh.
            if (uiState.isShowingCachedResults) {
                val notice = if (isRussian) {
                    "Показаны сохранённые результаты. Идёт обновление в реальном времени"
                } else {
                    "Showing saved results while live data is being refreshed"
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .background(
                            color = MaterialTheme.colorScheme.secondaryContainer,
                            shape = MaterialTheme.shapes.medium
                        )
                        .padding(12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        text = notice,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }

            if (uiState.isLoading) {
                SearchProgressCard(
                    progressState = uiState.searchProgress,
                    isRussian = isRussian,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }

            // The prompt appears only before the first search and never while loading. Once a
            // search has happened or loading has started, the list is shown even when
            // filteredResults is empty, and the area below then stays blank.
            if (!uiState.hasSearched && !uiState.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (isRussian) {
                            "Нажмите Найти, чтобы загрузить ближайшие объекты"
                        } else {
                            "Tap Search to load nearby places"
                        }
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are keyed by place id, so ids must be unique within filteredResults,
                    // because LazyColumn rejects duplicate keys.
                    items(filteredResults, key = { it.id }) { place ->
                        val callback = {
                            viewModel.selectPlace(place)
                            navController.navigateSingleTopTo(NavRoutes.MAP_VIEW)
                        }

                        // The card tap selects the place in the view model before navigating to
                        // the map view, and the navigation is single-top.
                        PlaceCard(
                            place = place,
                            isRussian = isRussian,
                            onClick = callback,
                            onFavoriteClick = { viewModel.toggleFavorite(place) },
                            onRateClick = if (place.canReview) { { viewModel.openReviewDialog(place) } } else {
                                // Places whose canReview is false get a null rate handler instead
                                // of a lambda.
                                null
                            },
                            onReviewsClick = { viewModel.openReviewsDialog(place) },
                            // Blank phone numbers and websites get no action
                            onCallClick = place.phoneNumber
                                ?.takeIf {
                                    // A null phone number ends the chain before this check, so
                                    // both null and whitespace-only values such as "  " give a
                                    // null handler.
                                    it.isNotBlank()
                                }
                                ?.let { phone -> { ExternalMapIntents.openPhoneDialer(context, phone) } },
                            onWebsiteClick = place.website
                                ?.takeIf { it.isNotBlank() }
                                ?.let { website -> { ExternalMapIntents.openWebsite(context, website) } },
                            onGoogleMapsClick = { ExternalMapIntents.openGoogleRoute(context, uiStateDelegate.value.currentLocation, place) },
                            onYandexMapsClick = { ExternalMapIntents.openYandexRoute(context, uiStateDelegate.value.currentLocation, place) }
                        )
                    }
                }
            }
        }
    }
}
