/*
 * Shows the bold favorites section heading in the theme's large title style, with Russian or
 * English text chosen by the flag.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun LazyItemScope.FavoritesTitle(isRussian: Boolean) {
    // Any false flag, whatever the device locale, yields the English text.
    Text(
        text = if (isRussian) "Избранное" else "Favorites",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )
}
