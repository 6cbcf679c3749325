/*
 * Draws the app's main screen: a navigation drawer, a top bar, a row of category filter chips, an
 * empty-state or progress area, and a lazily built list of result cards, with the write-review and
 * reviews dialogs composed on top. MainScreen collects the view model's uiState, settings and
 * sessionState flows and passes both the State objects and their current values to helper
 * composables, so each part reads the same snapshot. Keyed LaunchedEffect blocks turn state
 * changes into view model calls: messages become snackbars, then are cleared, and live location
 * sharing starts or stops as settings, session and permissions change. SearchProgressCard animates
 * the progress of a running search, and categoryStatusLabel gives each category's status text in
 * either language.
 */
package com.dravira.app.ui.screens.main

import android.Manifest
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.ui.components.PlaceReviewsDialog
import com.dravira.app.ui.components.ReviewDialog
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Main screen: navigation drawer, category filters and search results.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun MainScreen(
    navController: NavController,
    viewModel: MainViewModel
) {
    // Each flow is kept both as a State object and as a delegated value; the State objects go to
    // DrawerSheetContent, MainTopBar and the other builders, so they read the value current when
    // they run rather than one captured in this composition.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState by uiStateDelegate
    val settingsDelegate = viewModel.settings.collectAsState()
    val settings by settingsDelegate
    val sessionStateDelegate = viewModel.sessionState.collectAsState()
    val sessionState by sessionStateDelegate
    // The drawer starts closed; the drawer content and the top bar share this drawerState and the
    // coroutine scope so they can open and close it.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Remembered so that a snackbar being shown is not lost when the screen recomposes.
    val snackbarHost = remember { SnackbarHostState() }
    // Every hard-coded string on this screen picks Russian or English from this flag.
    val russian = settings.isRussian
    // The location effects below need both fine and coarse location granted; allPermissionsGranted
    // is false if either is missing.
    val locationPermissions = rememberMultiplePermissionsState(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )
    // Held with rememberSaveable so a pending consent request survives recreation; the drawer may
    // set it, and the effect keyed on it clears it.
    val pendingLocationConsent = rememberSaveable(init = PendingLocationSharingEnable)
    // Read once per composition, it drives both which chip is selected and which empty-state
    // message is shown.
    val selectedCategoryFilter = uiState.selectedCategoryFilter

    // Keyed on the message, so the effect restarts only when a new error arrives. showSnackbar
    // suspends until the snackbar goes away, so clearError runs after the user has seen it, and
    // the following null key does nothing.
    LaunchedEffect(uiState.errorMessage) {
        val errorMessage = uiState.errorMessage
        if (errorMessage != null) {
            snackbarHost.showSnackbar(errorMessage)
            viewModel.clearError()
        }
    }
    // Keyed on the user id, so the sync runs once per sign-in or account change rather than on
    // every recomposition; when the key turns null, isLoggedIn gates the call.
    LaunchedEffect(sessionState.user?.id) {
        if (sessionState.isLoggedIn) {
            viewModel.syncLiveLocationSettingsFromSession()
        }
    }
    // Same pattern as the error effect: show the message, wait for the snackbar to go away, then
    // clear it in the view model.
    LaunchedEffect(uiState.successMessage) {
        val successMessage = uiState.successMessage
        if (successMessage != null) {
            snackbarHost.showSnackbar(successMessage)
            viewModel.clearSuccess()
        }
    }
    // Restarts whenever any of the three conditions changes. Sharing runs only while all three
    // hold; if any turns false, for example the user revokes location permission, the else branch
    // stops it.
    LaunchedEffect(
        settings.isLocationSharingEnabled,
        sessionState.isLoggedIn,
        locationPermissions.allPermissionsGranted
    ) {
        if (settings.isLocationSharingEnabled && sessionState.isLoggedIn &&
            locationPermissions.allPermissionsGranted
        ) {
            viewModel.ensureLiveLocationSharing()
        } else {
            viewModel.stopLiveLocationSharing()
        }
    }
    // Finishes a consent request made before permission was granted. The flag is cleared before
    // consent is recorded, so later changes to either key do not record it again.
    LaunchedEffect(locationPermissions.allPermissionsGranted, pendingLocationConsent.value) {
        if (pendingLocationConsent.value && locationPermissions.allPermissionsGranted) {
            pendingLocationConsent.value = false
            viewModel.updateLocationConsent(true)
        }
    }

    // Composed before the drawer so the dialogs depend only on uiState, not on whether the drawer
    // is open.
    ResultReviewDialogs(uiState, russian, viewModel, navController)

    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet {
                // The drawer gets the settings and ui State objects, the permission state and the
                // pending-consent flag, so it can request permission and mark consent as pending.
                DrawerSheetContent(
                    viewModel,
                    settingsDelegate,
                    locationPermissions,
                    pendingLocationConsent,
                    scope,
                    drawerState,
                    uiStateDelegate
                )(this)
            }
        },
        drawerState = drawerState
    ) {
        // Click handling for the search button is built by LocationSearchClick from the permission
        // state, the view model and the ui state.
        Scaffold(
            topBar = { MainTopBar(russian, scope, drawerState, sessionStateDelegate, navController, uiStateDelegate)() },
            bottomBar = { AddBusinessFab(navController, sessionStateDelegate, russian)() },
            snackbarHost = { MainSnackbar(snackbarHost)() },
            floatingActionButton = {
                ExtendedFloatingActionButton(onClick = LocationSearchClick(locationPermissions, viewModel, uiStateDelegate)) {
                    SearchButtonContent(russian, uiStateDelegate)(this)
                }
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // Tonal elevation and a faint outline set the chip row apart from the list below
                // it.
                Surface(
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = 3.dp,
                    border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.15f))
                ) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The leading chip stands for no filter: it is selected when the filter is
                        // null, and tapping it clears the filter.
                        item {
                            // Tapping a selected chip again does not toggle it off; the filter
                            // changes only by choosing another chip or the leading one.
                            FilterChip(
                                selected = selectedCategoryFilter == null,
                                onClick = { viewModel.setCategoryFilter(null) },
                                label = { Text(if (russian) "Все магазины" else "All stores") },
                                leadingIcon = { Icon(Icons.Filled.Store, contentDescription = null) }
                            )
                        }
                        // Selection compares the category name, the same key filteredResults
                        // uses. The title is only the displayed text.
                        items(uiState.categories) { category ->
                            FilterChip(
                                selected = selectedCategoryFilter == category,
                                onClick = { viewModel.setCategoryFilter(category) },
                                label = { Text(ServiceCategory.valueOf(category).getTitle(russian)) },
                                leadingIcon = { Icon(Icons.Filled.Store, contentDescription = null) }
                            )
                        }
                    }
                }

                // The message area shows while a search runs or when sortedResults is empty; the
                // list below renders filteredResults on its own.
                AnimatedVisibility(visible = uiState.isLoading || uiState.sortedResults.isEmpty()) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    ) {
                        // Order matters: loading wins over everything. For example, when not
                        // loading, with a filter set and nothing to show, the category message
                        // appears even if a search has run.
                        Text(
                            text = when {
                                uiState.isLoading -> if (russian) "Поиск заведений и адресов..." else "Searching places and addresses..."
                                selectedCategoryFilter != null -> if (russian) "Нет мест в выбранной категории." else "No places found for the selected category."
                                uiState.hasSearched -> if (russian) "Загрузите реальные данные через импорт или поиск карты." else "Import real datasets or run a map search to populate this list."
                                else -> if (russian) "Введите адрес или тип заведения и нажмите поиск." else "Enter an address or business type and run a search."
                            },
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }

                // Shown only while a search runs.
                AnimatedVisibility(visible = uiState.isLoading) {
                    // Fed from uiState.searchProgress on every recomposition, so the card follows
                    // the view model's progress as it changes.
                    SearchProgressCard(
                        progressState = uiState.searchProgress,
                        isRussian = russian,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    )
                    Spacer(Modifier.height(14.dp))
                }

                // The list has its own padding and 14 dp gaps, separate from the chip row's
                // padding.
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Keys are place ids, so each id must be unique in filteredResults; Compose
                    // rejects duplicate keys, and stable keys keep card state attached to the
                    // right place when the filter changes.
                    items(uiState.filteredResults, key = { it.id }) { place ->
                        ResultPlaceCard(place, russian, uiState, viewModel, navController)
                    }
                }
            }
        }
    }
}

