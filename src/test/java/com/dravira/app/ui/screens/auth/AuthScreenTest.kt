/*
 * Runs the auth screen inside MainActivity's own nav graph against the API stub, typing into
 * fields found by their visible labels and clicking buttons found by their text. Session state is
 * read from the activity-scoped AuthViewModel. Each poll idles Compose so that replies reach the
 * UI. The tests cover registering, logging out, a wrong-password login that shows the server's
 * message, and the form's own check for an empty email.
 */
package com.dravira.app.ui.screens.auth

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.LocalServersTest
import com.dravira.app.MainActivity
import com.dravira.app.ui.navigation.AppNavGraph
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The auth route inside MainActivity's graph, against the API stub. */
@RunWith(AndroidJUnit4::class)
class AuthScreenTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController

    @Before
    fun openAuth() {
        // The activity's content is replaced with a bare graph so that the test holds its
        // controller.
        compose.runOnUiThread { compose.activity.setContent { nav = rememberNavController().also { AppNavGraph(it) } } }
        compose.waitForIdle()
        // Every test starts on the AUTH route.
        openAuthRoute()
    }

    private fun openAuthRoute() {
        compose.runOnUiThread { nav.navigateSingleTopTo(NavRoutes.AUTH) }
        compose.waitForIdle()
    }

    /**
     * Reads the signed-in user from the AuthViewModel in the activity's ViewModelStore; null means
     * signed out.
     */
    private fun user() = ViewModelProvider(compose.activity)[AuthViewModel::class.java].sessionState.value.user
    /**
     * performTextReplacement overwrites whatever the field holds, so a field can be retyped.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextReplacement(text)
    /** Idles the main looper while waiting, so the stub's replies reach the view model. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) { compose.waitForIdle(); condition() }
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun registerThenLogOutAndLogInAgainWhereAWrongPasswordShowsTheServerMessage() {
        // Switches the form to register mode, which shows the Name field.
        compose.onNodeWithText("No account? Register").performClick()
        type("Name", "Ann")
        type("Email", "ann@example.org")
        type("Password", "secret1")
        compose.onNodeWithText("Register").performClick()
        // A successful registration navigates to MAIN.
        waitFor { nav.currentDestination?.route == NavRoutes.MAIN }
        assertEquals("Ann", user()?.name)

        // Logging out through a different view model clears the user that AuthViewModel sees
        // straight away, because the session is shared.
        ViewModelProvider(compose.activity)[MyBusinessesViewModel::class.java].logout()
        assertNull(user())
        // Back on the auth route, this time in login mode.
        openAuthRoute()
        type("Email", "ann@example.org")
        type("Password", "wrong")
        compose.onNodeWithText("Log in").performClick()
        waitForText("Invalid email or password")
        // A refused login stays on AUTH with no user.
        assertEquals(NavRoutes.AUTH, nav.currentDestination?.route)
        assertNull(user())

        type("Password", "secret1")
        compose.onNodeWithText("Log in").performClick()
        // The right password signs in and navigates to MAIN again.
        waitFor { nav.currentDestination?.route == NavRoutes.MAIN }
        assertEquals("ann@example.org", user()?.email)
    }

    @Test
    fun emptyEmailShowsTheFormsOwnErrorAndStaysSignedOut() {
        compose.onNodeWithText("No account? Register").performClick()
        type("Name", "Bob")
        type("Password", "secret1")
        compose.onNodeWithText("Register").performClick()
        // The stub would answer "Name, email and password are required": this text is the form's own.
        compose.onNodeWithText("Email and password are required").assertExists()
        // The form refused before sending anything, so there is no navigation and no user.
        assertEquals(NavRoutes.AUTH, nav.currentDestination?.route)
        assertNull(user())
    }
}
