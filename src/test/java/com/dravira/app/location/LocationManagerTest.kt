/*
 * Checks the app's LocationManager wrapper against Robolectric's shadow of the platform service. A
 * one-shot read must pass the permission check, then find a fix, then pick among providers. The
 * updates flow delivers fixes while it is collected and stops once its job is cancelled.
 */
package com.dravira.app.location

import android.Manifest
import android.app.Application
import android.location.Location
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.location.LocationManager as PlatformLocationManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationManagerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Shadow of the platform service in this test's Application context, which is the same context
     * the wrapper is built from.
     */
    private val platform = shadowOf(app.getSystemService(PlatformLocationManager::class.java))

    private fun fix(provider: String, lat: Double, lng: Double, time: Long) =
        Location(provider).apply { latitude = lat; longitude = lng; this.time = time }

    @Test
    fun currentLocationNeedsAPermissionAndAFixAndTakesTheNewest() {
        val manager = LocationManager(app)
        assertFalse(manager.hasLocationPermission())
        // Coarse permission alone is enough for hasLocationPermission below; before it is granted,
        // the read fails with SecurityException.
        assertThrows(SecurityException::class.java) { runBlocking { manager.getCurrentLocation() } }

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        assertTrue(manager.hasLocationPermission())
        // With permission but no provider holding a fix, the read fails with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { manager.getCurrentLocation() } }

        // Robolectric starts with the network provider off, as devices do.
        platform.setProviderEnabled(PlatformLocationManager.NETWORK_PROVIDER, true)
        // The GPS fix has time 1,000 and the network fix 2,000. The network fix is newer, so (3.0,
        // 4.0) is the expected result.
        platform.setLastKnownLocation(PlatformLocationManager.GPS_PROVIDER, fix(PlatformLocationManager.GPS_PROVIDER, 1.0, 2.0, 1_000))
        platform.setLastKnownLocation(PlatformLocationManager.NETWORK_PROVIDER, fix(PlatformLocationManager.NETWORK_PROVIDER, 3.0, 4.0, 2_000))
        assertEquals(SimpleLocation(3.0, 4.0), runBlocking { manager.getCurrentLocation() })
    }

    @Test
    fun updatesFlowDeliversFixesUntilCollectionStops() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val received = mutableListOf<SimpleLocation>()
        // Dispatchers.Unconfined starts the collector at once on this thread, so it is already
        // listening before the first simulated fix.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            LocationManager(app).getLocationUpdates(1_000L).collect { received += it }
        }
        platform.simulateLocation(fix(PlatformLocationManager.GPS_PROVIDER, 5.0, 6.0, 10_000))
        // Fixes reach the collector through the main looper, so the looper must be idled before
        // received is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(SimpleLocation(5.0, 6.0)), received)

        // After cancel the listener no longer adds to received, so the second fix at (7.0, 8.0)
        // leaves the size at 1.
        job.cancel()
        platform.simulateLocation(fix(PlatformLocationManager.GPS_PROVIDER, 7.0, 8.0, 20_000))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, received.size)
    }
}
