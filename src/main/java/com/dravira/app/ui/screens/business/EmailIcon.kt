/*
 * Draws the filled Material email icon as a composable slot lambda.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Decorative only: contentDescription is null.
 */
internal val EmailIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Email, contentDescription = null)
    }
