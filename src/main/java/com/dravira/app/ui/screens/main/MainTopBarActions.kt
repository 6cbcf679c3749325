package com.dravira.app.ui.screens.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState

/**
 * Reads both State values inside invoke, so the action row recomposes when the session or the
 * search results change.
 */
internal class MainTopBarActions(
    private val sessionState: State<SessionState>,
    private val navController: NavController,
    private val uiState: State<MainUiState>
) : @Composable (RowScope.() -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The admin action is only offered to signed-in administrators
        if (sessionState.value.user?.isAdmin() == true) {
            IconButton(onClick = MainTopBarAdminAction(navController), content = mainScreenLambda2())
        }
        IconButton(onClick = MainTopBarNavigationAction(navController), content = mainScreenLambda3())
        // Shown only while the latest results are non-empty. It appears and disappears as uiState
        // changes.
        if (uiState.value.searchResults.isNotEmpty()) {
            IconButton(onClick = MainTopBarSearchResultsAction(navController), content = mainScreenLambda4())
        }
    }
}
