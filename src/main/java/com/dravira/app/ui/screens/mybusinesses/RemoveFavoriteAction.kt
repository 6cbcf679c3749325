/*
 * Builds a click callback that removes this place from favorites by its id.
 */
package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.NearbyPlace

internal fun RemoveFavoriteAction(
    viewModel: MyBusinessesViewModel,
    place: NearbyPlace
): () -> Unit = {
    viewModel.removeFavorite(place.id)
}
