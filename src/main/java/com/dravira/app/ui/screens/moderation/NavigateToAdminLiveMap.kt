/*
 * Click handler that sends the held NavController to the "admin_live_map" route through the
 * navigateSingleTopTo helper.
 */
package com.dravira.app.ui.screens.moderation

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.navigateSingleTopTo

class NavigateToAdminLiveMap(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigateSingleTopTo("admin_live_map")
    }
}
