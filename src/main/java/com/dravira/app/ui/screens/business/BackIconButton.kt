/*
 * Wraps the back arrow in a clickable icon button whose click goes back through PopBackAction.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class BackIconButton(
    private val navController: NavController,
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = PopBackAction(navController),
            content = { BackArrowIcon(isRussian)() }
        )
    }
}
