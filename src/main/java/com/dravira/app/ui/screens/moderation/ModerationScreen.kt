/*
 * Renders the admin and moderation screen from a Hilt-provided ModerationViewModel, collecting its
 * UI state and settings as Compose state so that changes trigger recomposition. While state
 * reports loading, a centred spinner is shown. Otherwise a lazy list is shown, with its items
 * supplied by ModerationLazyContent. An error message in state is shown as a snackbar and then
 * cleared through the view model. All labels switch between Russian and English from a settings
 * flag.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.dravira.app.ui.navigation.popBackStackOrMain

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModerationScreen(
    navController: NavController,
    viewModel: ModerationViewModel = hiltViewModel()
) {
    // Reading state.value inside this composable subscribes it, so every new uiState emission
    // recomposes the screen.
    val state = viewModel.uiState.collectAsState()
    val settings = viewModel.settings.collectAsState()
    // The flag is read once per composition and feeds every label below, including the back
    // button's content description.
    val isRussian = settings.value.isRussian
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the message, so the effect restarts only when it changes. showSnackbar suspends
    // until dismissal, and clearError runs after that. If the key changes mid-display, the effect
    // is cancelled and clearError is skipped for the old message.
    LaunchedEffect(state.value.errorMessage) {
        state.value.errorMessage?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearError()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (isRussian) "Админка и модерация" else "Admin and moderation",
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStackOrMain() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = if (isRussian) "Назад" else "Back")
                    }
                },
                actions = {
                    TopBarActions(navController, isRussian)(this)
                }
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        }
    ) { innerPadding ->
        if (state.value.isLoading) {
            // While loading, the spinner replaces the list entirely and fills the area inside the
            // scaffold padding.
            Column(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator()
            }
        } else {
            // innerPadding keeps content clear of the top bar, 16 dp more is added inside it, and
            // items are spaced 12 dp apart.
            LazyColumn(
                modifier = androidx.compose.ui.Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The returned lambda is invoked with this LazyListScope, so its items land in
                // this column. It receives the State holder rather than its current value.
                ModerationLazyContent(isRussian, viewModel, state)(this)
            }
        }
    }
}
