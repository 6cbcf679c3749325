/*
 * Back action that first asks the view model to reset the form and then pops the back stack
 * through popBackStackOrMain, in that order.
 */
package com.dravira.app.ui.screens.business

import androidx.navigation.NavController
import com.dravira.app.ui.navigation.popBackStackOrMain

internal class ResetFormAndGoBackAction(
    private val viewModel: BusinessViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        viewModel.resetForm()
        navController.popBackStackOrMain()
    }
}
