/*
 * Extension functions on NavController that move between screens without stacking a copy of the
 * same screen, and that handle the back button. When the back button reaches the first screen,
 * control falls back to the main screen. navigateSingleTopTo and popBackStackOrMain decide per
 * route whether to reuse an existing main entry, push on top, or trim the stack. Both fall back to
 * navigateToMainPreservingState or navigateToMainAndClearStack. popBackStackOrMain returns true
 * only when some entry was actually popped.
 */
package com.dravira.app.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Навигация к маршруту без дублирования экрана: main — возврат по бэкстеку, известные экраны —
 * с launchSingleTop; прочие маршруты очищают стек до стартового экрана графа.
 */
fun NavController.navigateSingleTopTo(route: String) {
    // Navigating to the route already shown does nothing, so repeated taps never push duplicates.
    if (currentDestination?.route == route) return
    when {
        route == NavRoutes.MAIN -> {
            // If main is already on the stack, everything above it is dropped; a new main entry is
            // pushed only when none exists.
            if (!popBackStack(NavRoutes.MAIN, inclusive = false)) {
                navigate(NavRoutes.MAIN) {
                    launchSingleTop = true
                    restoreState = false
                }
            }
        }
        // The prefix check matches both "business_registration" and edit routes such as
        // "business_registration?editId=42"; these screens stack on top without popping.
        route == NavRoutes.MAP_VIEW || route == NavRoutes.SEARCH_RESULTS ||
            route == NavRoutes.MY_BUSINESSES || route == NavRoutes.MODERATION || route == NavRoutes.ADMIN_LIVE_MAP ||
            route.startsWith(NavRoutes.BUSINESS_REGISTRATION_BASE) -> {
            navigate(route) {
                launchSingleTop = true
                restoreState = false
            }
        }
        else -> {
            navigate(route) {
                launchSingleTop = true
                restoreState = false
                // Pops back to the graph's start destination, so the stack ends up holding the
                // start screen plus the new route; the popped screens' state is discarded.
                popUpTo(graph.findStartDestination().id) { saveState = false }
            }
        }
    }
}

/** На главную и очистить весь бэкстек. */
fun NavController.navigateToMainAndClearStack() {
    navigate(NavRoutes.MAIN) {
        // Non-inclusive pop to the graph itself removes every destination entry, leaving only the
        // new main.
        popUpTo(graph.id) {
            inclusive = false
            saveState = false
        }
        launchSingleTop = true
        restoreState = false
    }
}

/** На главную без пересоздания из back stack, если возможно. */
fun NavController.navigateToMainPreservingState() {
    if (currentDestination?.route == NavRoutes.MAIN) return
    // popBackStack returns false when main is absent, and only then is main pushed.
    if (popBackStack(NavRoutes.MAIN, inclusive = false)) return
    navigate(NavRoutes.MAIN) {
        launchSingleTop = true
        restoreState = false
    }
}

/**
 * Системная кнопка «Назад»: true — экран снят с бэкстека; false — уже на главной
 * или выполнен переход на главную.
 */
fun NavController.popBackStackOrMain(): Boolean {
    // Captured before any pop, because popping changes the current and previous entries.
    val previousRoute = previousBackStackEntry?.destination?.route
    val route = currentDestination?.route
    // True when the current destination is nested at any depth under main_graph.
    val inMainGraph = currentDestination?.hierarchy?.any { it.route == NavRoutes.MAIN_GRAPH } == true

    // A plain pop is tried only when an entry lies below the current one.
    if (previousRoute != null && popBackStack()) {
        return true
    }
    if (inMainGraph) {
        return when (route) {
            NavRoutes.MAIN -> {
                false
            }
            NavRoutes.MAP_VIEW -> {
                // From the map, return to search results if present, else to main.
                if (popBackStack(NavRoutes.SEARCH_RESULTS, inclusive = false)) true
                else if (popBackStack(NavRoutes.MAIN, inclusive = false)) true
                else {
                    navigateToMainPreservingState()
                    false
                }
            }
            NavRoutes.SEARCH_RESULTS,
            NavRoutes.MY_BUSINESSES, NavRoutes.MODERATION, NavRoutes.ADMIN_LIVE_MAP,
            NavRoutes.BUSINESS_REGISTRATION,
            NavRoutes.BUSINESS_REGISTRATION_BASE -> {
                if (popBackStack(NavRoutes.MAIN, inclusive = false)) true
                else {
                    navigateToMainPreservingState()
                    false
                }
            }
            else -> {
                if (popBackStack(NavRoutes.MAIN, inclusive = false)) true
                else {
                    navigateToMainPreservingState()
                    false
                }
            }
        }
    }
    // Outside main_graph with nothing below, the stack is reset to a single main entry.
    navigateToMainAndClearStack()
    return false
}
