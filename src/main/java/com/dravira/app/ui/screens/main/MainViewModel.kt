/*
 * Drives the main nearby-search screen from one MutableStateFlow of MainUiState that every method
 * updates. The public uiState overlays favorite flags from the favorites repository onto that
 * state. searchNearby runs a staged pipeline: resolve a location, show per-category cached
 * snapshots, then either stop there when the same fingerprint reached the network under 5 s ago,
 * or search all categories in parallel. The parallel results are merged by id, keeping the
 * best-scored copy, and published with progress and messages. After a search, a polling job
 * refreshes registered-business snapshots every 20 s. Job fields ensure that a new search cancels
 * the old one and that sharing or polling loops start once. All user-facing text is picked by
 * settings.value.isRussian at call time.
 */
package com.dravira.app.ui.screens.main

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.FavoritesRepository
import com.dravira.app.data.repository.LiveLocationRepository
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.data.session.SessionState
import com.dravira.app.location.LocationManager
import com.dravira.app.location.SimpleLocation
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Delay before a scheduled search runs; each new schedule call restarts it.
 */
private const val SEARCH_DEBOUNCE_MS = 350L
/**
 * Window in which an identical search with cached results skips the network.
 */
private const val SAME_QUERY_NETWORK_DEBOUNCE_MS = 5_000L
private const val SEARCH_PARALLELISM = 4
/**
 * Pause between live business snapshot refreshes in ensureLiveUpdates.
 */
private const val LIVE_UPDATES_INTERVAL_MS = 20_000L
/**
 * Progress fractions rise stage by stage from 0.06 to 1. The category searches share the band
 * between 0.40 and 0.90.
 */
private const val SEARCH_PROGRESS_PREPARE = 0.06f
private const val SEARCH_PROGRESS_LOCATING = 0.18f
private const val SEARCH_PROGRESS_MAP = 0.26f
private const val SEARCH_PROGRESS_CACHE = 0.34f
/**
 * These two are internal, unlike the other fractions, so code elsewhere in the module can place
 * per-category progress inside this band.
 */
internal const val SEARCH_PROGRESS_CATEGORY_START = 0.40f
internal const val SEARCH_PROGRESS_CATEGORY_END = 0.90f
private const val SEARCH_PROGRESS_MERGE = 0.96f
private const val SEARCH_PROGRESS_DONE = 1f