/** The write-review and reviews dialogs of the search state, shown by main and by the results list. */
@Composable
internal fun ResultReviewDialogs(uiState: MainUiState, russian: Boolean, viewModel: MainViewModel, navController: NavController) {
    // Copied to a local so the null check smart-casts and onSubmit submits the place the dialog
    // was opened for. submitReview calls its trailing callback only when nobody is signed in.
    val reviewDialogPlace = uiState.reviewDialogPlace
    // Composed only while a place is set; closing it goes through closeReviewDialog, which the
    // view model uses to reset that field.
    if (reviewDialogPlace != null) {
        ReviewDialog(
            place = reviewDialogPlace,
            isRussian = russian,
            onDismiss = viewModel::closeReviewDialog,
            onSubmit = { rating, comment ->
                viewModel.submitReview(reviewDialogPlace, rating, comment) {
                    // Runs only for a guest, who is sent to sign in.
                    navController.navigateSingleTopTo("auth")
                }
            },
            isSubmitting = uiState.isSubmittingReview
        )
    }

    // Shown while a place is set for the reviews list; isLoadingReviews and placeReviews come from
    // the same uiState, so the dialog follows their loading as it progresses.
    if (uiState.reviewsDialogPlace != null) {
        PlaceReviewsDialog(
            place = uiState.reviewsDialogPlace!!,
            reviews = uiState.placeReviews,
            isRussian = russian,
            isLoading = uiState.isLoadingReviews,
            onDismiss = viewModel::closeReviewsDialog
        )
    }
}

