/*
 * Checks SettingsRepository's defaults, that each update is persisted in the shared preferences
 * DataStore and seen by a new instance, and how the selected categories are decoded.
 */
package com.dravira.app.data.repository

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.data.model.ServiceCategory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun savesSearchSettingsLanguageAndConsentInTheDataStore() = runBlocking {
        // The store is emptied first so the defaults below come from an empty store, not from
        // earlier writes.
        getDataStore(context).edit { it.clear() }
        val repo = SettingsRepository(context)
        assertEquals(
            SearchSettings(searchRadiusMeters = 5000, maxResults = 20, selectedCategories = setOf(ServiceCategory.GROCERY)),
            repo.getCurrentSettings()
        )

        repo.updateSearchRadius(1500)
        repo.updateMaxResults(7)
        repo.updateSelectedCategories(setOf(ServiceCategory.PHARMACY, ServiceCategory.BANK))
        repo.updateLanguage(true)
        repo.setLocationConsent(false)
        // setLocationConsent(false) still yields hasSeenLocationConsent = true, because the flag
        // records that the question was answered, whatever the answer.
        assertEquals(
            SearchSettings(1500, 7, setOf(ServiceCategory.PHARMACY, ServiceCategory.BANK), isRussian = true, hasSeenLocationConsent = true),
            SettingsRepository(context).getCurrentSettings()
        )
        repo.updateLocationSharingEnabled(true)
        assertEquals(true, repo.getCurrentSettings().isLocationSharingEnabled)

        // An empty selection and unknown names fall back rather than failing the flow.
        repo.updateSelectedCategories(emptySet())
        assertEquals(setOf(ServiceCategory.GROCERY), repo.getCurrentSettings().selectedCategories)
        // Categories are stored as one comma-separated string of enum names; here the empty entry
        // and FOO are skipped and BANK is kept.
        getDataStore(context).edit { it[stringPreferencesKey("selected_categories")] = "BANK,,FOO" }
        assertEquals(setOf(ServiceCategory.BANK), repo.getCurrentSettings().selectedCategories)
    }
}