/**
 * placesRepository and liveLocationRepository are internal, so module-level helpers that receive
 * this view model can reach them.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    internal val placesRepository: PlacesRepository,
    private val settingsRepository: SettingsRepository,
    private val locationManager: LocationManager,
    private val authRepository: AuthRepository,
    private val favoritesRepository: FavoritesRepository,
    internal val liveLocationRepository: LiveLocationRepository,
    sessionRepository: SessionRepository
) : ViewModel() {

    /**
     * Single mutable source of screen state; uiState derives from it. It is internal so helpers
     * handed this view model, such as loadCachedSearchSnapshot, can read and update it.
     */
    internal val _uiState = MutableStateFlow(MainUiState())
    
    // Combine state with favorites so results update dynamically
    val uiState: StateFlow<MainUiState> = combine(
        _uiState,
        favoritesRepository.favoritePlaces
    ) { state, favorites ->
        state.copy(
            searchResults = state.searchResults.map { place ->
                place.copy(
                    isFavorite = favorites.any { it.isSameAs(place) }
                )
            },
            selectedPlace = state.selectedPlace?.let { place ->
                place.copy(isFavorite = favorites.any { it.isSameAs(place) })
            }
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = _uiState.value
    )

    // Access settings directly
    val settings = settingsRepository.settings.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = SearchSettings(selectedCategories = ServiceCategory.entries.toSet())
    )
    /**
     * Read for login checks before live sharing and review submission.
     */
    val sessionState: StateFlow<SessionState> = sessionRepository.sessionState
    /**
     * Each job field holds the one running instance of its task. Callers cancel the old job, or
     * check isActive, before launching another, so searches never overlap and loops never run
     * twice.
     */
    private var scheduledSearchJob: Job? = null
    private var liveLocationSharingJob: Job? = null
    private var liveUpdatesJob: Job? = null
    private var activeSearchJob: Job? = null
    /**
     * Fingerprint and wall-clock time of the last search that went to the network. searchNearby
     * compares both to decide whether a repeat can be served from cache alone.
     */
    private var lastSearchFingerprint: String? = null
    private var lastNetworkSearchAt: Long = 0L

    /**
     * Pulls live-location settings from the session when the view model is created. runCatching
     * drops any failure, so creation never fails because of it.
     */
    init {
        viewModelScope.launch {
            runCatching {
                liveLocationRepository.syncCurrentUserSettingsFromSession()
            }
        }
    }

    /**
     * Debounce: each call cancels the pending one. Calls at 0, 200 and 400 ms therefore lead to a
     * single search at about 750 ms.
     */
    fun scheduleSearchNearby(forceRefresh: Boolean = false) {
        scheduledSearchJob?.cancel()
        scheduledSearchJob = viewModelScope.launch {
            delay(SEARCH_DEBOUNCE_MS)
            searchNearby(forceRefresh)
        }
    }

    /**
     * Forces a fresh GPS fix. resolveCurrentLocation writes the location, or the failure message,
     * into the UI state itself.
     */
    fun getCurrentLocation() {
        viewModelScope.launch {
            resolveCurrentLocation(forceRefresh = true)
        }
    }

    /**
     * Cancelling the previous run first means only the newest search writes results and progress.
     */
    fun searchNearby(forceRefreshLocation: Boolean = false) {
        activeSearchJob?.cancel()
        activeSearchJob = viewModelScope.launch {
            // Settings are read once, so the whole run uses one consistent radius, limit and
            // category set, even if the user changes them mid-search.
            val currentSettings = settings.value
            // Deduplicated and sorted with ServiceCategoryNameOrder, so the category order (and
            // thus the fingerprint and the progress rows) does not depend on the set's iteration
            // order.
            val selectedCategories = currentSettings.selectedCategories
                .distinct()
                .sortedWith(ServiceCategoryNameOrder())

            // Old messages are cleared and loading is set before progress starts, so the UI never
            // shows a stale error over a new search.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            startSearchProgress(currentSettings, selectedCategories)

            try {
                // A new fix is taken when the caller asks for one or when no location is known
                // yet. Otherwise the saved location is reused.
                val location = resolveCurrentLocation(
                    forceRefresh = forceRefreshLocation || _uiState.value.currentLocation == null
                )

                updateSearchStage(
                    stage = SearchStage.LOADING_MAP,
                    progress = SEARCH_PROGRESS_MAP,
                    title = localizedLoadingMapTitle(),
                    details = localizedLoadingMapDetails(currentSettings.searchRadiusMeters),
                    coordinates = visibleCoordinatesForUi(location)
                )

                // The fingerprint is computed before the cache step but stored only once the run
                // commits to a network search.
                val fingerprint = buildSearchFingerprint(
                    location = location,
                    radiusMeters = currentSettings.searchRadiusMeters,
                    maxResults = currentSettings.maxResults,
                    categories = selectedCategories
                )

                updateSearchStage(
                    stage = SearchStage.LOADING_CACHE,
                    progress = SEARCH_PROGRESS_CACHE,
                    title = localizedLoadingCacheTitle(),
                    details = localizedLoadingCacheDetails(),
                    coordinates = visibleCoordinatesForUi(location)
                )

                // One cache load per category runs concurrently in this coroutine's scope. If any
                // load throws, awaitAll fails and the general catch below reports the search as
                // failed.
                val cachedByCategory = selectedCategories.map { category ->
                    async {
                        loadCachedSearchSnapshot(
                            model = this@MainViewModel,
                            location = location,
                            settings = currentSettings,
                            category = category
                        )
                    }
                }.awaitAll()

                // Merge rule used again for network results. Copies sharing an id are reduced to
                // the highest scorePlace, and the first wins a tie. Survivors are sorted with
                // ScoreTieBreakComparator, then cut to maxResults. Example: id "a" from two
                // categories scoring 8 and 6 keeps the 8 copy.
                val cachedFlatResults = cachedByCategory
                    .flatMap { it.items }
                    .groupBy { it.id }
                    .mapValues { (_, items) -> items.maxByOrNull(::scorePlace) ?: items.first() }
                    .values
                    .sortedWith(ScoreTieBreakComparator(NearbyPlaceDistanceOrder(), this@MainViewModel))
                    .take(currentSettings.maxResults)

                // Cached results appear at once while isLoading stays true. The selection keeps
                // the same id if it is still present, else it falls to the first result.
                if (cachedFlatResults.isNotEmpty()) {
                    _uiState.update { state ->
                        state.copy(
                            isLoading = true,
                            currentLocation = location,
                            searchResults = cachedFlatResults,
                            hasSearched = true,
                            selectedPlace = cachedFlatResults.firstOrNull {
                                it.id == state.selectedPlace?.id
                            } ?: cachedFlatResults.firstOrNull(),
                            isShowingCachedResults = true
                        )
                    }
                }

                val hasFreshCache = cachedFlatResults.isNotEmpty()
                // The network is skipped only when all three hold: cache is non-empty, the
                // fingerprint matches, and the last network search was under 5 s ago. Example: the
                // same query at t=0 s hits the network, at t=3 s it uses cache only, and at t=6 s
                // it hits the network again.
                val shouldSkipNetworkSearch = hasFreshCache &&
                    fingerprint == lastSearchFingerprint &&
                    System.currentTimeMillis() - lastNetworkSearchAt < SAME_QUERY_NETWORK_DEBOUNCE_MS

                if (shouldSkipNetworkSearch) {
                    // Finishes from the cached list already in state and still starts the polling
                    // loop.
                    finishSearchWithCachedResults()
                    ensureLiveUpdates()
                    return@launch
                }

                // Both values are recorded before the network call, so a network search that later
                // fails still counts toward the 5 s window.
                lastSearchFingerprint = fingerprint
                lastNetworkSearchAt = System.currentTimeMillis()

                // Never below 1, even with an empty category list.
                val totalCategories = selectedCategories.size.coerceAtLeast(1)
                // One result per category; a failed category does not cancel the others
                val categorySearchResults = supervisorScope {
                    searchCategoriesAsync(
                        normalizedCategories = selectedCategories,
                        model = this@MainViewModel,
                        totalCategories = totalCategories,
                        location = location,
                        settings = currentSettings
                    )
                }

                updateSearchStage(
                    stage = SearchStage.MERGING_RESULTS,
                    progress = SEARCH_PROGRESS_MERGE,
                    title = localizedMergingResultsTitle(),
                    details = localizedMergingResultsDetails(),
                    coordinates = visibleCoordinatesForUi(location)
                )

                // Each category yields its own Result. Failures are collected, and the first
                // becomes the warning. Successful lists are merged exactly like the cached ones.
                val searchErrors = categorySearchResults.mapNotNull { it.exceptionOrNull() }
                val actualResults = categorySearchResults
                    .flatMap { it.getOrDefault(emptyList()) }
                    .groupBy { it.id }
                    .mapValues { (_, items) -> items.maxByOrNull(::scorePlace) ?: items.first() }
                    .values
                    .sortedWith(ScoreTieBreakComparator(NearbyPlaceDistanceOrder(), this@MainViewModel))
                    .take(currentSettings.maxResults)

                val warning = searchErrors.firstOrNull()

                // This write replaces the cached results with network results and clears
                // isShowingCachedResults.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        currentLocation = location,
                        searchResults = actualResults,
                        errorMessage = when {
                            // Message choice: no results with a failure gives a search-failed
                            // error; no results and no failure gives "no results". Results plus a
                            // failure gives a non-blocking warning; otherwise no message. Example:
                            // three categories, one throws, 12 places found, so the warning is
                            // shown.
                            actualResults.isEmpty() && warning != null -> localizedSearchFailed(warning)
                            actualResults.isEmpty() -> localizedNoResults()
                            warning != null -> localizedNonBlockingSearchWarning(warning)
                            else -> null
                        },
                        hasSearched = true,
                        selectedPlace = actualResults.firstOrNull {
                            it.id == state.selectedPlace?.id
                        } ?: actualResults.firstOrNull(),
                        isShowingCachedResults = false,
                        searchProgress = buildFinishedProgress(resultCount = actualResults.size),
                        lastUpdatedAt = System.currentTimeMillis()
                    )
                }
                // Polling starts only after a successful run. ensureLiveUpdates returns at once if
                // the loop is already active.
                ensureLiveUpdates()

            } catch (e: kotlinx.coroutines.CancellationException) {
                // Nothing is reset on cancellation. A search cancelled by a newer searchNearby
                // call leaves the state to that newer call.
                Log.d("MainViewModel", "Search cancelled", e)
            } catch (e: Exception) {
                // Any other failure keeps the old result list but stops loading, resets progress
                // to idle and shows a localized search error.
                Log.e("MainViewModel", "Search error", e)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = localizedSearchFailed(e),
                        hasSearched = true,
                        isShowingCachedResults = false,
                        searchProgress = SearchProgressState.idle()
                    )
                }
            }
        }
    }

    /**
     * Used on the cache-only path. It ends loading and clears isShowingCachedResults, and its
     * progress details say the results come from cache, using the current result count.
     */
    private fun finishSearchWithCachedResults() {
        _uiState.update { state ->
            state.copy(
                isLoading = false,
                errorMessage = null,
                hasSearched = true,
                isShowingCachedResults = false,
                lastUpdatedAt = System.currentTimeMillis(),
                searchProgress = buildFinishedProgress(state.searchResults.size).copy(
                    details = localizedDoneDetailsFromCache(state.searchResults.size)
                )
            )
        }
    }

    /**
     * Returns the saved location unless forceRefresh is set. Otherwise it fetches a new fix,
     * stores it and pushes it once to the live-location backend. If the fetch fails and a saved
     * location exists, it falls back to that location with a notice. With nothing saved, it sets
     * an error, resets progress and rethrows to the caller.
     */
    private suspend fun resolveCurrentLocation(forceRefresh: Boolean): SimpleLocation {
        val cachedLocation = _uiState.value.currentLocation

        try {
            if (!forceRefresh && cachedLocation != null) {
                updateSearchStage(
                    stage = SearchStage.LOCATING,
                    progress = SEARCH_PROGRESS_LOCATING,
                    title = localizedLocatingTitle(),
                    details = localizedUsingSavedLocation(),
                    coordinates = visibleCoordinatesForUi(cachedLocation)
                )
                return cachedLocation
            }

            // isLocating is raised only when a real fix is requested. Every path below lowers it
            // again.
            _uiState.update { it.copy(isLocating = true, errorMessage = null) }
            updateSearchStage(
                stage = SearchStage.LOCATING,
                progress = SEARCH_PROGRESS_LOCATING,
                title = localizedLocatingTitle(),
                details = localizedLocatingDetails(),
                coordinates = visibleCoordinatesForUi(cachedLocation)
            )
            val location = locationManager.getCurrentLocation()
            _uiState.update {
                it.copy(
                    isLocating = false,
                    currentLocation = location
                )
            }
            // The one-off push is best effort. A failure is logged and the new location is still
            // returned.
            try {
                liveLocationRepository.pushLiveLocation(location)
            } catch (e: Throwable) {
                Log.w("MainViewModel", "Single live location push failed", e)
            }
            return location
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled search stops instead of falling back to the
            // saved location.
            if (e is kotlinx.coroutines.CancellationException) throw e
            Log.e("MainViewModel", "Location error", e)

            // On this fallback the caller gets the saved location without an exception, and the
            // stage moves straight to LOADING_MAP.
            if (cachedLocation != null) {
                _uiState.update {
                    it.copy(
                        isLocating = false,
                        currentLocation = cachedLocation,
                        successMessage = localizedFallbackLocationDetails()
                    )
                }
                updateSearchStage(
                    stage = SearchStage.LOADING_MAP,
                    progress = SEARCH_PROGRESS_MAP,
                    title = localizedLoadingMapTitle(),
                    details = localizedFallbackLocationDetails(),
                    coordinates = visibleCoordinatesForUi(cachedLocation)
                )
                return cachedLocation
            } else {
                _uiState.update {
                    it.copy(
                        isLocating = false,
                        errorMessage = localizedLocationFailed(e.message),
                        searchProgress = SearchProgressState.idle()
                    )
                }
            }
            // Reached only when no saved location exists. searchNearby's general catch then
            // reports the failure.
            throw e
        }
    }

    /**
     * These writes go through the repository. The settings flow reflects them once
     * settingsRepository.settings emits.
     */
    fun updateSearchRadius(radius: Int) {
        viewModelScope.launch { settingsRepository.updateSearchRadius(radius) }
    }

    fun updateMaxResults(count: Int) {
        viewModelScope.launch { settingsRepository.updateMaxResults(count) }
    }

    fun updateLanguage(isRussian: Boolean) {
        viewModelScope.launch { settingsRepository.updateLanguage(isRussian) }
    }

    /**
     * Same sync as in init, but a failure is logged rather than silently dropped.
     */
    fun syncLiveLocationSettingsFromSession() {
        viewModelScope.launch {
            try {
                liveLocationRepository.syncCurrentUserSettingsFromSession()
            } catch (e: Throwable) {
                Log.w("MainViewModel", "Failed to sync location settings from session", e)
            }
        }
    }

    /**
     * consentSeen is always set to true, whichever choice is made. Disabling stops sharing
     * immediately; enabling does not start it here (see ensureLiveLocationSharing).
     */
    fun updateLocationConsent(enabled: Boolean) {
        // The consent update runs first. Sharing stops and the message appears only if the
        // repository call succeeds; a failure shows the server text instead.
        viewModelScope.launch {
            try {
                liveLocationRepository.updateConsent(
                    consentSeen = true,
                    sharingEnabled = enabled
                )

                if (!enabled) {
                    stopLiveLocationSharing()
                }

                _uiState.value = _uiState.value.copy(
                    successMessage = if (settings.value.isRussian) {
                        if (enabled) "Передача геопозиции включена" else "Передача геопозиции отключена"
                    } else {
                        if (enabled) "Location sharing enabled" else "Location sharing disabled"
                    }
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(errorMessage = localizeServerMessage(e.message))
            }
        }
    }

    /**
     * Starts at most one sharing loop, and only when consent was seen, sharing is enabled and the
     * user is logged in. Missing system permission shows a message and starts nothing.
     */
    fun ensureLiveLocationSharing() {
        if (liveLocationSharingJob?.isActive == true) return
        val consentState = settings.value
        if (!consentState.hasSeenLocationConsent || !consentState.isLocationSharingEnabled || !sessionState.value.isLoggedIn) {
            return
        }

        if (!locationManager.hasLocationPermission()) {
            _uiState.value = _uiState.value.copy(
                errorMessage = if (settings.value.isRussian) {
                    "Для передачи геопозиции дайте системное разрешение на доступ к местоположению"
                } else {
                    "Grant the system location permission to share your location"
                }
            )
            return
        }

        // Collects updates with an interval argument of 15 000 ms. The first update seeds
        // currentLocation when none is known yet, and later ones never overwrite it. Each push
        // runs in its own child coroutine, so a slow upload does not hold up the collector, and
        // runCatching drops upload failures.
        liveLocationSharingJob = viewModelScope.launch {
            try {
                locationManager.getLocationUpdates(15_000L).collect { location ->
                    if (_uiState.value.currentLocation == null) {
                        _uiState.value = _uiState.value.copy(
                            isLocating = false,
                            currentLocation = location
                        )
                    }
                    launch {
                        runCatching { liveLocationRepository.pushLiveLocation(location) }
                    }
                }
            } catch (e: SecurityException) {
                Log.w("MainViewModel", "Location permission missing for live sharing", e)
                _uiState.value = _uiState.value.copy(
                    errorMessage = if (settings.value.isRussian) {
                        "Для передачи геопозиции дайте системное разрешение на доступ к местоположению"
                    } else {
                        "Grant the system location permission to share your location"
                    }
                )
                // Stopping here also clears the job field, so a later ensureLiveLocationSharing
                // call can start a new loop.
                stopLiveLocationSharing()
            } catch (e: Exception) {
                Log.w("MainViewModel", "Failed to start live location sharing", e)
                _uiState.value = _uiState.value.copy(
                    errorMessage = localizedLocationFailed(e.message)
                )
                stopLiveLocationSharing()
            }
        }
    }

    /**
     * Cancels the sharing loop and clears the field, so isActive checks see no running job.
     */
    fun stopLiveLocationSharing() {
        liveLocationSharingJob?.cancel()
        liveLocationSharingJob = null
    }

    fun selectPlace(place: NearbyPlace) {
        _uiState.update { it.copy(selectedPlace = place) }
    }

    /**
     * Only the repository is touched. Favorite flags reach the screen through the combine in
     * uiState, not through _uiState.
     */
    fun toggleFavorite(place: NearbyPlace) {
        favoritesRepository.toggle(place)
    }

    fun setCategoryFilter(categoryName: String?) {
        _uiState.value = _uiState.value.copy(selectedCategoryFilter = categoryName)
    }
    
    // Uses settings for filtering
    fun toggleCategory(category: ServiceCategory) {
        viewModelScope.launch {
            val currentSelected = settings.value.selectedCategories.toMutableSet()
            if (currentSelected.contains(category)) {
                if (currentSelected.size > 1) {
                    currentSelected.remove(category)
                }
            } else {
                currentSelected.add(category)
            }
            settingsRepository.updateSelectedCategories(currentSelected)
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun clearSuccess() {
        _uiState.value = _uiState.value.copy(successMessage = null)
    }

    fun openReviewDialog(place: NearbyPlace) {
        _uiState.update { it.copy(reviewDialogPlace = place) }
    }

    fun closeReviewDialog() {
        _uiState.update { it.copy(reviewDialogPlace = null) }
    }

    /**
     * The previous list is cleared and the spinner is set before loading starts, so the dialog
     * never shows another place's reviews.
     */
    fun openReviewsDialog(place: NearbyPlace) {
        _uiState.update {
            it.copy(
                reviewsDialogPlace = place,
                placeReviews = emptyList(),
                isLoadingReviews = true
            )
        }
        viewModelScope.launch {
            loadReviewsForPlace(place)
        }
    }

    fun closeReviewsDialog() {
        _uiState.update {
            it.copy(
                reviewsDialogPlace = null,
                placeReviews = emptyList(),
                isLoadingReviews = false
            )
        }
    }

    /**
     * Without a login, onAuthRequired runs at once on the caller's thread and nothing is sent.
     */
    fun submitReview(
        place: NearbyPlace,
        rating: Int,
        comment: String,
        onAuthRequired: () -> Unit = NoOpSubmitAction
    ) {
        if (!sessionState.value.isLoggedIn) {
            onAuthRequired()
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isSubmittingReview = true, errorMessage = null, successMessage = null) }
            try {
                // If the submit call throws, the catch below shows the error and leaves
                // reviewDialogPlace set, so the dialog stays open.
                val result = placesRepository.submitReview(place, rating, comment)

                // On success isSubmittingReview is cleared inside refreshBusinessSnapshot. The review
                // is saved, so if that refresh throws the dialog still closes with the server's message.
                runCatching { refreshBusinessSnapshot(result.review.businessId, clearReviewDialog = true, originalPlace = place) }
                    .onFailure { _uiState.update { it.copy(isSubmittingReview = false, reviewDialogPlace = null) } }
                // Set after the refresh attempt, so the server's message appears whether or not
                // the refresh succeeded.
                _uiState.update {
                    it.copy(successMessage = localizeServerMessage(result.message))
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isSubmittingReview = false,
                        errorMessage = localizeServerMessage(e.message)
                    )
                }
            }
        }
    }


    /**
     * Sharing stops before auth logout, so no further pushes are launched from this loop.
     */
    fun logout() {
        stopLiveLocationSharing()
        authRepository.logout()
    }

