/*
 * Turns the platform location service into two ways of reading SimpleLocation values: one cached
 * fix on demand, or a stream of updates while a collector is active. Both paths first require fine
 * or coarse permission and then use only whichever of the GPS and network providers are enabled at
 * that moment. No state is kept between calls apart from the system service and the fixed provider
 * list.
 */
package com.dravira.app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationListener
import android.os.Looper
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Positions come from the platform location service, GPS and network providers. Without a location
 * permission every call throws SecurityException.
 */
class LocationManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val platform = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
    private val providers = listOf(android.location.LocationManager.GPS_PROVIDER, android.location.LocationManager.NETWORK_PROVIDER)

    /**
     * Coarse permission alone is enough to return true, because the check passes if either
     * permission is granted.
     */
    fun hasLocationPermission(): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * The newest last known fix of the enabled providers; throws when there is none.
     */
    suspend fun getCurrentLocation(): SimpleLocation {
        if (!hasLocationPermission()) throw SecurityException("Location permission not granted")
        // Reads only cached fixes and never asks for a fresh one. For example, a GPS fix at time
        // 1000 and a network fix at time 2000 give the network fix. With both providers disabled
        // or neither holding a fix, error() throws IllegalStateException.
        val location = providers.filter { platform.isProviderEnabled(it) }
            .mapNotNull { platform.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
            ?: error("Current location is unavailable")
        return SimpleLocation(location.latitude, location.longitude)
    }

    /**
     * Cold flow: each collector registers its own listener. A minimum distance of 0 means only
     * intervalMs and the providers limit how often fixes arrive.
     */
    fun getLocationUpdates(intervalMs: Long): Flow<SimpleLocation> = callbackFlow {
        // Throwing inside callbackFlow ends the flow with this SecurityException at the collector
        // instead of registering anything.
        if (!hasLocationPermission()) throw SecurityException("Location permission not granted")
        // trySend does not suspend. If the channel cannot take the fix, the result is ignored and
        // that position is lost.
        val listener = LocationListener { trySend(SimpleLocation(it.latitude, it.longitude)) }
        providers.filter { platform.isProviderEnabled(it) }.forEach {
            // Callbacks are delivered on the main looper. If no provider is enabled, nothing is
            // registered and the flow stays silent until it is cancelled.
            platform.requestLocationUpdates(it, intervalMs, 0f, listener, Looper.getMainLooper())
        }
        // Suspends until the collector cancels, then removes the single listener from every
        // provider it was registered with.
        awaitClose { platform.removeUpdates(listener) }
    }
}
