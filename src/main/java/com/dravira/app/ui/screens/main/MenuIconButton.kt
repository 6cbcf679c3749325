package com.dravira.app.ui.screens.main

import androidx.compose.material3.DrawerState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * drawerState.open() suspends, so the click launches it in scope instead of calling it directly.
 */
private class MenuIconButton(private val scope: CoroutineScope, private val drawerState: DrawerState) : @Composable () -> Unit {

        @Composable
        override fun invoke() = IconButton(onClick = {
                scope.launch { drawerState.open() }
            }, content = { menuIcon() })
    }