/**
 * Cancels the scheduled search, the running search and the polling loop before handing over to
 * ViewModel cleanup.
 */
override fun onCleared() {
    scheduledSearchJob?.cancel()
    activeSearchJob?.cancel()
    liveUpdatesJob?.cancel()
    super.onCleared()
}

/**
 * Each search starts a fresh progress state: every category row is reset to PENDING, and
 * startedAtMillis is set to now for ETA estimates. Coordinates come from whatever location was
 * known before this run.
 */
private fun startSearchProgress(settings: SearchSettings, categories: List<ServiceCategory>) {
    val startedAt = System.currentTimeMillis()
    _uiState.update { state ->
        state.copy(
            searchProgress = SearchProgressState(
                stage = SearchStage.PREPARING,
                progress = SEARCH_PROGRESS_PREPARE,
                title = localizedPreparingTitle(),
                details = localizedPreparingDetails(settings, categories.size),
                etaSeconds = estimateEtaSeconds(startedAt, SEARCH_PROGRESS_PREPARE),
                visibleCoordinates = visibleCoordinatesForUi(state.currentLocation),
                categories = categories.map { SearchCategoryProgress(it) },
                startedAtMillis = startedAt
            )
        )
    }
}

/**
 * Only the stage fields change; category rows are kept. Progress is clamped to 0..1 for display,
 * but the ETA uses the raw value. The default coordinates argument is read when the call is made,
 * so omitting it keeps the current coordinates.
 */
