/*
 * Top app bar for the main screen, built from three composable holders: a title, a menu button
 * given scope and drawerState, and the actions row. The State objects are passed on unread, and
 * MainTopBarActions reads their values inside its own composition, so the actions follow session
 * and search changes.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState
import kotlinx.coroutines.CoroutineScope

internal class MainTopBar(
    private val isRussian: Boolean,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val sessionState: State<SessionState>,
    private val navController: NavController,
    private val uiState: State<MainUiState>
) : @Composable (() -> Unit) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        TopAppBar(title = { MainTitle(isRussian)() }, navigationIcon = { MenuIconButton(scope, drawerState, isRussian)() }, actions = { MainTopBarActions(sessionState, navController, uiState, isRussian)(this) })
    }
}
