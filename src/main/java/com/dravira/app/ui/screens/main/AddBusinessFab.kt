/*
 * Draws the full-width add-place button over a vertical gradient strip. The button's onClick is an
 * AddBusinessClick built from the same navController and sessionState, so the login check happens
 * when the button is tapped, not when it is drawn. Its content is an AddBusinessFabContent given
 * isRussian.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState

internal class AddBusinessFab(
    private val navController: NavController,
    private val sessionState: State<SessionState>,
    private val isRussian: Boolean
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Fades from transparent into the surface colour behind the button
        Box(modifier = Modifier.fillMaxWidth().background(Brush.verticalGradient(listOf(MaterialTheme.colorScheme.surface.copy(alpha = 0.0f), MaterialTheme.colorScheme.surface))).padding(16.dp), contentAlignment = Alignment.TopStart) {
            // Each recomposition builds a new AddBusinessClick and AddBusinessFabContent. Both
            // only hold constructor values, so nothing carries over between recompositions.
            ExtendedFloatingActionButton(onClick = AddBusinessClick(navController, sessionState), modifier = Modifier.fillMaxWidth(), content = { AddBusinessFabContent(isRussian)(this) })
        }
    }
}
