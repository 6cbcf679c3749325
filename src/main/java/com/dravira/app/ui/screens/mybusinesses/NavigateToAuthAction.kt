/*
 * Wraps navigation to the "auth" route in a () -> Unit object, so it can be passed wherever a
 * plain callback is expected.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.navigateSingleTopTo

internal class NavigateToAuthAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateSingleTopTo("auth")
    }
}
