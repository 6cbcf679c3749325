/*
 * Wraps navigation to the "moderation" route through navigateSingleTopTo as a plain no-argument
 * callback.
 */
package com.dravira.app.ui.screens.main

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.navigateSingleTopTo

internal class NavigateToModerationAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigateSingleTopTo("moderation")
    }
}
