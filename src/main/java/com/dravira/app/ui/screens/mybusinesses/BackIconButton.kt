/*
 * Draws a back-arrow icon button whose tap calls popBackStackOrMain on the given NavController.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.dravira.app.ui.navigation.popBackStackOrMain

@Composable
internal fun BackIconButton(
    navController: NavController,
    isRussian: Boolean
) {
    IconButton(
        onClick = { navController.popBackStackOrMain() }
    ) {
        // The auto-mirrored arrow flips in right-to-left layouts, and the content description is
        // the only text, read by accessibility services in the language isRussian selects.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = if (isRussian) {
                "Назад"
            } else {
                "Back"
            }
        )
    }
}
