/*
 * Renders one IconButton whose click runs NavigateToAdminLiveMap and whose content is
 * UsersMapIconContent, both built from the constructor values.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

class TopBarActions(
    private val navController: NavController,
    private val isRussian: Boolean
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // The handler and icon objects are built anew each time this composable recomposes.
        IconButton(
        onClick = NavigateToAdminLiveMap(navController),
        content = { UsersMapIconContent(isRussian)() }
        )
    }
}
