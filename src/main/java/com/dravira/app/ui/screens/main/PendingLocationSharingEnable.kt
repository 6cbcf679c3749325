/*
 * Each call to invoke creates a fresh MutableState<Boolean> that starts at false.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object PendingLocationSharingEnable : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> =
        mutableStateOf(false)
}