/**
 * Draws the search progress card. It has a pulsing surface, a title and optional details, a
 * percentage, a progress bar with a moving shimmer, an optional ETA and coordinates, and
 * per-category content. Progress is clamped to 0..1 and eased over 500 ms, so jumps in the view
 * model's value slide rather than snap.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun SearchProgressCard(
    progressState: SearchProgressState,
    isRussian: Boolean,
    modifier: Modifier = Modifier
) {
    // Clamped before animating: a progress of 1.3 shows as 100%, and -0.2 as 0%.
    val animatedProgress by animateFloatAsState(
        targetValue = progressState.progress.coerceIn(0f, 1f),
        animationSpec = tween(500),
        label = "searchProgress"
    )
    val transition = rememberInfiniteTransition(label = "searchCard")
    // Alpha swings between 0.88 and 1 and back every 900 ms, which gives the whole card a gentle
    // pulse.
    val pulseAlpha by transition.animateFloat(
        initialValue = 0.88f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseAlpha"
    )
    // Runs from 0 to 1 over 1400 ms and then jumps back to 0, so the shimmer always sweeps in one
    // direction.
    val shimmerShift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1400),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerOffset"
    )
    val progressColor = MaterialTheme.colorScheme.primary
    // The gradient's end moves with shimmerShift: x = 150 + 900 * shift, so 150 at the start, 600
    // halfway and 1050 at the end of each cycle.
    val shimmerBrush = Brush.linearGradient(
        colors = listOf(
            progressColor.copy(alpha = 0.20f),
            progressColor.copy(alpha = 0.45f),
            progressColor.copy(alpha = 0.20f)
        ),
        start = Offset(0f, 0f),
        end = Offset(x = 150f + (900f * shimmerShift), y = 220f)
    )

    // The pulse is applied through graphicsLayer, so it fades the whole card, its content
    // included.
    Surface(
        modifier = modifier.graphicsLayer(alpha = pulseAlpha),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
        shadowElevation = 8.dp
    ) {
        // The border and the gradient are drawn on the inner column with the same 24 dp corners as
        // the Surface, so they line up with its shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.20f), RoundedCornerShape(24.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.24f),
                            MaterialTheme.colorScheme.surface
                        )
                    )
                )
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(verticalArrangement = Arrangement.Top, modifier = Modifier.weight(1f)) {
                    // A blank title, spaces included, falls back to a generic searching label.
                    Text(
                        text = progressState.title.ifBlank { if (isRussian) "Идёт поиск" else "Searching" },
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The spacer sits inside the check, so a blank details string leaves no gap
                    // under the title.
                    if (progressState.details.isNotBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = progressState.details,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The percentage follows the animated value, not the raw one, and is truncated:
                // 0.457 shows as 45%.
                Text(
                    text = "${(animatedProgress * 100).toInt()}%",
                    style = MaterialTheme.typography.titleMedium,
                    color = progressColor,
                    fontWeight = FontWeight.Bold
                )
            }

            // Both bars are stacked in this clipped box, and the box's background serves as the
            // visible track.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                contentAlignment = Alignment.TopStart
            ) {
                // The track color is transparent so the box background shows through behind the
                // filled part.
                LinearProgressIndicator(
                    progress = animatedProgress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp),
                    color = progressColor,
                    trackColor = Color.Transparent
                )
                // The shimmer covers at least 8% of the width, so the bar shows some motion even
                // at 0% progress; beyond that it grows with the fill, for example to 60% at 0.6.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction = animatedProgress.coerceAtLeast(0.08f))
                        .height(10.dp)
                        .background(shimmerBrush)
                )
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shown only when an ETA is known. Zero or a negative value reads as done; 42
                // reads as about 42 seconds left.
                progressState.etaSeconds?.let { etaSeconds ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Schedule,
                            contentDescription = null,
                            tint = progressColor
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = if (isRussian) {
                                if (etaSeconds <= 0) "Готово" else "~$etaSeconds сек осталось"
                            } else {
                                if (etaSeconds <= 0) "Done" else "~$etaSeconds sec left"
                            },
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                // Shown only when coordinates are present, with five decimals, for example 55.7558
                // shows as 55.75580.
                progressState.visibleCoordinates?.let { latLng ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            imageVector = Icons.Filled.MyLocation,
                            contentDescription = null,
                            tint = progressColor
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = "${"%.5f".format(latLng.latitude)}, ${"%.5f".format(latLng.longitude)}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            // The flow row is skipped entirely when no category is tracked; its content comes from
            // SearchProgressFlowContent for this state and language.
            if (progressState.categories.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    with(SearchProgressFlowContent(progressState, isRussian)) { Content() }
                }
            }
        }
    }
}

/**
 * Maps a category's status to a short lowercase label. DONE includes its result count, for example
 * "done: 12". Because the when is returned as a value, the compiler requires a branch for every
 * status, so a new status must be added here.
 */
internal fun categoryStatusLabel(category: SearchCategoryProgress, isRussian: Boolean): String {
    return when (category.status) {
        SearchCategoryStatus.PENDING -> if (isRussian) "ожидает" else "queued"
        SearchCategoryStatus.ACTIVE -> if (isRussian) "поиск..." else "searching..."
        SearchCategoryStatus.DONE -> if (isRussian) "готово: ${category.resultCount}" else "done: ${category.resultCount}"
    }
}
