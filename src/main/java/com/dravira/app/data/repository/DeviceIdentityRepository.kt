/*
 * Supplies a random UUID that is created on the first request and kept in private preferences.
 * Every later call, including after a restart, returns that same value while the entry exists.
 */
package com.dravira.app.data.repository

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceIdentityRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE)

    /**
     * A stored blank value is treated as missing and is replaced by a newly generated id.
     */
    fun getDeviceId(): String = prefs.getString("device_id", null)
        ?.takeIf { it.isNotBlank() }
        ?: UUID.randomUUID().toString().also { generated ->
            prefs.edit().putString("device_id", generated).apply()
        }
}
