/*
 * Three composable roots that each render DraviRaAppRoot: bare, on a full-size Surface, and on
 * that Surface inside DraviRaTheme.
 */
package com.dravira.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dravira.app.ui.DraviRaAppRoot
import com.dravira.app.ui.theme.DraviRaTheme

internal val rootContent: @Composable () -> Unit = {
    DraviRaAppRoot()
}

/**
 * No theme is applied here, so the background colour comes from whatever MaterialTheme encloses
 * the caller.
 */
internal val rootOnSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        DraviRaAppRoot()
    }
}

internal val themedRootContent: @Composable () -> Unit = {
    DraviRaTheme {
        // Read inside DraviRaTheme, so the colour follows that theme's colour scheme.
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            DraviRaAppRoot()
        }
    }
}
