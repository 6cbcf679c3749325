/*
 * Drives the app's nav graph inside a live MainActivity. Each test swaps the activity's content
 * for AppNavGraph with a controller it captures, runs navigation helpers on the UI thread, and
 * reads the back stack as a list of screen routes. The tests cover the view model shared across
 * the main graph, single-top navigation with the optional editId argument, and how
 * popBackStackOrMain falls back to main when nothing is left below.
 */
package com.dravira.app.ui.navigation

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.LocalServersTest
import com.dravira.app.MainActivity
import com.dravira.app.ui.navigation.NavRoutes.AUTH
import com.dravira.app.ui.navigation.NavRoutes.MAIN
import com.dravira.app.ui.navigation.NavRoutes.MAIN_GRAPH
import com.dravira.app.ui.navigation.NavRoutes.MAP_VIEW
import com.dravira.app.ui.navigation.NavRoutes.SEARCH_RESULTS
import com.dravira.app.ui.screens.main.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The real graph inside MainActivity (Hilt supplies the view models), driven through NavControllerExt. */
@RunWith(AndroidJUnit4::class)
class AppNavGraphTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController

    @Before
    fun showGraph() {
        // setContent replaces what MainActivity showed with a bare graph, and the controller is
        // kept in nav so the helpers can drive it from outside Compose.
        compose.runOnUiThread { compose.activity.setContent { nav = rememberNavController().also { AppNavGraph(it) } } }
        compose.waitForIdle()
    }

    /**
     * Runs the block on the UI thread, where the controller lives, and waits for Compose to go
     * idle before returning the block's value, so the next assertion sees the settled stack.
     */
    private fun <T> act(block: NavHostController.() -> T): T =
        compose.runOnUiThread<T> { nav.block() }.also { compose.waitForIdle() }

    /** Screen routes on the back stack, graphs left out. */
    private fun stack() = nav.currentBackStack.value.mapNotNull { it.destination.route }
        .filter { it != NavRoutes.ROOT && it != MAIN_GRAPH }

    @Test
    fun startsOnMainInMainGraphWhoseViewModelTheMapShares() {
        // On a fresh start, main is alone on the stack and nested under MAIN_GRAPH.
        assertEquals(listOf(MAIN), stack())
        assertEquals(MAIN_GRAPH, nav.currentDestination?.parent?.route)
        // The entry's own factory cannot build a MainViewModel, so this finds the one main made.
        val shared = ViewModelProvider(nav.getBackStackEntry(MAIN_GRAPH))[MainViewModel::class.java]
        act { navigateSingleTopTo(MAP_VIEW) }
        // The MAIN_GRAPH entry still holds the very same MainViewModel after the map opens, so
        // both screens share one instance.
        assertSame(shared, ViewModelProvider(nav.getBackStackEntry(MAIN_GRAPH))[MainViewModel::class.java])
    }

    @Test
    fun navigateSingleTopToKeepsOneEntryAndEditIdIsOptional() {
        // The second navigation to MAP_VIEW adds nothing, because single-top keeps one entry per
        // route.
        act { navigateSingleTopTo(MAP_VIEW); navigateSingleTopTo(MAP_VIEW) }
        assertEquals(listOf(MAIN, MAP_VIEW), stack())
        act { navigateSingleTopTo(NavRoutes.businessRegistrationEdit(42)) }
        // editId arrives as a Long: 42L from businessRegistrationEdit(42).
        assertEquals(42L, nav.currentBackStackEntry?.arguments?.getLong("editId"))
        act { navigateSingleTopTo(AUTH) }
        assertEquals(listOf(MAIN, AUTH), stack())
        // Going to MAIN drops AUTH rather than stacking a second MAIN, which leaves [MAIN].
        act { navigateSingleTopTo(MAIN) }
        assertEquals(listOf(MAIN), stack())
        act { navigateSingleTopTo(NavRoutes.businessRegistrationCreate()) }
        assertEquals(NavRoutes.BUSINESS_REGISTRATION, nav.currentDestination?.route)
        // businessRegistrationCreate() passes no id, and editId reads back as 0L.
        assertEquals(0L, nav.currentBackStackEntry?.arguments?.getLong("editId"))
    }

    @Test
    fun backReturnsThroughTheStackThenFallsBackToMain() {
        act { navigateSingleTopTo(SEARCH_RESULTS); navigateSingleTopTo(MAP_VIEW) }
        // Each pop with an entry below it returns true, first leaving MAP_VIEW and then
        // SEARCH_RESULTS. With only MAIN left, the third pop returns false and the stack stays
        // [MAIN].
        assertTrue(act { popBackStackOrMain() })
        assertEquals(listOf(MAIN, SEARCH_RESULTS), stack())
        assertTrue(act { popBackStackOrMain() })
        assertFalse(act { popBackStackOrMain() })
        assertEquals(listOf(MAIN), stack())

        // A main-graph screen with nothing below it goes to main.
        act { navigate(MAP_VIEW) { popUpTo(MAIN) { inclusive = true } } }
        assertFalse(act { popBackStackOrMain() })
        assertEquals(MAIN, nav.currentDestination?.route)

        // Outside the main graph with nothing below: main on a cleared stack.
        act { navigate(AUTH) { popUpTo(graph.id) } }
        assertEquals(listOf(AUTH), stack())
        assertFalse(act { popBackStackOrMain() })
        assertEquals(listOf(MAIN), stack())

        // Even from two screens deep, navigateToMainAndClearStack ends with [MAIN] alone.
        act { navigateSingleTopTo(NavRoutes.MY_BUSINESSES); navigateSingleTopTo(NavRoutes.MODERATION); navigateToMainAndClearStack() }
        assertEquals(listOf(MAIN), stack())
    }
}
