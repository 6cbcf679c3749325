/*
 * Drives the business registration form inside MainActivity's navigation graph and checks what the
 * API stub stored. Before each test a new account is registered through AuthViewModel. Only once
 * the session reports signed in is the graph set as the activity content, which captures its
 * NavHostController in nav. The helpers navigate by route, fill fields by their visible labels,
 * and poll the semantics tree or view models while idling, so that server replies arrive. Results
 * are read back through MyBusinessesViewModel, so the assertions check the server's copy rather
 * than the form's state.
 */
package com.dravira.app.ui.screens.business

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.LocalServersTest
import com.dravira.app.MainActivity
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.ui.navigation.AppNavGraph
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.screens.auth.AuthViewModel
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The registration route inside MainActivity's graph, signed in against the API stub. */
@RunWith(AndroidJUnit4::class)
class BusinessRegistrationScreenTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * lateinit and assigned inside the composition in signInAndShowGraph, so reading it before
     * that setContent has run throws.
     */
    private lateinit var nav: NavHostController

    @Before
    fun signInAndShowGraph() {
        val app = compose.activity.application
        // Both location permissions are granted before any screen is shown, so location reads in
        // the form do not wait on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val auth = ViewModelProvider(compose.activity)[AuthViewModel::class.java]
        // isLoginMode = false makes submit() register rather than log in. The pre-incremented
        // counter gives every test a new email, so myBusinesses() sees only that test's
        // businesses, which single() and isEmpty() rely on.
        auth.update { it.copy(isLoginMode = false, name = "Owner", email = "owner${++users}@example.org", password = "pw") }
        auth.submit()
        waitFor { auth.sessionState.value.isLoggedIn }
        // setContent must run on the UI thread, and nav is only assigned once the composition
        // runs, which the following waitForIdle ensures.
        compose.runOnUiThread { compose.activity.setContent { nav = rememberNavController().also { AppNavGraph(it) } } }
        compose.waitForIdle()
    }

    private fun open(route: String) {
        // Navigation runs on the UI thread, and waitForIdle lets the new destination compose
        // before any node lookup.
        compose.runOnUiThread { nav.navigateSingleTopTo(route) }
        compose.waitForIdle()
    }

    /**
     * performTextReplacement overwrites whatever the field held, which the edit flow relies on
     * when changing Phone.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextReplacement(text)
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    /** Idles the main looper while waiting, so the stub's replies reach the view models. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }
    /**
     * Passes as soon as any node carries the text, even if that node is not the one meant.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** The signed-in user's businesses as My businesses loads them from the server. */
    private fun myBusinesses() = ViewModelProvider(compose.activity)[MyBusinessesViewModel::class.java].run {
        // Pending UI work settles first, then refresh() reloads from the server, so the list
        // reflects the last submit rather than an earlier load.
        compose.waitForIdle()
        refresh()
        waitFor { !uiState.value.isLoading }
        uiState.value.businesses
    }

    @Test
    fun registerWithMyLocationAndTwoServicesThenEditIt() {
        // 55.75 and 37.62 are the values later expected in the stored latitude and longitude.
        val position = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; time = System.currentTimeMillis() }
        shadowOf(compose.activity.getSystemService(LocationManager::class.java)).simulateLocation(position)
        open(NavRoutes.businessRegistrationCreate())
        compose.onNodeWithText("Business Registration").assertExists()
        type("Business name *", "Corner Bakery")
        type("Phone", "+7 900")
        click("Category *")
        compose.onNodeWithText("Restaurants").performClick()
        type("Address *", "Tverskaya 1")
        click("My Location")
        // The latitude field only shows 55.75 once My Location has applied the simulated fix.
        waitForText("55.75")
        // The same field is reused for each service, so the stored list must keep insertion order:
        // Bread, then Delivery.
        for (service in listOf("Bread", "Delivery")) {
            type("Service", service)
            click("Add service")
        }
        click("Submit")
        waitForText("Registration sent for moderation")

        // single() fails on zero or several businesses, so exactly one registration must exist.
        val created = myBusinesses().single()
        // ownerName is expected to be the account name "Owner", which the form was never given.
        assertEquals(
            listOf("pending", "Corner Bakery", "Owner", ServiceCategory.RESTAURANT, "Tverskaya 1", 55.75, 37.62, listOf("Bread", "Delivery")),
            with(created) { listOf(status, businessName, ownerName, category, address, latitude, longitude, services) }
        )
        compose.onNodeWithText("Go Back").performClick()
        assertEquals(NavRoutes.MAIN, nav.currentDestination?.route)

        // The edit route is built from the server's id, and waiting for the name confirms the
        // stored business has loaded into the form.
        open(NavRoutes.businessRegistrationEdit(created.id))
        waitForText("Corner Bakery")
        compose.onNodeWithText("Edit Business").assertExists()
        compose.onNodeWithText("Tverskaya 1").assertExists()
        type("Phone", "+7 911")
        compose.onNodeWithContentDescription("Remove Delivery").performScrollTo().performClick()
        click("Save")
        waitForText("Registration sent for moderation")
        val edited = myBusinesses().single()
        // The unchanged id, together with single() above, shows that the edit updated the existing
        // record instead of adding one.
        assertEquals(listOf(created.id, "+7 911", listOf("Bread"), "Corner Bakery"), listOf(edited.id, edited.phone, edited.services, edited.businessName))
    }

    @Test
    fun missingBusinessNameShowsItsErrorAndSendsNothing() {
        open(NavRoutes.businessRegistrationCreate())
        // Only the coordinates are filled; the name is left empty.
        type("Latitude", "55.75")
        type("Longitude", "37.62")
        click("Submit")
        // A server failure would read "Registration failed: …"; this is the form's own check.
        waitForText("Business name is required")
        // The fresh account has no business, so nothing reached the server.
        assertTrue(myBusinesses().isEmpty())
    }

    companion object {
        /**
         * Kept in the companion because JUnit creates a new instance per test; it keeps emails
         * distinct within one run.
         */
        private var users = 0
    }
}
