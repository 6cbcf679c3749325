/*
 * Keeps the state of the screen listing the signed-in user's businesses and favourite places,
 * along with two review dialogs: one for writing a review and one for reading reviews. The init
 * block combines session and favourites. Every emission copies user data into the single
 * `_uiState`, and a signed-in emission also reloads businesses through `refresh`. Submitting a
 * review calls the repository, refreshes the reviewed place's snapshot in favourites and in the
 * open reviews dialog, then shows a message. Server messages pass through `localizeServerMessage`,
 * which picks English or Russian from `settings`.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.FavoritesRepository
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.data.session.SessionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MyBusinessesViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    private val favoritesRepository: FavoritesRepository,
    private val authRepository: AuthRepository,
    private val sessionRepository: SessionRepository,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Every change replaces the whole state with a `copy`, so fields a method does not name keep
     * their current values.
     */
    private val _uiState = MutableStateFlow(MyBusinessesUiState())
    val uiState: StateFlow<MyBusinessesUiState> = _uiState.asStateFlow()

    val sessionState: StateFlow<SessionState> = sessionRepository.sessionState
    /**
     * Before the first emission, or once sharing has stopped, `settings.value` holds the default
     * `SearchSettings()`, and `localizeServerMessage` reads whatever value is there.
     */
    val settings: StateFlow<SearchSettings> = settingsRepository.settings
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SearchSettings())

    init {
        viewModelScope.launch {
            // Emits only after both flows have emitted once, then again on each change to either
            // flow. A change in favourites alone therefore also triggers a business reload while
            // signed in.
            combine(
                sessionRepository.sessionState,
                favoritesRepository.favoritePlaces,
            ) { session, favorites ->
                session to favorites
            }.collect { (session, favorites) ->
                _uiState.value = _uiState.value.copy(
                    favorites = favorites,
                    userName = session.user?.name.orEmpty(),
                    isCurrentUserAdmin = session.user?.isAdmin == true,
                    isLoggedIn = session.isLoggedIn,
                )
                if (session.isLoggedIn) {
                    refresh()
                } else {
                    // A signed-out session empties the business list and stops the spinner without
                    // calling the server.
                    _uiState.value = _uiState.value.copy(isLoading = false, businesses = emptyList())
                }
            }
        }
    }

    fun refresh() {
        // Does nothing when signed out, so callers need not check the session themselves.
        if (!sessionState.value.isLoggedIn) return

        viewModelScope.launch {
            // Clears any earlier error so a retry starts with no message shown.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

            try {
                // Fetched before the state is read, so changes made meanwhile (an opened dialog) stay.
                val businesses = placesRepository.getMyBusinesses()
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    businesses = businesses,
                )
            } catch (e: Exception) {
                // Stores the exception text unchanged, which can be null.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = e.message,
                )
            }
        }
    }

    fun deleteBusiness(id: Long) {
        viewModelScope.launch {
            try {
                placesRepository.deleteBusiness(id)
                // Reloads only after the delete succeeds. A failure in the reload is handled
                // inside `refresh`'s own coroutine, not by this catch block.
                refresh()
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(errorMessage = e.message)
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(errorMessage = null) }
    }

    fun clearSuccess() {
        _uiState.update { it.copy(successMessage = null) }
    }

    fun removeFavorite(placeId: String) {
        // `uiState.favorites` is updated through the init collector once `favoritePlaces` emits.
        favoritesRepository.remove(placeId)
    }

    fun openReviewsDialog(place: NearbyPlace) {
        // Clears reviews left from an earlier place and shows loading before the fetch starts.
        _uiState.update {
            it.copy(
                reviewsDialogPlace = place,
                placeReviews = emptyList(),
                isLoadingReviews = true,
            )
        }
        viewModelScope.launch {
            loadReviewsForPlace(place)
        }
    }

    /**
     * `reviewDialogPlace` is the write dialog. `reviewsDialogPlace` is the read-only list, which
     * `closeReviewsDialog` resets.
     */
    fun closeReviewDialog() {
        _uiState.update { it.copy(reviewDialogPlace = null) }
    }

    fun closeReviewsDialog() {
        _uiState.update {
            it.copy(
                reviewsDialogPlace = null,
                placeReviews = emptyList(),
                isLoadingReviews = false,
            )
        }
    }

    fun openReviewDialog(place: NearbyPlace) {
        _uiState.update { it.copy(reviewDialogPlace = place) }
    }

    fun logout() {
        authRepository.logout()
    }

    fun submitReview(place: NearbyPlace, rating: Int, comment: String, onAuthRequired: () -> Unit = {}) {
        // When signed out, only the callback runs and no request or state change happens.
        if (!sessionState.value.isLoggedIn) {
            onAuthRequired()
            return
        }

        viewModelScope.launch {
            // Clears both messages so an old success or error is not shown next to the new result.
            _uiState.update {
                it.copy(
                    isSubmittingReview = true,
                    errorMessage = null,
                    successMessage = null,
                )
            }

            try {
                val result = placesRepository.submitReview(
                    place = place,
                    rating = rating,
                    comment = comment,
                )
                // The review is saved, so a failed snapshot fetch only leaves the old snapshot; the
                // dialog still closes with the server's message.
                runCatching { refreshFavoriteSnapshot(result.review.businessId, place) }
                // Clearing `reviewDialogPlace` closes the write dialog only after the save
                // succeeds.
                _uiState.update {
                    it.copy(
                        isSubmittingReview = false,
                        reviewDialogPlace = null,
                        successMessage = localizeServerMessage(result.message),
                    )
                }
            } catch (e: Exception) {
                // On failure the write dialog stays open so the user can retry.
                _uiState.update {
                    it.copy(
                        isSubmittingReview = false,
                        errorMessage = localizeServerMessage(e.message),
                    )
                }
            }
        }
    }

    /**
     * Passes the original place's latitude and longitude as the user position, or nulls when no
     * place is given.
     */
    private suspend fun refreshFavoriteSnapshot(serverBusinessId: Long, originalPlace: NearbyPlace? = null) {
        val snapshot = placesRepository.getBusinessSnapshot(
            businessId = serverBusinessId,
            userLatitude = originalPlace?.latitude,
            userLongitude = originalPlace?.longitude,
        )
        _uiState.update { state ->
            state.copy(
                favorites = state.favorites.map { favorite ->
                    when {
                        // A favourite matches either by the snapshot's id or by the original
                        // place's id. For example, a favourite "abc" reviewed as server business
                        // 42 is replaced by the "server_42" snapshot.
                        favorite.id == snapshot.id -> snapshot.copy(isFavorite = true)
                        originalPlace != null && favorite.id == originalPlace.id -> snapshot.copy(isFavorite = true)
                        else -> favorite
                    }
                },
                reviewsDialogPlace = state.reviewsDialogPlace?.let { reviewsPlace ->
                    when {
                        reviewsPlace.id == snapshot.id -> snapshot.copy(isFavorite = true)
                        originalPlace != null && reviewsPlace.id == originalPlace.id -> snapshot.copy(isFavorite = true)
                        else -> reviewsPlace
                    }
                },
            )
        }
        // Reloads reviews only when the open reviews dialog now shows this snapshot.
        if (_uiState.value.reviewsDialogPlace?.id == snapshot.id) {
            loadReviewsForPlace(snapshot)
        }
        // The snapshot is stored in the repository too, so its current list keeps it.
        favoritesRepository.upsertMatching(snapshot, setOfNotNull(originalPlace?.id))
        // Replaces the favourites mapped above with the repository's current list after the
        // upsert.
        _uiState.update {
            it.copy(favorites = favoritesRepository.favoritePlaces.value)
        }
    }

    private suspend fun loadReviewsForPlace(place: NearbyPlace) {
        // Only places with a "server_<id>" id have reviews on the server.
        val businessId = place.id.removePrefix("server_").toLongOrNull()
        // Without a numeric id, the dialog shows no reviews and loading stops without a server
        // call.
        if (businessId == null) {
            _uiState.update {
                it.copy(
                    placeReviews = emptyList(),
                    isLoadingReviews = false,
                    reviewsDialogPlace = place,
                )
            }
            return
        }

        runCatching {
            placesRepository.getBusinessReviews(businessId)
        }.onSuccess { reviews ->
            _uiState.update {
                // Newest reviews come first. Reviews with equal `createdAt` keep the server's
                // order because the sort is stable.
                it.copy(
                    isLoadingReviews = false,
                    placeReviews = reviews.sortedByDescending { review -> review.createdAt },
                )
            }
        }.onFailure { throwable ->
            _uiState.update {
                // A failed load clears the list and shows a localized error, but the dialog stays
                // open.
                it.copy(
                    isLoadingReviews = false,
                    errorMessage = localizeServerMessage(throwable.message),
                    placeReviews = emptyList(),
                )
            }
        }
    }

    private fun localizeServerMessage(rawMessage: String?): String {
        val message = rawMessage.orEmpty().trim()
        // A null, empty or whitespace-only message becomes a generic error in the chosen language.
        if (message.isBlank()) {
            return if (settings.value.isRussian) "Произошла ошибка" else "An error occurred"
        }

        val ru = settings.value.isRussian

        // Matches by substring in this order and the first match wins, so "Error: Business not
        // found." maps to the business-not-found text. Unmatched messages are returned trimmed but
        // otherwise unchanged.
        return when {
            message.contains("Login required") -> if (ru) "Для отзыва нужно войти в аккаунт" else "Login required to leave a review"
            message.contains("Invalid auth token") -> if (ru) "Сессия устарела. Войдите заново" else "Session expired. Please sign in again"
            message.contains("rating must be between 1 and 5") -> if (ru) "Оценка должна быть от 1 до 5" else "Rating must be between 1 and 5"
            message.contains("Business not found") -> if (ru) "Объект не найден" else "Business not found"
            message.contains("Only approved businesses can be reviewed") -> if (ru) "Отзыв можно оставить только для подтверждённого объекта" else "Only approved businesses can be reviewed"
            message.contains("Review submitted") -> if (ru) "Отзыв успешно добавлен" else "Review added successfully"
            message.contains("Review updated") -> if (ru) "Отзыв успешно обновлён" else "Review updated successfully"
            else -> message
        }
    }
}
