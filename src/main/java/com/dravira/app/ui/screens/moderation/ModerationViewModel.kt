/*
 * Keeps the moderation screen state in one flow and updates it from repository calls launched in
 * viewModelScope. Loading starts at construction and runs again after each successful moderation.
 * Badge rules are edited locally through updateBadgeSettings and are only sent by
 * saveBadgeSettings, whose returned value replaces the local copy. Failures, except a failed badge
 * settings fetch, appear as errorMessage until clearError resets it.
 */
package com.dravira.app.ui.screens.moderation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ModerationViewModel @Inject constructor(
    private val placesRepository: PlacesRepository,
    settingsRepository: SettingsRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(ModerationUiState())
    val uiState: StateFlow<ModerationUiState> = _uiState.asStateFlow()

    /**
     * Search settings stay collected while there is a subscriber and for 5 seconds after the last
     * one leaves, starting from default SearchSettings.
     */
    val settings = settingsRepository.settings.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        SearchSettings()
    )

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            try {
                val businesses = placesRepository.getPendingBusinesses()
                // A failed badge settings fetch falls back to defaults instead of failing the
                // whole refresh, so the business list still loads.
                val settings = runCatching { placesRepository.getBadgeSettings() }.getOrDefault(BadgeRuleSettings())
                _uiState.value = ModerationUiState(businesses = businesses, badgeSettings = settings)
            } catch (error: Exception) {
                // Replacing the whole state clears isLoading, but it also drops the current list
                // and any unsaved badge edits.
                _uiState.value = ModerationUiState(errorMessage = error.message)
            }
        }
    }

    fun moderate(registrationId: Long, approve: Boolean) {
        viewModelScope.launch {
            try {
                placesRepository.moderateBusiness(registrationId, approve, null)
                // refresh launches its own coroutine, so this returns before the list reloads.
                refresh()
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun updateBadgeSettings(transform: (BadgeRuleSettings) -> BadgeRuleSettings) {
        _uiState.value = _uiState.value.copy(badgeSettings = transform(_uiState.value.badgeSettings))
    }

    fun saveBadgeSettings() {
        viewModelScope.launch {
            try {
                val updated = placesRepository.updateBadgeSettings(_uiState.value.badgeSettings)
                _uiState.value = _uiState.value.copy(badgeSettings = updated)
            } catch (error: Exception) {
                _uiState.value = _uiState.value.copy(errorMessage = error.message)
            }
        }
    }

}
