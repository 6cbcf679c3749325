/*
 * Shows a menu icon button that opens the navigation drawer, with a content description in the
 * language chosen by the flag.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MenuIconButton(private val scope: CoroutineScope, private val drawerState: DrawerState, private val isRussian: Boolean) : @Composable () -> Unit {

        /**
         * open() suspends, so the click handler launches it in the supplied scope instead of
         * calling it directly.
         */
        @Composable
        override fun invoke() = IconButton(onClick = {
                scope.launch { drawerState.open() }
            }, content = { Icon(Icons.Filled.Menu, if (isRussian) "Меню" else "Menu") })
    }
