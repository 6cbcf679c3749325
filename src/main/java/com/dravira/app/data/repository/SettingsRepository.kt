/*
 * Persists search, language and location-consent preferences in a Preferences DataStore and
 * exposes them as one SearchSettings flow. Each update method writes its keys inside an edit
 * transaction. The settings flow maps every stored snapshot to SearchSettings, using defaults for
 * absent keys, and getCurrentSettings takes a single snapshot from it. Language changes are both
 * stored and applied to AppCompat's application locales.
 */
package com.dravira.app.data.repository

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * These key names are the stored identifiers, so renaming one leaves earlier saved values
     * unread and the defaults below take over.
     */
    private val SEARCH_RADIUS = intPreferencesKey("search_radius")
    private val MAX_RESULTS = intPreferencesKey("max_results")
    private val SELECTED_CATEGORIES = stringPreferencesKey("selected_categories")
    private val IS_RUSSIAN = booleanPreferencesKey("is_russian")
    private val HAS_SEEN_LOCATION_CONSENT = booleanPreferencesKey("has_seen_location_consent")
    private val IS_LOCATION_SHARING_ENABLED = booleanPreferencesKey("is_location_sharing_enabled")

    /**
     * Missing keys fall back to 5000 m, 20 results, GROCERY and false flags; for example a stored
     * "GROCERY,,BOGUS" reads back as {GROCERY}, because the blank entry is filtered and the
     * unknown name dropped.
     */
    val settings: Flow<SearchSettings> = getDataStore(context).data.map { prefs ->
        SearchSettings(
            searchRadiusMeters = prefs[SEARCH_RADIUS] ?: 5000,
            maxResults = prefs[MAX_RESULTS] ?: 20,
            selectedCategories = (prefs[SELECTED_CATEGORIES]
                ?: "GROCERY")
                .split(",")
                .filter { it.isNotEmpty() }
                .mapNotNull { name ->
                    try {
                        // valueOf throws for names not in the enum, so such entries become null
                        // and are skipped; if none survive, the set falls back to GROCERY.
                        ServiceCategory.valueOf(name)
                    } catch (_: Exception) {
                        null
                    }
                }
                .toSet()
                .ifEmpty { setOf(ServiceCategory.GROCERY) },
            isRussian = prefs[IS_RUSSIAN] ?: false,
            hasSeenLocationConsent = prefs[HAS_SEEN_LOCATION_CONSENT] ?: false,
            isLocationSharingEnabled = prefs[IS_LOCATION_SHARING_ENABLED] ?: false
        )
    }

    /**
     * Suspends until the store emits its first snapshot and returns it, without keeping a
     * collection open.
     */
    suspend fun getCurrentSettings(): SearchSettings = settings.first()

    suspend fun updateSearchRadius(radius: Int) {
        getDataStore(context).edit { it[SEARCH_RADIUS] = radius }
    }

    suspend fun updateMaxResults(count: Int) {
        getDataStore(context).edit { it[MAX_RESULTS] = count }
    }

    suspend fun updateSelectedCategories(categories: Set<ServiceCategory>) {
        getDataStore(context).edit {
            // Stored as comma-joined enum names, the format the settings flow splits; an empty set
            // is written as an empty string, which reads back as GROCERY.
            it[SELECTED_CATEGORIES] = categories.joinToString(",") { cat -> cat.name }
        }
    }

    suspend fun updateLanguage(isRussian: Boolean) {
        getDataStore(context).edit { it[IS_RUSSIAN] = isRussian }
        // The locale is applied only after the write completes, so an edit that throws leaves the
        // UI language unchanged.
        applyLanguage(isRussian)
    }

    suspend fun markLocationConsentSeen() {
        getDataStore(context).edit { it[HAS_SEEN_LOCATION_CONSENT] = true }
    }

    suspend fun setLocationConsent(consentGranted: Boolean) {
        getDataStore(context).edit { prefs ->
            prefs[HAS_SEEN_LOCATION_CONSENT] = true
            prefs[IS_LOCATION_SHARING_ENABLED] = consentGranted
        }
    }

    suspend fun updateLocationSharingEnabled(enabled: Boolean) {
        getDataStore(context).edit { it[IS_LOCATION_SHARING_ENABLED] = enabled }
    }

    fun applyLanguage(isRussian: Boolean) {
        // Being public and non-suspending, this applies a locale without writing the stored flag.
        val locales = LocaleListCompat.forLanguageTags(if (isRussian) "ru" else "en")
        AppCompatDelegate.setApplicationLocales(locales)
    }
}
