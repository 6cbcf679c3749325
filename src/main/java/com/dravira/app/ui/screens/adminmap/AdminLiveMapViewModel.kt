/*
 * Polls the repository for admin live user locations every eight seconds and publishes each result
 * as a new AdminLiveMapUiState. Polling starts in init. Each refresh copies the latest state, so
 * the shown users and the selection survive a failed request. Error messages are turned into
 * Russian or English text using the settings flow, whose value stays at the default SearchSettings
 * until something collects it.
 */
package com.dravira.app.ui.screens.adminmap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.AdminLiveUserLocation
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.repository.LiveLocationRepository
import com.dravira.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Pause after each refresh finishes, so the real period is this plus the request time.
 */
private const val ADMIN_MAP_REFRESH_MS = 8_000L

@HiltViewModel
class AdminLiveMapViewModel @Inject constructor(
    private val liveLocationRepository: LiveLocationRepository,
    settingsRepository: SettingsRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(AdminLiveMapUiState())
    val uiState: StateFlow<AdminLiveMapUiState> = _uiState.asStateFlow()

    val settings: StateFlow<SearchSettings> = settingsRepository.settings.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        SearchSettings()
    )

    /**
     * Holds the loop launched by startPolling, so a second loop is not started while it is active.
     */
    private var pollingJob: Job? = null

    /**
     * The admin check must come before the broader "auth" match; a null message trims to empty and
     * yields the generic failure text.
     */
    private fun localizedError(message: String?): String {
        val isRussian = settings.value.isRussian
        val raw = message?.trim().orEmpty()
        return when {
            raw.contains("Admin access required") -> if (isRussian) {
                "Карта пользователей доступна только администратору"
            } else {
                "The live users map is available to admins only"
            }
            // Case-insensitive, so "Authentication required" from the repository matches too.
            raw.contains("auth", ignoreCase = true) -> if (isRussian) {
                "Нужно войти в аккаунт администратора"
            } else {
                "Please sign in to an admin account"
            }
            raw.isBlank() -> if (isRussian) {
                "Не удалось загрузить карту пользователей"
            } else {
                "Failed to load the live users map"
            }
            else -> raw
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    init {
        startPolling()
    }

    /**
     * Returns the launched job so the polling loop can wait for the fetch to finish.
     */
    fun refresh(): Job =
        viewModelScope.launch {
            val currentState = _uiState.value
            // Shows the spinner only while nothing is on screen; later refreshes update over the
            // existing list.
            _uiState.value = currentState.copy(
                isLoading = currentState.users.isEmpty(),
                errorMessage = null
            )
            try {
                val users = liveLocationRepository.getAdminLiveUsersMap()
                // Re-reads the state so a selection made during the request is kept; e.g. selected
                // user 7 missing from a new list of 3 and 5 falls back to 3, and an empty list
                // clears the selection.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    users = users,
                    lastUpdatedAt = System.currentTimeMillis(),
                    // Keep the previously selected user if still present, otherwise fall back to the first one
                    selectedUser = _uiState.value.selectedUser?.let { selected ->
                        users.firstOrNull { it.userId == selected.userId } ?: users.firstOrNull()
                    } ?: users.firstOrNull()
                )
            } catch (error: Exception) {
                // The old users stay visible, and the timestamp records the attempt rather than
                // the age of the data.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    errorMessage = localizedError(error.message),
                    lastUpdatedAt = System.currentTimeMillis()
                )
            }
        }

    fun selectUser(user: AdminLiveUserLocation) {
        _uiState.value = _uiState.value.copy(selectedUser = user)
    }

    fun startPolling() {
        if (pollingJob?.isActive == true) return
        pollingJob = viewModelScope.launch {
            while (true) {
                // Each poll waits for its request, so responses cannot overlap and land out of
                // order. Cancelling the loop leaves an in-flight request running.
                refresh().join()
                delay(ADMIN_MAP_REFRESH_MS)
            }
        }
    }

    /**
     * Clearing the field lets a later startPolling launch a new loop.
     */
    fun stopPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }
}
