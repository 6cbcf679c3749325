/*
 * Renders the profile section as a full-width card in the theme's large shape and hands its whole
 * body to ProfileCardContent.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

@Composable
internal fun LazyItemScope.ProfileCard(
    isRussian: Boolean,
    uiState: State<MyBusinessesUiState>,
    viewModel: MyBusinessesViewModel,
    navController: NavController
) {
    // The state holder, view model and nav controller pass through unchanged; the card itself
    // reads none of them and only sets the layout.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        content = { ProfileCardContent(isRussian, uiState, viewModel, navController) }
    )
}
