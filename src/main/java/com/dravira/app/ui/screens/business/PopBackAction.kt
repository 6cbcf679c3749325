/*
 * Click action that calls popBackStackOrMain on the held NavController each time it is invoked.
 */
package com.dravira.app.ui.screens.business

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.popBackStackOrMain

internal class PopBackAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStackOrMain()
    }
}
