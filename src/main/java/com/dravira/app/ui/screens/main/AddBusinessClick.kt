/*
 * Click handler for the add-place action; it reads sessionState.value when tapped and uses
 * navigateSingleTopTo to send signed-in users to the business-registration create route and guests
 * to the "auth" route.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.dravira.app.data.session.SessionState
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo

internal class AddBusinessClick(
    private val navController: NavController,
    private val sessionState: State<SessionState>
) : Function0<Unit> {
    override fun invoke() {
        // Guests are sent to sign in before they can register a place
        if (sessionState.value.isLoggedIn) navController.navigateSingleTopTo(NavRoutes.businessRegistrationCreate()) else navController.navigateSingleTopTo("auth")
    }
}
