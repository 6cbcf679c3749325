/*
 * Shows the bold heading for the user's own places in the large title style, with Russian or
 * English text chosen by the flag.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.MyPlacesTitle(isRussian: Boolean) {
    // The 16 dp spacer comes before the text, so it separates this heading from the list items
    // above it.
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = if (isRussian) "Мои объекты" else "My places",
        style = MaterialTheme.typography.titleLarge,
        fontWeight = FontWeight.Bold
    )
}
