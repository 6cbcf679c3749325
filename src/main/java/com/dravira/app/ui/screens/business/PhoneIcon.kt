/*
 * Draws the filled Material phone icon as a composable slot lambda.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Decorative icon, since contentDescription is null.
 */
internal val PhoneIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Phone, contentDescription = null)
    }
