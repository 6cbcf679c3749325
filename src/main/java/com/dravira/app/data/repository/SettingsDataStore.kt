/*
 * Hands out the preferences DataStore for the "settings" file through a public function. The
 * delegate property stays private, so callers can only reach the store by passing a Context here.
 */
package com.dravira.app.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * One DataStore per process: the delegate keeps a single instance for the "settings" file.
 */
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

fun getDataStore(context: Context): DataStore<Preferences> = context.settingsDataStore
