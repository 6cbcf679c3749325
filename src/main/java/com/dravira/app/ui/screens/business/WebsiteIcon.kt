/*
 * Draws the filled Material Language globe icon as a composable slot lambda.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A null contentDescription keeps the icon out of accessibility announcements.
 */
internal val WebsiteIcon: @Composable () -> Unit =
    {
      Icon(imageVector = Icons.Default.Language, contentDescription = null)
    }