internal fun updateSearchStage(
    stage: SearchStage,
    progress: Float,
    title: String,
    details: String,
    coordinates: SimpleLocation? = _uiState.value.searchProgress.visibleCoordinates
) {
    _uiState.update { state ->
        val current = state.searchProgress
        // If no start time was recorded, now is used and stored, so later ETAs have a base.
        val startedAt = current.startedAtMillis ?: System.currentTimeMillis()
        state.copy(
            searchProgress = current.copy(
                stage = stage,
                progress = progress.coerceIn(0f, 1f),
                title = title,
                details = details,
                etaSeconds = estimateEtaSeconds(startedAt, progress),
                visibleCoordinates = coordinates,
                startedAtMillis = startedAt
            )
        )
    }
}

/**
 * Only the row for the given category changes. A category not in the list leaves the progress
 * unchanged.
 */
internal fun updateCategoryProgress(
    category: ServiceCategory,
    status: SearchCategoryStatus,
    resultCount: Int
) {
    _uiState.update { state ->
        val current = state.searchProgress
        state.copy(
            searchProgress = current.copy(
                categories = current.categories.map { item ->
                    if (item.category == category) {
                        item.copy(status = status, resultCount = resultCount)
                    } else item
                }
            )
        )
    }
}

/**
 * Marks every category DONE, including any still PENDING or ACTIVE.
 */
