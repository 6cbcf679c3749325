/*
 * Draws the filled Material person icon as a composable slot lambda.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * With no contentDescription, screen readers treat the icon as decorative.
 */
internal val OwnerNameIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Person, contentDescription = null)
    }
