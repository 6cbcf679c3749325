/*
 * Draws a place's favourite star from a callable object. isFavorite and the language are read each
 * time it is invoked, so the icon always matches the place and language the object was built with.
 * It only draws and handles no clicks itself; toggling has to be wired by whatever wraps it.
 */
package com.dravira.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.dravira.app.data.model.NearbyPlace

// Favorite star icon: filled and tertiary-tinted for favorites, outlined otherwise
internal class FavoriteIcon(
    private val place: NearbyPlace,
    private val isRussian: Boolean
) {
    /**
     * Must be invoked inside a composition, because it emits a Compose Icon.
     */
    @Composable
    operator fun invoke() {
        // Icon and tint both follow place.isFavorite, so they always switch together. The
        // description is the same in both states, so it names the feature, not whether this place
        // is a favorite.
        Icon(
                imageVector = if (place.isFavorite) Icons.Filled.Star else Icons.Filled.StarBorder,
                contentDescription = if (isRussian) "Избранное" else "Favorite",
                tint = if (place.isFavorite)
                    MaterialTheme.colorScheme.tertiary
                else
                    MaterialTheme.colorScheme.onSurfaceVariant
            )
    }
}