private fun buildFinishedProgress(resultCount: Int): SearchProgressState {
    // This reads _uiState.value directly. When called inside an update block, it therefore sees
    // the state from before that block's copy.
    val current = _uiState.value.searchProgress
    return current.copy(
        stage = SearchStage.DONE,
        progress = SEARCH_PROGRESS_DONE,
        title = localizedDoneTitle(),
        details = localizedDoneDetails(resultCount),
        etaSeconds = 0,
        visibleCoordinates = visibleCoordinatesForUi(_uiState.value.currentLocation),
        categories = current.categories.map { it.copy(status = SearchCategoryStatus.DONE) }
    )
}

/**
 * Extrapolates total time from elapsed time and the current fraction. Example: 2 000 ms elapsed at
 * 0.26 gives a total of 7 692 ms, so 5 692 ms remain and 5 s is shown. Elapsed time is at least
 * 250 ms, and an in-progress ETA is at least 1 s. It returns 0 at completion and null when there
 * is no progress yet.
 */
private fun estimateEtaSeconds(startedAtMillis: Long, progress: Float): Int? {
    if (progress <= 0f || progress >= 1f) return if (progress >= 1f) 0 else null
    val elapsed = (System.currentTimeMillis() - startedAtMillis).coerceAtLeast(250L)
    val estimatedTotal = (elapsed / progress).toLong().coerceAtLeast(elapsed)
    val remaining = estimatedTotal - elapsed
    return (remaining / 1_000.0).toInt().coerceAtLeast(1)
}

/**
 * Coordinates are shown in progress only while location sharing is enabled; otherwise null hides
 * them.
 */
internal fun visibleCoordinatesForUi(location: SimpleLocation?): SimpleLocation? {
    return if (settings.value.isLocationSharingEnabled) location else null
}

