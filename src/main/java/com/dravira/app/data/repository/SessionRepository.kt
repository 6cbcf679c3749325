/*
 * Keeps the logged-in user in private SharedPreferences and publishes it through a StateFlow that
 * callers observe or read with currentUser(). The stored state is read once, at construction;
 * saveUser and clear then change both the preferences and the flow.
 */
package com.dravira.app.data.repository

import android.content.Context
import android.content.SharedPreferences

import com.dravira.app.data.session.SessionState
import com.dravira.app.data.session.SessionUser

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SessionRepository @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE)
    /**
     * Loaded synchronously during construction, so the first value already reflects disk; every
     * state created here has isInitialized true.
     */
    private val _sessionState = MutableStateFlow(loadSession())
    val sessionState: StateFlow<SessionState> = _sessionState.asStateFlow()

    fun currentUser(): SessionUser? = _sessionState.value.user

    fun saveUser(user: SessionUser) {
        // apply() writes to disk in the background while the flow updates at once, so readers see
        // the new user before it is on disk.
        prefs.edit()
            .putLong("id", user.id)
            .putString("name", user.name)
            .putString("email", user.email)
            .putBoolean("is_admin", user.isAdmin)
            .putString("auth_token", user.authToken)
            .putBoolean("location_consent_seen", user.locationConsentSeen)
            .putBoolean("location_sharing_enabled", user.locationSharingEnabled)
            .apply()
        _sessionState.value = SessionState(isInitialized = true, user = user)
    }

    fun clear() {
        // Clears every key in the file, including the location consent flags.
        prefs.edit().clear().apply()
        _sessionState.value = SessionState(isInitialized = true, user = null)
    }

    private fun loadSession(): SessionState {
        val authToken = prefs.getString("auth_token", null)
        val email = prefs.getString("email", null)
        val name = prefs.getString("name", null)
        val id = prefs.getLong("id", 0L)
        // A partial record counts as logged out: for example, a stored token with id 0 gives user
        // null.
        val user = if (authToken.isNullOrBlank() || email.isNullOrBlank() || name.isNullOrBlank() || id <= 0L) {
            null
        } else {
            SessionUser(
                id = id,
                name = name,
                email = email,
                isAdmin = prefs.getBoolean("is_admin", false),
                authToken = authToken,
                locationConsentSeen = prefs.getBoolean("location_consent_seen", false),
                locationSharingEnabled = prefs.getBoolean("location_sharing_enabled", false)
            )
        }
        return SessionState(isInitialized = true, user = user)
    }
}
