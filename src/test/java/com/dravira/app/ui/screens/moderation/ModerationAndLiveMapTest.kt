/*
 * Tests admin-only moderation, badge rules and the live users map. The activity is launched
 * through ActivityScenario, and an empty compose rule attaches to it. An API stub with one admin
 * email and an Overpass stub are started once for the class, and their URLs are passed through
 * system properties. Setup data goes through the app's own repository singletons, reached by
 * reflection on the generated component, so seeding and screens share one signed-in session. Each
 * test signs in, seeds data, then checks both rendered nodes and server state; settings are
 * cleared after each test.
 */
package com.dravira.app.ui.screens.moderation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.DraviRaApp
import com.dravira.app.MainActivity
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.LiveLocationRepository
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.RemoteBusinessRepository
import com.dravira.app.data.repository.getDataStore
import com.dravira.app.location.SimpleLocation
import com.dravira.stubs.ApiStubServer
import com.dravira.stubs.OverpassStubServer
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Moderation and the admin live map, from MainActivity against the API stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ModerationAndLiveMapTest {
    /**
     * Has no activity of its own; it finds the compose content of whichever activity
     * ActivityScenario has launched.
     */
    @get:Rule val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass @JvmStatic fun servers() {
            // Port 0 lets each stub take a free port. The URLs are set before any test runs, so
            // the app is built against these stubs.
            System.setProperty("dravira.api.url", ApiStubServer(admins = setOf("admin@dravira.test")).start(0).baseUrl)
            System.setProperty("dravira.overpass.url", OverpassStubServer().start(0).url)
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<DraviRaApp>()

    /** The settings DataStore is one per process: leave no sharing consent to later tests. */
    @After fun clearSettings() = runBlocking { getDataStore(app).edit { it.clear() }; Unit }

    /** A singleton of the app's own component. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> singleton(name: String): T = app.generatedComponent().let { c ->
        (c.javaClass.getDeclaredField("${name}Provider").apply { isAccessible = true }.get(c) as Provider<T>).get()
    }
    /**
     * Getters, so every use asks the component again.
     */
    private val places get() = singleton<PlacesRepository>("placesRepository")
    private val remote get() = singleton<RemoteBusinessRepository>("remoteBusinessRepository")

    private fun signIn(email: String) = runBlocking {
        val auth = singleton<AuthRepository>("authRepository")
        // Logs in, and if that fails for any reason, registers with the part before the at sign as
        // the name; the password is always pw.
        runCatching { auth.login(email, "pw") }.getOrElse { auth.register(email.substringBefore('@'), email, "pw") }
    }

    private fun newBusiness(name: String) = runBlocking {
        // Created by whoever signed in last, so that account owns it; every business here shares
        // the PHARMACY category, address and coordinates.
        places.createBusiness(BusinessRegistration(businessName = name, ownerName = "Owner", email = "", phone = "",
            category = ServiceCategory.PHARMACY, description = "", address = "Main st", latitude = 40.18, longitude = 44.51,
            services = emptyList()))
    }

    /** Starts the app as the signed-in admin and opens moderation from the main screen's top bar. */
    private fun openModeration() = ActivityScenario.launch(MainActivity::class.java).also {
        // The Admin action only appears for an admin, so the admin must sign in before this is
        // called; callers close the returned scenario with use.
        compose.onNodeWithContentDescription("Admin").performClick()
    }

    /**
     * True when at least one node carries exactly this text.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = compose.waitUntil(10_000) { shown(text) }

    private fun decide(label: String, business: String) =
        compose.onNode(hasText(label) and hasParent(hasAnyDescendant(hasText(business)))).performScrollTo().performClick()

    @Test
    fun adminApprovesAndRejectsPendingBusinesses() {
        signIn("owner@dravira.test")
        val alpha = newBusiness("Alpha Pharmacy")
        val beta = newBusiness("Beta Pharmacy")
        signIn("admin@dravira.test")
        openModeration().use {
            // Waiting for the second name ensures the pending list has fully loaded.
            waitForText("Beta Pharmacy")
            decide("Approve", "Alpha Pharmacy")
            // Once approved, Alpha leaves the pending list while Beta stays.
            compose.waitUntil(10_000) { !shown("Alpha Pharmacy") && shown("Beta Pharmacy") }
            decide("Reject", "Beta Pharmacy")
            // Save rules still showing means the screen stayed open after the list emptied.
            compose.waitUntil(10_000) { !shown("Beta Pharmacy") && shown("Save rules") }
        }
        runBlocking {
            assertEquals("approved", remote.getBusinessById(alpha.id).status)
            assertEquals("rejected", remote.getBusinessById(beta.id).status)
        }
    }

    @Test
    fun savedBadgeRuleDecidesThePlaceTier() {
        signIn("owner2@dravira.test")
        val gamma = newBusiness("Gamma Pharmacy")
        signIn("admin@dravira.test")
        // Approved directly, so the business can take a review.
        runBlocking { places.moderateBusiness(gamma.id, true, null) }
        signIn("reviewer@dravira.test")
        runBlocking { places.submitReview(places.getBusinessSnapshot(gamma.id, null, null), 5, "") }
        // Under the rules in force, one 5-star review earns no badge.
        assertEquals(BusinessBadgeTier.NONE, runBlocking { remote.getBusinessById(gamma.id).badgeTier })
        signIn("admin@dravira.test")
        openModeration().use {
            waitForText("Bronze min reviews")
            // Lowering the bronze minimum to 1 makes the single review qualify.
            compose.onNodeWithText("Bronze min reviews").performTextReplacement("1")
            compose.onNodeWithText("Save rules").performScrollTo().performClick()
            // Polls the server until it reports BRONZE after the rules are saved.
            compose.waitUntil(10_000) { runBlocking { remote.getBusinessById(gamma.id).badgeTier } == BusinessBadgeTier.BRONZE }
        }
        assertEquals(1, runBlocking { places.getBadgeSettings().bronzeMinReviews })
    }

    @Test
    fun nonAdminIsRefusedByTheServer() {
        signIn("owner3@dravira.test")
        val delta = newBusiness("Delta Pharmacy")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            // A non-admin never sees the Admin action.
            compose.onNodeWithContentDescription("Admin").assertDoesNotExist()
        }
        val live = singleton<LiveLocationRepository>("liveLocationRepository")
        runBlocking {
            listOf<suspend () -> Any>({ places.getPendingBusinesses() }, { places.moderateBusiness(delta.id, true, null) },
                { places.updateBadgeSettings(places.getBadgeSettings()) }, { live.getAdminLiveUsersMap() })
                .forEach { call -> assertEquals("Admin access required", runCatching { call() }.exceptionOrNull()?.message) }
            // The refused moderation leaves the business pending.
            assertEquals("pending", remote.getBusinessById(delta.id).status)
        }
    }

    @Test
    fun adminLiveMapShowsSharingUsersAndSelectsTappedOne() {
        val live = singleton<LiveLocationRepository>("liveLocationRepository")
        listOf("anna@dravira.test" to SimpleLocation(55.76, 37.62), "boris@dravira.test" to SimpleLocation(55.77, 37.64))
            .forEach { (email, at) ->
                signIn(email)
                // Each user records consent and enables sharing before pushing a position.
                runBlocking { live.updateConsent(consentSeen = true, sharingEnabled = true); live.pushLiveLocation(at) }
            }
        signIn("admin@dravira.test")
        openModeration().use { scenario ->
            compose.onNodeWithContentDescription("Users map").performClick()
            compose.waitForIdle()
            lateinit var map: MapView
            // Offline: no tile downloads from here on (the app's own tile source stays as it is).
            scenario.onActivity { map = findMap(it.window.decorView)!!.apply { setUseDataConnection(false) } }
            fun markers() = map.overlays.filterIsInstance<Marker>()
            // Far from the map's start point: the map opens on the selected user and follows a tapped one.
            fun assertCentredOn(name: String) = markers().first { it.title == name }.position.let { p ->
                assertEquals(p.latitude, map.mapCenter.latitude, 1e-3)
                assertEquals(p.longitude, map.mapCenter.longitude, 1e-3)
            }
            waitForText("Online") // the first user is selected as the list arrives; the markers come in the same frame
            // Each marker's title is the part of the user's email before the at sign.
            assertEquals(listOf("anna", "boris"), markers().map { it.title }.sorted())
            // Both positions are fresh, so the server colours both GREEN.
            markers().forEach { assertEquals(Color.GREEN, (it.icon as GradientDrawable).color!!.defaultColor) }
            // The selected user is the one whose email is on screen, and the map must be centred
            // on that user's marker.
            assertCentredOn(markers().single { shown("${it.title}@dravira.test") }.title)
            listOf("anna" to "boris", "boris" to "anna").forEach { (name, other) ->
                scenario.onActivity {
                    // Redrawn before each tap, because the map may have moved to the previous
                    // tapped user and the projection must match.
                    map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
                    val p = map.projection.toPixels(markers().first { m -> m.title == name }.position, null)
                    // Unlike the place pins elsewhere, the tap lands on the marker's point itself.
                    val tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat(), 0)
                    map.overlayManager.onSingleTapConfirmed(tap, map)
                }
                waitForText("$name@dravira.test")
                // Only the tapped user's details remain shown.
                compose.onNodeWithText("$other@dravira.test").assertDoesNotExist()
                compose.onNodeWithText("Online").assertExists()
                assertCentredOn(name)
            }
            // A poll redraws the markers and keeps the admin's own panning.
            val drawn = markers().first()
            scenario.onActivity { map.controller.setCenter(GeoPoint(55.0, 37.0)) }
            // Advances the looper one second per poll, up to 20 s, so the periodic refresh fires.
            compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); markers().first() !== drawn }
            // The map must stay where it was panned instead of recentring.
            assertEquals(55.0, map.mapCenter.latitude, 1e-3)
            compose.onNodeWithContentDescription("Back").performClick()
            // Back must return to the moderation screen.
            waitForText("Admin and moderation")
        }
    }

    /**
     * Returns the first MapView in depth-first child order, or null when there is none.
     */
    private fun findMap(view: View): MapView? = view as? MapView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findMap(g.getChildAt(it)) } }
}
