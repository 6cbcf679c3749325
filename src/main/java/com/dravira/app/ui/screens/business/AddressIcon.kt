/*
 * Draws the filled Material location pin icon as a reusable composable slot.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A null contentDescription marks the icon as decorative for accessibility.
 */
internal val AddressIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
    }