/**
 * Latitude and longitude are truncated to thousandths of a degree, so small moves inside the same
 * cell give the same fingerprint. Example: 55.75123, 37.61789, radius 1000, limit 20 gives
 * "55751|37617|1000|20|" followed by the category names joined by commas.
 */
private fun buildSearchFingerprint(
    location: SimpleLocation,
    radiusMeters: Int,
    maxResults: Int,
    categories: List<ServiceCategory>,
): String {
    val lat = (location.latitude * 1000.0).toInt()
    val lng = (location.longitude * 1000.0).toInt()
    return listOf(
        lat,
        lng,
        radiusMeters,
        maxResults,
        categories.joinToString(separator = ",", transform = CategoryNameSelector)
    ).joinToString(separator = "|")
}

/**
 * Polls every 20 s for as long as the view model lives. A pass is skipped when the list holds no
 * registered business. A non-empty refreshed list replaces the results, and each selected or
 * dialog place is swapped for its refreshed copy by id, or kept if absent. Favorite flags are
 * reapplied by uiState's combine. Failures are logged and the loop continues.
 */
private fun ensureLiveUpdates() {
    if (liveUpdatesJob?.isActive == true) return
    liveUpdatesJob = viewModelScope.launch {
        while (true) {
            delay(LIVE_UPDATES_INTERVAL_MS)
            val state = _uiState.value
            if (state.searchResults.isEmpty() || state.searchResults.none { it.isRegisteredBusiness }) {
                continue
            }

            try {
                val updatedResults = placesRepository.refreshBusinessSnapshots(
                    places = state.searchResults,
                    userLatitude = state.currentLocation?.latitude,
                    userLongitude = state.currentLocation?.longitude
                )
                if (updatedResults.isNotEmpty()) {
                    _uiState.update { current ->
                        current.copy(
                            searchResults = updatedResults,
                            selectedPlace = updatedResults.firstOrNull { it.id == current.selectedPlace?.id }
                                ?: current.selectedPlace,
                            reviewDialogPlace = updatedResults.firstOrNull { it.id == current.reviewDialogPlace?.id }
                                ?: current.reviewDialogPlace,
                            reviewsDialogPlace = updatedResults.firstOrNull { it.id == current.reviewsDialogPlace?.id }
                                ?: current.reviewsDialogPlace,
                            lastUpdatedAt = System.currentTimeMillis()
                        )
                    }
                }
            } catch (e: Throwable) {
                Log.w("MainViewModel", "Live business refresh failed", e)
            }
        }
    }
}

/**
 * Both texts are returned by localizeServerMessage when the server reports a submitted or updated
 * review.
 */
private fun localizedReviewAdded(): String {
    return if (settings.value.isRussian) "Отзыв успешно добавлен" else "Review added successfully"
}

private fun localizedReviewUpdated(): String {
    return if (settings.value.isRussian) "Отзыв успешно обновлен" else "Review updated successfully"
}

/**
 * Fetches one business and replaces every held copy whose id matches either the refreshed place or
 * originalPlace. A place known under another id is therefore still swapped. Distance coordinates
 * fall back to the original place when no user location is known. The isFavorite flags are
 * combined with OR, so a favorite is never lost.
 */
private suspend fun refreshBusinessSnapshot(
    businessId: Long,
    clearReviewDialog: Boolean,
    originalPlace: NearbyPlace? = null
) {
    val refreshedPlace = placesRepository.getBusinessSnapshot(
        businessId = businessId,
        userLatitude = _uiState.value.currentLocation?.latitude ?: originalPlace?.latitude,
        userLongitude = _uiState.value.currentLocation?.longitude ?: originalPlace?.longitude
    )

    _uiState.update { state ->
        val updatedResults = state.searchResults.map { place ->
            when {
                place.id == refreshedPlace.id -> refreshedPlace.copy(isFavorite = place.isFavorite || refreshedPlace.isFavorite)
                originalPlace != null && place.id == originalPlace.id -> refreshedPlace.copy(isFavorite = place.isFavorite || refreshedPlace.isFavorite)
                else -> place
            }
        }

        state.copy(
            searchResults = updatedResults,
            selectedPlace = state.selectedPlace?.let { selected ->
                when {
                    selected.id == refreshedPlace.id -> refreshedPlace.copy(isFavorite = selected.isFavorite || refreshedPlace.isFavorite)
                    originalPlace != null && selected.id == originalPlace.id -> refreshedPlace.copy(isFavorite = selected.isFavorite || refreshedPlace.isFavorite)
                    else -> selected
                }
            },
            isSubmittingReview = false,
            reviewDialogPlace = if (clearReviewDialog) null else state.reviewDialogPlace?.let { current ->
                when {
                    current.id == refreshedPlace.id -> refreshedPlace.copy(isFavorite = current.isFavorite || refreshedPlace.isFavorite)
                    originalPlace != null && current.id == originalPlace.id -> refreshedPlace.copy(isFavorite = current.isFavorite || refreshedPlace.isFavorite)
                    else -> current
                }
            },
            reviewsDialogPlace = state.reviewsDialogPlace?.let { current ->
                when {
                    current.id == refreshedPlace.id -> refreshedPlace.copy(isFavorite = current.isFavorite || refreshedPlace.isFavorite)
                    originalPlace != null && current.id == originalPlace.id -> refreshedPlace.copy(isFavorite = current.isFavorite || refreshedPlace.isFavorite)
                    else -> current
                }
            },
            lastUpdatedAt = System.currentTimeMillis()
        )
    }

    // Reloads the list when the reviews dialog shows this business, so a new review appears in it.
    if (_uiState.value.reviewsDialogPlace?.id == refreshedPlace.id) {
        loadReviewsForPlace(refreshedPlace)
    }
}

