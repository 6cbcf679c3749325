/*
 * Tests that ExternalMapIntents builds the right route and dialer intents. Each helper is called
 * once, and the intent it started is then read back from Robolectric's record of started
 * activities. A plain Application is used, so the app's own startup code never runs.
 */
package com.dravira.app.util

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.location.SimpleLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExternalMapIntentsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The arguments are positional: latitude 40.5 and longitude 44.25 form the destination
     * "40.5,44.25" in every URL below.
     */
    private val place = NearbyPlace("p", "Shop", "", 40.5, 44.25, null, null, ServiceCategory.BANK, null, 0f, null, null, null)

    /**
     * Each call takes the oldest recorded intent off the queue, so it pairs with exactly one
     * helper call.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun routesAndDialerStartExternalIntentsInANewTask() {
        ExternalMapIntents.openGoogleRoute(app, SimpleLocation(40.1, 44.2), place)
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://www.google.com/maps/dir/?api=1&origin=40.1,44.2&destination=40.5,44.25", it.dataString)
            // The intents are started from an application context, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        ExternalMapIntents.openGoogleRoute(app, null, place)
        // With no current location the origin parameter is left out entirely.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=40.5,44.25", started().dataString)
        ExternalMapIntents.openYandexRoute(app, SimpleLocation(40.1, 44.2), place)
        assertEquals("https://yandex.ru/maps/?rtext=40.1,44.2~40.5,44.25&rtt=auto", started().dataString)
        ExternalMapIntents.openYandexRoute(app, null, place)
        // With no origin the Yandex rtext keeps the "~" separator but leaves the start point
        // empty.
        assertEquals("https://yandex.ru/maps/?rtext=~40.5,44.25&rtt=auto", started().dataString)
        ExternalMapIntents.openPhoneDialer(app, "+37410123456")
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+37410123456", it.dataString)
        }
    }
}
