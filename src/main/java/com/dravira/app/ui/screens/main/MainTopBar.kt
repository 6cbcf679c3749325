package com.dravira.app.ui.screens.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState
import kotlinx.coroutines.CoroutineScope

/**
 * Top app bar assembled from per-slot classes. Each recomposition builds new slot objects from the
 * current arguments, so title language and actions follow them.
 */
internal class MainTopBar(
    private val isRussian: Boolean,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val sessionState: State<SessionState>,
    private val navController: NavController,
    private val uiState: State<MainUiState>
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        TopAppBar(title = MainTopBarTitle(isRussian), navigationIcon = MainTopBarNavigationIcon(scope, drawerState), actions = MainTopBarActions(sessionState, navController, uiState))
    }
}
