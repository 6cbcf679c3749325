/*
 * Snackbar host for the main screen that shows messages posted to the given SnackbarHostState.
 * Each one is drawn by RoundedSnackbar instead of the default Material snackbar.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.dravira.app.ui.screens.business.RoundedSnackbar

internal class MainSnackbar(
    private val snackbarHostState: SnackbarHostState
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        SnackbarHost(hostState = snackbarHostState, snackbar = RoundedSnackbar)
    }
}
