/*
 * Declares every destination of the app. Auth sits at the root, and all other screens live inside
 * a nested main graph that the app opens into. Main, map view and search results get one
 * MainViewModel scoped to the nested graph's back stack entry, so search state survives moving
 * between them and is cleared only when the whole graph leaves the stack. The remaining screens
 * get their own view models.
 */
package com.dravira.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import com.dravira.app.ui.screens.adminmap.AdminLiveMapScreen
import com.dravira.app.ui.screens.auth.AuthScreen
import com.dravira.app.ui.screens.business.BusinessRegistrationScreen
import com.dravira.app.ui.screens.main.MainScreen
import com.dravira.app.ui.screens.main.MainViewModel
import com.dravira.app.ui.screens.main.SearchResultsScreen
import com.dravira.app.ui.screens.map.MapViewScreen
import com.dravira.app.ui.screens.moderation.ModerationScreen
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesScreen

/**
 * Root graph: auth beside the nested main graph, which starts at main.
 */
@Composable
fun AppNavGraph(navController: NavHostController) {
    // The app starts in the main graph rather than auth, so reaching the auth screen depends on
    // other screens navigating there.
    NavHost(navController = navController, startDestination = NavRoutes.MAIN_GRAPH, route = NavRoutes.ROOT) {
        composable(NavRoutes.AUTH) { AuthScreen(navController) }
        navigation(startDestination = NavRoutes.MAIN, route = NavRoutes.MAIN_GRAPH) {
            composable(NavRoutes.MAIN) { entry ->
                MainScreen(navController, sharedMainViewModel(navController, entry))
            }
            composable(NavRoutes.MAP_VIEW) { entry ->
                MapViewScreen(navController, sharedMainViewModel(navController, entry))
            }
            composable(NavRoutes.SEARCH_RESULTS) { entry ->
                SearchResultsScreen(navController, sharedMainViewModel(navController, entry))
            }
            composable(NavRoutes.MY_BUSINESSES) { MyBusinessesScreen(navController) }
            // editId is a Long argument that defaults to 0L. The ?: 0L repeats that default for
            // the case where the entry has no arguments bundle, so the screen always receives a
            // number.
            composable(
                NavRoutes.BUSINESS_REGISTRATION,
                arguments = listOf(navArgument("editId") { type = NavType.LongType; defaultValue = 0L })
            ) { entry -> BusinessRegistrationScreen(navController, entry.arguments?.getLong("editId") ?: 0L) }
            composable(NavRoutes.MODERATION) { ModerationScreen(navController) }
            composable(NavRoutes.ADMIN_LIVE_MAP) { AdminLiveMapScreen(navController) }
        }
    }
}

/** Main and the map show the same search, so they share one MainViewModel held by main_graph. */
@Composable
private fun sharedMainViewModel(navController: NavHostController, entry: NavBackStackEntry): MainViewModel {
    // Looks up the graph entry once per destination entry. getBackStackEntry throws
    // IllegalArgumentException when main_graph is not on the back stack, which cannot happen while
    // one of its own destinations is showing.
    val graphEntry = remember(entry) { navController.getBackStackEntry(NavRoutes.MAIN_GRAPH) }
    // Using the graph entry as the ViewModelStoreOwner makes Hilt return the same instance to
    // every destination that asks here.
    return hiltViewModel(graphEntry)
}