/**
 * The business id is parsed from the place id after dropping an optional "server_" prefix:
 * "server_42" gives 42 and "42" also gives 42. Any id that is not numeric gets an empty list and
 * no request.
 */
private suspend fun loadReviewsForPlace(place: NearbyPlace) {
    val businessId = place.id.removePrefix("server_").toLongOrNull()

    if (businessId == null) {
        _uiState.update {
            it.copy(
                reviewsDialogPlace = place,
                placeReviews = emptyList(),
                isLoadingReviews = false
            )
        }
        return
    }

    // Reviews are sorted with ReviewCreatedAtDescending. On failure the list is emptied and the
    // error is shown, while the dialog stays open.
    runCatching { placesRepository.getBusinessReviews(businessId) }
        .onSuccess { businessReviews ->
            _uiState.update {
                // Keeps the dialog's current place and falls back to the requested one if it was
                // cleared.
                it.copy(
                    isLoadingReviews = false,
                    reviewsDialogPlace = it.reviewsDialogPlace ?: place,
                    placeReviews = businessReviews
                        .sortedWith(ReviewCreatedAtDescending())
                )
            }
        }
        .onFailure { error ->
            _uiState.update {
                it.copy(
                    isLoadingReviews = false,
                    errorMessage = localizeServerMessage(error.message),
                    placeReviews = emptyList()
                )
            }
        }
}

/**
 * Maps known server phrases to localized text by substring, checking them in order so the first
 * match wins. Example: "HTTP 401: Invalid auth token" becomes the session-expired text. A blank
 * message gives a generic error, and any other message is returned trimmed but untranslated.
 */
private fun localizeServerMessage(rawMessage: String?): String {
    val message = rawMessage.orEmpty().trim()
    if (message.isBlank()) return if (settings.value.isRussian) "Произошла ошибка" else "An error occurred"
    val isRussian = settings.value.isRussian

    if (message.contains("Login required")) {
        return if (isRussian) "Для отзыва нужно войти в аккаунт" else "Login required to leave a review"
    }
    if (message.contains("Invalid auth token")) {
        return if (isRussian) "Сессия устарела. Войдите заново" else "Session expired. Please sign in again"
    }
    if (message.contains("rating must be between 1 and 5")) {
        return if (isRussian) "Оценка должна быть от 1 до 5" else "Rating must be between 1 and 5"
    }
    if (message.contains("Business not found")) {
        return if (isRussian) "Объект не найден" else "Business not found"
    }
    if (message.contains("Only approved businesses can be reviewed")) {
        return if (isRussian) "Отзыв можно оставить только для подтвержденного объекта" else "Only approved businesses can be reviewed"
    }
    if (message.contains("Review submitted")) return localizedReviewAdded()
    if (message.contains("Review updated")) return localizedReviewUpdated()
    return message
}

/**
 * The stage texts below read settings.value at call time, so a language change applies from the
 * next stage update.
 */
private fun localizedLocatingTitle(): String {
    return if (settings.value.isRussian) "Определяем местоположение" else "Detecting your location"
}

private fun localizedLocatingDetails(): String {
    return if (settings.value.isRussian) "Проверяем GPS и подготавливаем точку поиска" else "Checking GPS and preparing the search point"
}

private fun localizedPreparingTitle(): String {
    return if (settings.value.isRussian) "Подготавливаем поиск" else "Preparing search"
}

private fun localizedPreparingDetails(searchSettings: SearchSettings, categoryCount: Int): String {
    return if (settings.value.isRussian) {
        "Радиус ${searchSettings.searchRadiusMeters} м, категорий: $categoryCount, лимит: ${searchSettings.maxResults}"
    } else {
        "Radius ${searchSettings.searchRadiusMeters} m, categories: $categoryCount, limit: ${searchSettings.maxResults}"
    }
}

private fun localizedLoadingCacheTitle(): String {
    return if (settings.value.isRussian) "Проверяем кэш" else "Checking cache"
}

private fun localizedLoadingCacheDetails(): String {
    return if (settings.value.isRussian) {
        "Сначала покажем сохранённые места, если они уже есть"
    } else {
        "We will show saved places first if they are already available"
    }
}

private fun localizedLoadingMapTitle(): String {
    return if (settings.value.isRussian) "Готовим зону поиска" else "Preparing search area"
}

private fun localizedLoadingMapDetails(radiusMeters: Int): String {
    return if (settings.value.isRussian) {
        "Строим область вокруг точки поиска в радиусе $radiusMeters м"
    } else {
        "Building the area around your search point within $radiusMeters m"
    }
}

/**
 * The two category texts are internal so category search code elsewhere in the module can label
 * its stage. The index is printed exactly as passed.
 */
internal fun localizedSearchingCategoriesTitle(): String {
    return if (settings.value.isRussian) "Ищем объекты по категориям" else "Searching categories"
}

internal fun localizedSearchingCategoriesDetails(index: Int, total: Int, category: ServiceCategory): String {
    return if (settings.value.isRussian) {
        "Слой $index из $total: ${category.getTitle(true)}"
    } else {
        "Layer $index of $total: ${category.getTitle(false)}"
    }
}

private fun localizedMergingResultsTitle(): String {
    return if (settings.value.isRussian) "Собираем результаты" else "Combining results"
}

private fun localizedMergingResultsDetails(): String {
    return if (settings.value.isRussian) "Убираем дубли и сортируем ближайшие объекты" else "Removing duplicates and sorting the nearest places"
}

private fun localizedDoneTitle(): String {
    return if (settings.value.isRussian) "Поиск завершён" else "Search complete"
}

private fun localizedDoneDetails(count: Int): String {
    return if (settings.value.isRussian) "Найдено объектов: $count" else "Places found: $count"
}

