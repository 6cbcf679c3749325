/*
 * Root composable that builds a navigation controller and hands it to the app's navigation graph.
 */
package com.dravira.app.ui

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.dravira.app.ui.navigation.AppNavGraph

@Composable
fun DraviRaAppRoot() {
    // The remembered controller survives recomposition, so the back stack is not reset.
    AppNavGraph(rememberNavController())
}
