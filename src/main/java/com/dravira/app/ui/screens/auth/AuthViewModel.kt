/*
 * Validates and submits a login or registration form kept in a single state flow, and turns error
 * text into English or Russian messages. Callers edit fields through update and then call submit.
 * submit checks the required fields before it launches the repository call. On success the form
 * resets to an empty login form; on failure the submitted snapshot comes back with an error.
 */
package com.dravira.app.ui.screens.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.data.session.SessionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository,
    sessionRepository: SessionRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()
    val sessionState: StateFlow<SessionState> = sessionRepository.sessionState
    /**
     * localizedMessage reads this value directly, so until the settings flow emits it sees the
     * default SearchSettings().
     */
    val settings: StateFlow<SearchSettings> = settingsRepository.settings.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = SearchSettings()
    )

    /**
     * Applies the lambda to the current state and stores the result, for example update {
     * it.copy(email = x) }.
     */
    fun update(update: (AuthUiState) -> AuthUiState) {
        _uiState.value = update(_uiState.value)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    fun submit() {
        val s = _uiState.value
        // Blank means empty or whitespace only, so "  " fails here; these errors are set without
        // launching anything.
        if (s.email.isBlank() || s.password.isBlank()) {
            _uiState.value = s.copy(errorMessage = localizedMessage("Email and password are required"))
            return
        }
        if (!s.isLoginMode && s.name.isBlank()) {
            _uiState.value = s.copy(errorMessage = localizedMessage("Name is required"))
            return
        }
        viewModelScope.launch {
            // Starts from the snapshot s taken before the launch and clears any earlier error.
            _uiState.value = s.copy(isSubmitting = true, errorMessage = null)
            try {
                if (s.isLoginMode) authRepository.login(s.email.trim(), s.password)
                else authRepository.register(s.name.trim(), s.email.trim(), s.password)
                // A fresh AuthUiState empties name, email and password and switches back to login
                // mode.
                _uiState.value = AuthUiState(isLoginMode = true)
            } catch (e: Exception) {
                // Keeps the submitted inputs; a null or blank exception message becomes the
                // generic error text.
                _uiState.value = s.copy(isSubmitting = false, errorMessage = localizedMessage(e.message))
            }
        }
    }

    private fun localizedMessage(message: String?): String {
        val ru = settings.value.isRussian
        val raw = message?.trim().orEmpty()
        if (raw.isBlank()) return if (ru) "Произошла ошибка" else "An error occurred"

        if (raw.contains("Email and password are required")) {
            return if (ru) "Email и пароль обязательны" else "Email and password are required"
        }
        if (raw.contains("Name is required")) {
            return if (ru) "Имя обязательно" else "Name is required"
        }
        if (raw.contains("invalid credentials")) {
            return if (ru) "Неверный email или пароль" else "Invalid email or password"
        }
        if (raw.contains("user already exists") || raw.contains("email already exists")) {
            return if (ru) "Пользователь с таким email уже существует" else "A user with this email already exists"
        }
        if (raw.contains("network")) {
            return if (ru) "Ошибка сети. Проверьте подключение к интернету" else "Network error. Check your internet connection"
        }
        return raw
    }
}
