/*
 * Draws the filled Material business icon as a reusable composable slot.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * With contentDescription null, accessibility services skip this icon.
 */
internal val BusinessNameIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Business, contentDescription = null)
    }
