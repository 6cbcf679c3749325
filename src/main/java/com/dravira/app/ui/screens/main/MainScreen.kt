package com.dravira.app.ui.screens.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import permissions.PermissionsStateFactory
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AddBusiness
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.ChatBubble
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dravira.app.ui.components.PlaceReviewsDialog
import com.dravira.app.ui.components.ReviewDialog
import kotlinx.coroutines.launch

/**
 * Main screen: navigation drawer, map, search field, category filters and search results.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    navController: NavController,
    viewModel: MainViewModel
) {
    val uiState by viewModel.uiState.collectAsState()
    val settings by viewModel.settings.collectAsState()
    val sessionState by viewModel.sessionState.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val snackbarHost = remember { SnackbarHostState() }
    val context = LocalContext.current
    val russian = settings.isRussian
    // allPermissionsGranted is true only when both fine and coarse location are granted. Every
    // location action on this screen checks it.
    val permis = PermissionsStateFactory.rememberPermissionsState(
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )
    // Set when the drawer asks for location consent before permissions are granted, so consent can
    // be recorded once the system dialog returns. It is saveable so the pending request survives
    // the activity being recreated while that dialog is open.
    val pendingLocationConsent = rememberSaveable { mutableStateOf(false) }
    val searchResults = uiState.searchResults
    // Chip categories come from the unfiltered results, so picking one still leaves every other
    // chip available. distinctBy keeps the first category seen for each name, in result order.
    val categories = remember(searchResults) {
        searchResults.map { it.category }.distinctBy { it.name }
    }
    val selectedCategoryFilter = uiState.selectedCategoryFilter
    // A null filter keeps every result. Otherwise matching is by category name, the same key the
    // chips set. Both the map markers and the list show this filtered list.
    val filteredResults = remember(searchResults, selectedCategoryFilter) {
        searchResults.filter { place ->
            selectedCategoryFilter == null || place.category.name == selectedCategoryFilter
        }
    }

    // showSnackbar suspends until the snackbar is dismissed or times out, so the error is cleared
    // only after it has been shown. If a different message arrives first, this run is cancelled
    // and the new run shows and clears that one instead.
    LaunchedEffect(uiState.errorMessage) {
        val errorMessage = uiState.errorMessage
        if (errorMessage != null) {
            snackbarHost.showSnackbar(errorMessage)
            viewModel.clearError()
        }
    }
    // Keyed on the user id rather than the whole session, so it syncs once per signed-in user and
    // again only when a different user signs in.
    LaunchedEffect(sessionState.user?.id) {
        if (sessionState.isLoggedIn) {
            viewModel.syncLiveLocationSettingsFromSession()
        }
    }
    // Same order as for errors: show, wait for the snackbar to finish, then clear.
    LaunchedEffect(uiState.successMessage) {
        val successMessage = uiState.successMessage
        if (successMessage != null) {
            snackbarHost.showSnackbar(successMessage)
            viewModel.clearSuccess()
        }
    }
    // Keyed on all three conditions so that any change re-decides. Sharing runs only while it is
    // enabled, a user is signed in and both location permissions are granted. Otherwise stop is
    // called, including on first composition, so stopLiveLocationSharing is invoked even when
    // nothing is being shared.
    LaunchedEffect(
        settings.isLocationSharingEnabled,
        sessionState.isLoggedIn,
        permis.allPermissionsGranted
    ) {
        if (settings.isLocationSharingEnabled && sessionState.isLoggedIn && permis.allPermissionsGranted) {
            viewModel.ensureLiveLocationSharing()
        } else {
            viewModel.stopLiveLocationSharing()
        }
    }
    // Runs when a grant arrives or when consent becomes pending. The flag is cleared before
    // consent is recorded, so the rerun caused by that change finds it false and does nothing.
    // Only a grant ever records consent. If the request is denied, the flag stays set, so a later
    // grant from any path, such as the location button, still records consent.
    LaunchedEffect(permis.allPermissionsGranted, pendingLocationConsent.value) {
        if (pendingLocationConsent.value && permis.allPermissionsGranted) {
            pendingLocationConsent.value = false
            viewModel.updateLocationConsent(true)
        }
    }

    // Copied to a local so the null check smart-casts and onSubmit submits the place the dialog
    // was opened for. The confirmation screen is reached only through the callback passed to
    // submitReview.
    val reviewDialogPlace = uiState.reviewDialogPlace
    if (reviewDialogPlace != null) {
        ReviewDialog(
            place = reviewDialogPlace,
            isRussian = russian,
            onDismiss = viewModel::closeReviewDialog,
            onSubmit = { rating, comment ->
                viewModel.submitReview(reviewDialogPlace, rating, comment) {
                    // Runs only when submitReview invokes its completion callback.
                    navController.navigate(Screen.ReviewSubmitted.route)
                }
            },
            isSubmitting = uiState.isSubmittingReview
        )
    }

    // Both reads come from the same uiState in this composition, so the non-null assertion follows
    // the check above.
    if (uiState.reviewsDialogPlace != null) {
        PlaceReviewsDialog(
            place = uiState.reviewsDialogPlace!!,
            reviews = uiState.placeReviews,
            isRussian = russian,
            isLoading = uiState.isLoadingReviews,
            onDismiss = viewModel::closeReviewsDialog
        )
    }

    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet {
                DrawerMenuContent(
                    settings = settings,
                    uiState = uiState,
                    locationPermissionsGranted = permis.allPermissionsGranted,
                    onRequestLocationPermissions = permis::launchMultiplePermissionRequest,
                    onRequestLocationConsent = {
                        if (permis.allPermissionsGranted) {
                            // Permissions are already held, so consent is recorded at once.
                            viewModel.updateLocationConsent(true)
                        } else {
                            // Without permissions, consent is deferred: the flag is set and the
                            // effect above records it once the grant arrives.
                            pendingLocationConsent.value = true
                            permis.launchMultiplePermissionRequest()
                        }
                    },
                    onCurrentLocationClick = viewModel::openCurrentLocationMap,
                    onThemeChange = viewModel::updateTheme,
                    onLanguageToggle = viewModel::toggleLanguage,
                    onRadiusChange = viewModel::updateRadiusKm,
                    onClose = { scope.launch { drawerState.close() } }
                )
            }
        },
        drawerState = drawerState
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(
                            if (russian) "Находка \u2022 Все заведения" else "Nearby Finder \u2022 All venues",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.ExtraBold
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) {
                            Icon(Icons.Filled.Menu, russian.let { _ -> if (russian) "Меню" else "Menu" })
                        }
                    },
                    actions = {
                        IconButton(onClick = {
                            if (sessionState.isLoggedIn) {
                                navController.navigate(Screen.Profile.route)
                            } else {
                                navController.navigate(Screen.Login.route)
                            }
                        }) {
                            Icon(Icons.Filled.AccountCircle, contentDescription = if (russian) "Профиль или вход" else "Profile or sign in")
                        }
                        TextButton(onClick = { navController.navigate(Screen.Reviews.route) }) {
                            // Glow and scale share one 900 ms linear timing and reverse together,
                            // so the button brightens as it grows. The whole transition runs for
                            // as long as the top bar is shown.
                            val reviewEffect = rememberInfiniteTransition(label = "reviewsButton")
                            val reviewGlow by reviewEffect.animateFloat(
                                initialValue = 0.35f,
                                targetValue = 0.9f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(900, easing = LinearEasing),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "reviewsGlow"
                            )
                            val reviewScale by reviewEffect.animateFloat(
                                initialValue = 1f,
                                targetValue = 1.07f,
                                animationSpec = infiniteRepeatable(
                                    animation = tween(900, easing = LinearEasing),
                                    repeatMode = RepeatMode.Reverse
                                ),
                                label = "reviewsScale"
                            )
                            // Background alpha is 0.14 + glow × 0.24. With glow running from 0.35
                            // to 0.9, that gives 0.224 to 0.356. Scaling in graphicsLayer changes
                            // only drawing, not layout, so the pulse of up to 7% never shifts the
                            // other top bar actions.
                            Surface(
                                shape = RoundedCornerShape(14.dp),
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.14f + reviewGlow * 0.24f),
                                modifier = Modifier.graphicsLayer {
                                    scaleX = reviewScale
                                    scaleY = reviewScale
                                }
                            ) {
                                Row(
                                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.ChatBubble,
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.primary,
                                        modifier = Modifier.size(18.dp)
                                    )
                                    Text(
                                        text = if (russian) "Отзывы" else "Reviews",
                                        style = MaterialTheme.typography.labelLarge,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.primary
                                    )
                                }
                            }
                        }
                        AssistChip(
                            onClick = {},
                            label = { Text(if (russian) "${settings.nearbyRadiusKm} км" else "${settings.nearbyRadiusKm} km") }
                        )
                    }
                )
            },
            bottomBar = {
                NavigationBar {
                    // This screen is the map, so its item is always shown as selected.
                    NavigationBarItem(
                        selected = true,
                        onClick = { navController.navigate(Screen.Main.route) },
                        label = { Text(if (russian) "На карте" else "Map") },
                        icon = { Icon(Icons.Filled.Map, contentDescription = if (russian) "Карта" else "Map") }
                    )
                    // Place management appears only for sessions allowed to manage places. Import,
                    // categories and admin below need canManageData instead.
                    if (sessionState.canManagePlaces) {
                        NavigationBarItem(
                            selected = false,
                            onClick = { navController.navigate(Screen.MyPlaces.route) },
                            label = { Text(if (russian) "Заведения" else "Places") },
                            icon = { Icon(Icons.Filled.Storefront, contentDescription = if (russian) "Заведения" else "Places") }
                        )
                    }
                    if (sessionState.canManageData) {
                        NavigationBarItem(
                            selected = false,
                            onClick = { navController.navigate(Screen.Import.route) },
                            label = { Text(if (russian) "Импорт" else "Import") },
                            icon = { Icon(Icons.Filled.FileUpload, contentDescription = if (russian) "Импорт" else "Import") }
                        )
                        NavigationBarItem(
                            selected = false,
                            onClick = { navController.navigate(Screen.Categories.route) },
                            label = { Text(if (russian) "Категории" else "Categories") },
                            icon = { Icon(Icons.Filled.FilterList, contentDescription = if (russian) "Категории" else "Categories") }
                        )
                        NavigationBarItem(
                            selected = false,
                            onClick = { navController.navigate(Screen.AdminPanel.route) },
                            label = { Text(if (russian) "Управление" else "Admin") },
                            icon = { Icon(Icons.Filled.AdminPanelSettings, contentDescription = if (russian) "Управление" else "Admin") }
                        )
                    }
                    // The inbox is shown to any signed-in user, whatever their role.
                    if (sessionState.isLoggedIn) {
                        NavigationBarItem(
                            selected = false,
                            onClick = { navController.navigate(Screen.Notifications.route) },
                            label = { Text(if (russian) "Сообщения" else "Inbox") },
                            icon = { Icon(Icons.Filled.Notifications, contentDescription = if (russian) "Сообщения" else "Inbox") },
                            enabled = true
                        )
                    }
                }
            },
            snackbarHost = { SnackbarHost(snackbarHost) },
            floatingActionButton = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Without permissions this only starts the request. Centering needs another
                    // tap once permission is granted. Unlike the drawer path, this sets no pending
                    // consent.
                    FloatingActionButton(
                        onClick = {
                            if (permis.allPermissionsGranted) {
                                viewModel.centerOnUserLocation()
                            } else {
                                permis.launchMultiplePermissionRequest()
                            }
                        },
                        containerColor = MaterialTheme.colorScheme.secondaryContainer
                    ) {
                        Icon(Icons.Filled.MyLocation, if (russian) "Моя локация" else "My location")
                    }
                    ExtendedFloatingActionButton(
                        onClick = viewModel::performSearch,
                        text = { Text(if (russian) "Поиск мест" else "Search venues") },
                        icon = { Icon(Icons.Filled.Search, contentDescription = null) }
                    )
                }
            }
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            ) {
                // Weighted, so the map gets whatever height is left after the unweighted chip row,
                // status text, progress card and result list are measured.
                Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    MapSurface(
                        places = filteredResults,
                        userLocation = uiState.userLocation,
                        zoomTarget = uiState.mapZoomTarget,
                        onMarkerClick = { place ->
                            navController.navigate(Screen.PlaceDetails.createRoute(place.id))
                        },
                        onMapClick = viewModel::updateMapClick,
                        showPlaceLabels = true
                    )
                    // Declared after MapSurface in the same Box, so it is drawn over the map. Its
                    // width is capped at 420 dp on wide screens.
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(horizontal = 12.dp, vertical = 12.dp)
                            .widthIn(max = 420.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.96f))
                            .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.12f), RoundedCornerShape(28.dp))
                            .padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        OutlinedTextField(
                            value = uiState.query,
                            onValueChange = viewModel::updateQuery,
                            label = { Text(if (russian) "Поиск магазинов, адресов или категорий" else "Search places, cities, branches, or categories") },
                            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                            trailingIcon = {
                                if (uiState.query.isNotBlank()) {
                                    IconButton(onClick = viewModel::clearQuery) {
                                        Icon(Icons.Filled.Close, contentDescription = if (russian) "Очистить" else "Clear")
                                    }
                                }
                            },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = MaterialTheme.colorScheme.surface,
                                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                                focusedBorderColor = MaterialTheme.colorScheme.primary,
                                unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant
                            )
                        )
                        // The online counter is shown only to sessions with canSeeOnlineCount.
                        if (sessionState.canSeeOnlineCount) {
                            Surface(
                                shape = RoundedCornerShape(18.dp),
                                color = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.92f),
                                tonalElevation = 2.dp
                            ) {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 12.dp, vertical = 10.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // A 999 dp corner radius exceeds half of the 10 dp size, so
                                    // the dot renders as a circle.
                                    Box(
                                        modifier = Modifier
                                            .size(10.dp)
                                            .background(Color(0xFF22C55E), RoundedCornerShape(999.dp))
                                    )
                                    Text(
                                        text = if (russian) {
                                            "В приложении онлайн: ${uiState.onlineUsersCount}"
                                        } else {
                                            "Users online now: ${uiState.onlineUsersCount}"
                                        },
                                        style = MaterialTheme.typography.labelLarge,
                                        fontWeight = FontWeight.Bold,
                                        color = MaterialTheme.colorScheme.onSecondaryContainer
                                    )
                                }
                            }
                        }
                    }
                }

                Surface(
                    color = MaterialTheme.colorScheme.surface,
                    tonalElevation = 3.dp,
                    border = androidx.compose.foundation.BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.15f))
                ) {
                    LazyRow(
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // The first chip clears the filter and is selected exactly when no
                        // category is chosen.
                        item {
                            FilterChip(
                                selected = selectedCategoryFilter == null,
                                onClick = { viewModel.setCategoryFilter(null) },
                                label = { Text(if (russian) "Все магазины" else "All stores") },
                                leadingIcon = { Icon(Icons.Filled.Store, contentDescription = null) }
                            )
                        }
                        // Selection compares category.name, the same key filteredResults uses.
                        // label is only the displayed text.
                        items(categories) { category ->
                            FilterChip(
                                selected = selectedCategoryFilter == category.name,
                                onClick = { viewModel.setCategoryFilter(category.name) },
                                label = { Text(category.label) },
                                leadingIcon = {
                                    Icon(
                                        imageVector = if (category.sourceType == com.dravira.app.data.logic.SourceType.MANUAL) {
                                            Icons.Filled.AddBusiness
                                        } else {
                                            Icons.Filled.Store
                                        },
                                        contentDescription = null
                                    )
                                }
                            )
                        }
                    }
                }

                // Shown while loading or while sortedResults is empty.
                AnimatedVisibility(visible = uiState.isLoading || uiState.sortedResults.isEmpty()) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                    ) {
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

                val searchProgress = uiState.searchProgress
                // The content is still composed during the exit animation, when searchProgress is
                // already null. The inner check covers that, so the card disappears rather than
                // fading out.
                AnimatedVisibility(visible = searchProgress != null) {
                    if (searchProgress != null) {
                        SearchProgressCard(
                            progressState = searchProgress,
                            isRussian = russian,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        )
                        Spacer(Modifier.height(14.dp))
                    }
                }

                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // Keyed by place id so cards keep their state when results reorder. LazyColumn
                    // rejects duplicate keys, so ids must be unique within filteredResults.
                    items(filteredResults, key = { it.id }) { place ->
                        PlaceCard(
                            place = place,
                            isRussian = russian,
                            onViewDetails = {
                                navController.navigate(Screen.PlaceDetails.createRoute(place.id))
                            },
                            onViewOnMap = {
                                viewModel.updateMapClick(place.latitude, place.longitude)
                            },
                            onOpenDirections = {
                                val uri = Uri.parse("geo:${place.latitude},${place.longitude}")
                                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                            },
                            onLeaveReview = {
                                viewModel.openReviewDialog(place)
                            },
                            onOpenReviews = {
                                viewModel.openPlaceReviews(place)
                            },
                            isAdmin = sessionState.canManageData
                        )
                    }
                }
            }
        }
    }
}

/**
 * Card for an in-progress search. It shows a title, optional details, an animated percentage and
 * bar, an optional ETA and coordinates, and one status chip per category.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SearchProgressCard(
    progressState: SearchProgressState,
    isRussian: Boolean,
    modifier: Modifier = Modifier
) {
    // Clamped before animating, so 1.3 shows as 100% and -0.2 as 0%. Each new value is eased in
    // over 500 ms.
    val animatedProgress by animateFloatAsState(
        targetValue = progressState.progress.coerceIn(0f, 1f),
        animationSpec = tween(500),
        label = "searchProgress"
    )
    val transition = rememberInfiniteTransition(label = "searchCard")
    // Pulses the whole card between 0.88 and 1 alpha every 900 ms, reversing, to signal that work
    // is ongoing.
    val pulseAlpha by transition.animateFloat(
        initialValue = 0.88f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulseAlpha"
    )
    // Restart rather than Reverse, so the sweep always runs in one direction and then jumps back.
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
    // The gradient end moves from x = 150 to x = 1050 pixels as shimmerShift goes from 0 to 1.
    // This slides the brighter middle stop across the bar. The offsets are pixels, not dp.
    val shimmerBrush = Brush.linearGradient(
        colors = listOf(
            progressColor.copy(alpha = 0.20f),
            progressColor.copy(alpha = 0.45f),
            progressColor.copy(alpha = 0.20f)
        ),
        start = Offset(0f, 0f),
        end = Offset(x = 150f + (900f * shimmerShift), y = 220f)
    )

    // The alpha layer applies to the whole card, shadow included.
    Surface(
        modifier = modifier.graphicsLayer(alpha = pulseAlpha),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
        shadowElevation = 8.dp
    ) {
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
                    // A blank title falls back to a generic label, so the header is never empty.
                    Text(
                        text = progressState.title.ifBlank { if (isRussian) "Идёт поиск" else "Searching" },
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The spacer is inside the check so a missing details line leaves no gap.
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
                // Uses the animated value, so the number counts up with the bar. toInt truncates,
                // so 0.999 reads 99%.
                Text(
                    text = "${(animatedProgress * 100).toInt()}%",
                    style = MaterialTheme.typography.titleMedium,
                    color = progressColor,
                    fontWeight = FontWeight.Bold
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)),
                contentAlignment = Alignment.TopStart
            ) {
                // The track is transparent because the Box behind it already paints the track
                // colour.
                LinearProgressIndicator(
                    progress = animatedProgress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp),
                    color = progressColor,
                    trackColor = Color.Transparent
                )
                // The shimmer is at least 8% wide, so it stays visible at zero progress. At
                // progress 0.03 it covers 0.08 of the width, reaching past the filled bar.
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
                // A zero or negative ETA shows as done rather than as a countdown.
                progressState.etaSeconds?.let { etaSeconds ->
                    val etaInt = etaSeconds.toInt()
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
                                if (etaInt <= 0) "Готово" else "~$etaInt сек осталось"
                            } else {
                                if (etaInt <= 0) "Done" else "~$etaInt sec left"
                            },
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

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
                        // Five decimals, for example 48.85840, 2.29450. String.format uses the
                        // default locale, so the decimal separator follows the device language.
                        Text(
                            text = "${"%.5f".format(latLng.latitude)}, ${"%.5f".format(latLng.longitude)}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }

            // The chip row is left out entirely when there are no categories, so no empty spacing
            // remains.
            if (progressState.categories.isNotEmpty()) {
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    progressState.categories.forEach { category ->
                        AssistChip(
                            onClick = {},
                            label = { Text("${category.label}: ${categoryStatusLabel(category, isRussian)}") }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Maps a category's search status to a short chip label in the chosen language.
 */
private fun categoryStatusLabel(category: SearchCategoryProgress, isRussian: Boolean): String {
    // This when is an expression over the enum with no else branch, so a new SearchCategoryStatus
    // value fails to compile here until it gets a label.
    return when (category.status) {
        SearchCategoryStatus.PENDING -> if (isRussian) "ожидает" else "queued"
        SearchCategoryStatus.ACTIVE -> if (isRussian) "поиск..." else "searching..."
        // Only finished categories show a result count.
        SearchCategoryStatus.DONE -> if (isRussian) "готово: ${category.resultCount}" else "done: ${category.resultCount}"
    }
}