private fun localizedDoneDetailsFromCache(count: Int): String {
    return if (settings.value.isRussian) {
        "Показаны сохранённые результаты: $count"
    } else {
        "Showing saved results: $count"
    }
}

private fun localizedFallbackLocationDetails(): String {
    return if (settings.value.isRussian) {
        "Используем последние сохранённые координаты, пока GPS недоступен"
    } else {
        "Using the last saved coordinates while GPS is unavailable"
    }
}

/**
 * The reason is appended only when it is non-blank. Example: "timeout" gives "Could not get
 * location: timeout", and null gives just "Could not get location".
 */
private fun localizedLocationFailed(message: String?): String {
    val suffix = message?.takeIf { it.isNotBlank() }?.let { ": $it" }.orEmpty()
    return if (settings.value.isRussian) "Не удалось определить местоположение$suffix" else "Could not get location$suffix"
}

private fun localizedNoResults(): String {
    return if (settings.value.isRussian) "Ничего не найдено поблизости" else "No nearby places found"
}

/**
 * A PlaceSearchException gets text for its reason. For UNKNOWN, the technical message is appended
 * when it is non-blank. Any other error appends its own message, and null gives a plain "Search
 * failed".
 */
private fun localizedSearchFailed(error: Throwable?): String {
    val isRussian = settings.value.isRussian

    if (error is PlacesRepository.PlaceSearchException) {
        return when (error.reason) {
            PlacesRepository.PlaceSearchFailureReason.NETWORK -> if (isRussian) {
                "Проблема с сетью. Проверьте интернет и повторите попытку"
            } else {
                "Network problem. Check your connection and try again"
            }
            PlacesRepository.PlaceSearchFailureReason.SERVER_BUSY -> if (isRussian) {
                "Сервис поиска временно перегружен. Попробуйте позже"
            } else {
                "The search service is temporarily busy. Please try again later"
            }
            PlacesRepository.PlaceSearchFailureReason.TOO_MANY_REQUESTS -> if (isRussian) {
                "Слишком много запросов. Попробуйте еще раз чуть позже"
            } else {
                "Too many requests. Please try again a little later"
            }
            PlacesRepository.PlaceSearchFailureReason.DATA_ERROR -> if (isRussian) {
                "Сервис поиска вернул некорректные данные. Попробуйте повторить запрос"
            } else {
                "The search service returned invalid data. Please retry the request"
            }
            PlacesRepository.PlaceSearchFailureReason.UNKNOWN -> {
                val technicalMessage = error.technicalMessage.takeIf { it.isNotBlank() }
                if (isRussian) {
                    "Поиск не выполнен${technicalMessage?.let { ": $it" }.orEmpty()}"
                } else {
                    "Search failed${technicalMessage?.let { ": $it" }.orEmpty()}"
                }
            }
        }
    }

    val fallbackMessage = error?.message?.takeIf { it.isNotBlank() }
    return if (isRussian) {
        "Поиск не выполнен${fallbackMessage?.let { ": $it" }.orEmpty()}"
    } else {
        "Search failed${fallbackMessage?.let { ": $it" }.orEmpty()}"
    }
}

/**
 * Used when some places were found but a category failed. DATA_ERROR, UNKNOWN and errors that are
 * not PlaceSearchException all share one text.
 */
private fun localizedNonBlockingSearchWarning(error: Throwable): String {
    val isRussian = settings.value.isRussian

    if (error is PlacesRepository.PlaceSearchException) {
        return when (error.reason) {
            PlacesRepository.PlaceSearchFailureReason.TOO_MANY_REQUESTS -> if (isRussian) {
                "Показаны сохраненные результаты. Слишком много запросов, новые места появятся чуть позже"
            } else {
                "Showing saved results. Too many requests right now, new places will appear a little later"
            }
            PlacesRepository.PlaceSearchFailureReason.SERVER_BUSY -> if (isRussian) {
                "Показаны сохраненные результаты. Сервис поиска временно перегружен"
            } else {
                "Showing saved results. The search service is temporarily busy"
            }
            PlacesRepository.PlaceSearchFailureReason.NETWORK -> if (isRussian) {
                "Показаны сохраненные результаты. Сейчас есть проблема с сетью"
            } else {
                "Showing saved results. There is a network problem right now"
            }
            PlacesRepository.PlaceSearchFailureReason.DATA_ERROR,
            PlacesRepository.PlaceSearchFailureReason.UNKNOWN -> if (isRussian) {
                "Показаны сохраненные результаты. Часть новых мест временно недоступна"
            } else {
                "Showing saved results. Some new places are temporarily unavailable"
            }
        }
    }

    return if (isRussian) {
        "Показаны сохраненные результаты. Часть новых мест временно недоступна"
    } else {
        "Showing saved results. Some new places are temporarily unavailable"
    }
}

private fun localizedUsingSavedLocation(): String {
    return if (settings.value.isRussian) {
        "Используем уже найденное местоположение"
    } else {
        "Using the previously detected location"
    }
}

    /**
     * Completeness score used at both merge steps to choose among copies with the same id; it
     * ranges from 0 to 13. Example: a registered business with a rating, 10 ratings and an
     * address, but no website or phone, scores 5+3+2+1 = 11.
     */
    internal fun scorePlace(place: NearbyPlace): Int {
        var score = 0
        if (place.isRegisteredBusiness) score += 5
        if (place.rating != null) score += 3
        if ((place.totalRatings ?: 0) > 0) score += 2
        if (place.address.isNotBlank()) score += 1
        if (!place.website.isNullOrBlank()) score += 1
        if (!place.phoneNumber.isNullOrBlank()) score += 1
        return score
    }
}

/**
 * Matches by id, the key FavoritesRepository stores favorites under.
 */
private fun NearbyPlace.isSameAs(other: NearbyPlace): Boolean = id == other.id
