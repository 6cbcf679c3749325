/*
 * Builds the trailing icon buttons of the main top bar from the current session and search state.
 * Each .value read happens inside this composable, so a change to the session or to the search
 * results recomposes the row and adds or removes buttons. The map and profile buttons always
 * appear, with the profile target depending on login, while the admin and results buttons appear
 * only under their conditions.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo

internal class MainTopBarActions(
    private val sessionState: State<SessionState>,
    private val navController: NavController,
    private val uiState: State<MainUiState>,
    private val isRussian: Boolean
) : @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The admin action is only offered to signed-in administrators
        if (sessionState.value.user?.isAdmin == true) {
            IconButton(onClick = NavigateToModerationAction(navController)) {
                Icon(Icons.Filled.AdminPanelSettings, contentDescription = if (isRussian) "Управление" else "Admin")
            }
        }
        IconButton(onClick = NavigateToMapViewAction(navController)) {
            Icon(Icons.Filled.Map, contentDescription = if (isRussian) "Карта" else "Map")
        }
        // The results shortcut appears only after a search has produced at least one result. An
        // empty list hides it, so this row never opens an empty results screen.
        if (uiState.value.searchResults.isNotEmpty()) {
            IconButton(onClick = { navController.navigateSingleTopTo(NavRoutes.SEARCH_RESULTS) }) {
                Icon(Icons.AutoMirrored.Filled.List, contentDescription = if (isRussian) "Результаты" else "Results")
            }
        }
        // Signed-in users go to their places and favourites, guests to sign-in.
        IconButton(onClick = if (sessionState.value.isLoggedIn) NavigateToMyBusinessesAction(navController) else NavigateToAuthAction(navController)) {
            // One content description covers both cases because the same icon serves the profile
            // and sign-in targets.
            Icon(Icons.Filled.AccountCircle, contentDescription = if (isRussian) "Профиль или вход" else "Profile or sign in")
        }
    }
}
