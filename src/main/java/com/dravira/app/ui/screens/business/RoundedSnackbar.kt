package com.dravira.app.ui.screens.business

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Snackbar with rounded corners, used as the snackbar host content
internal val RoundedSnackbar: @Composable (SnackbarData) -> Unit =
    { data ->
      Snackbar(snackbarData = data, shape = RoundedCornerShape(12.dp))
    }
