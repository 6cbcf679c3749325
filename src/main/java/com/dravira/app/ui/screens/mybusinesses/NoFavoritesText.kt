/*
 * Shows a plain placeholder line when the favorites section is empty, in Russian or English by
 * flag.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.NoFavoritesText(isRussian: Boolean) {
    Text(if (isRussian) "Нет избранных" else "No favorite places yet")
}
