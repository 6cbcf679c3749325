/*
 * Wraps navigation to the "auth" route through navigateSingleTopTo as a plain no-argument
 * callback.
 */
package com.dravira.app.ui.screens.main

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.navigateSingleTopTo

internal class NavigateToAuthAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigateSingleTopTo("auth")
    }
}
