/*
 * Keeps a signed-in user's live location sharing in step across local settings, the stored session
 * user and the business API, and loads the admin map of live users. Each method starts by reading
 * the current user from the session. With no user, pushes and syncs do nothing, the admin map
 * throws, and consent changes stay local. Consent changes are written locally before the server
 * call, and the server's answer is then saved into the session user and settings.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.AdminLiveUserLocation
import com.dravira.app.data.model.UserLocationSettings
import com.dravira.app.data.remote.AuthTokenRequest
import com.dravira.app.data.remote.BusinessApiService
import com.dravira.app.data.remote.LiveLocationUpdateRequest
import com.dravira.app.data.remote.LocationSharingSettingsRequest
import com.dravira.app.data.remote.toDomain
import com.dravira.app.location.SimpleLocation
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LiveLocationRepository @Inject constructor(
    private val api: BusinessApiService,
    private val sessionRepository: SessionRepository,
    private val settingsRepository: SettingsRepository
) {
    suspend fun getAdminLiveUsersMap(): List<AdminLiveUserLocation> {
        val user = sessionRepository.currentUser() ?: error("Authentication required")
        val response = api.getAdminLiveUsersMap(AuthTokenRequest(user.authToken))
        // A successful response with no data is also treated as a failure, and the server's
        // message is preferred over the default text.
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to load live users map")
        }
        return response.data.map { it.toDomain() }
    }

    suspend fun pushLiveLocation(location: SimpleLocation) {
        val user = sessionRepository.currentUser() ?: return
        val settings = settingsRepository.getCurrentSettings()
        // A location is sent only when the consent prompt has been seen and sharing is on;
        // otherwise the call returns quietly.
        if (!settings.hasSeenLocationConsent || !settings.isLocationSharingEnabled) return

        val response = api.updateLiveLocation(
            LiveLocationUpdateRequest(
                authToken = user.authToken,
                latitude = location.latitude,
                longitude = location.longitude
            )
        )
        if (!response.success) {
            error(response.message ?: "Failed to update live location")
        }
    }

    suspend fun syncCurrentUserSettingsFromSession() {
        val user = sessionRepository.currentUser() ?: return
        val localSettings = settingsRepository.getCurrentSettings()

        // Consent given on this device that the server has not recorded yet wins. It is pushed up,
        // and the session values are not copied down.
        if (localSettings.hasSeenLocationConsent && !user.locationConsentSeen) {
            updateConsent(
                consentSeen = true,
                sharingEnabled = localSettings.isLocationSharingEnabled
            )
            return
        }

        // This only ever marks consent as seen. A false server flag leaves an earlier local
        // consent in place.
        if (user.locationConsentSeen) {
            settingsRepository.markLocationConsentSeen()
        }
        settingsRepository.updateLocationSharingEnabled(user.locationSharingEnabled)
    }

    suspend fun updateConsent(
        consentSeen: Boolean,
        sharingEnabled: Boolean
    ): UserLocationSettings {
        if (consentSeen) {
            settingsRepository.markLocationConsentSeen()
        }
        settingsRepository.updateLocationSharingEnabled(sharingEnabled)

        // Without a session, the result reports consentSeen as true even when false was passed in.
        val user = sessionRepository.currentUser()
            ?: return UserLocationSettings(
                consentSeen = true,
                sharingEnabled = sharingEnabled
            )

        val response = api.updateLocationSharingSettings(
            LocationSharingSettingsRequest(
                authToken = user.authToken,
                consentSeen = consentSeen,
                sharingEnabled = sharingEnabled
            )
        )
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to update location sharing settings")
        }

        val settings = response.data.toDomain()
        sessionRepository.saveUser(
            user.copy(
                locationConsentSeen = settings.consentSeen,
                locationSharingEnabled = settings.sharingEnabled
            )
        )
        // The server's sharingEnabled is used here and in the session user, not the requested
        // value.
        settingsRepository.setLocationConsent(settings.sharingEnabled)
        return settings
    }
}
