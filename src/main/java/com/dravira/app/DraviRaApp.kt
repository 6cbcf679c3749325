/*
 * Application class that, on creation, sets the osmdroid user agent and then applies the saved app
 * language.
 */
package com.dravira.app

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import com.dravira.app.data.repository.getDataStore
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.osmdroid.config.Configuration

@HiltAndroidApp
class DraviRaApp : Hilt_DraviRaApp() {
    private fun applySavedLanguage() {
        val ruKey = booleanPreferencesKey("is_russian")
        // Falls back to English when the stored setting cannot be read.
        val isRu = runCatching {
            // Blocks the main thread during startup until the DataStore emits its first
            // preferences; a read error becomes empty preferences, so the key is absent and
            // English is used.
            runBlocking {
                getDataStore(this@DraviRaApp).data
                    .catch { emit(emptyPreferences()) }
                    .first()[ruKey] ?: false
            }
        }.getOrDefault(false)
        // Only two locales are possible: ru when the flag is true, en otherwise.
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(if (isRu) "ru" else "en")
        )
    }

    override fun onCreate() {
        super.onCreate()
        // osmdroid sends this value as the User-Agent header when it downloads map tiles.
        Configuration.getInstance().userAgentValue = getPackageName()
        applySavedLanguage()
    }
}
