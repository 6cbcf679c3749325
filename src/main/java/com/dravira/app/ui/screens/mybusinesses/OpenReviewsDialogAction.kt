/*
 * Builds a click callback that opens the reviews dialog for this place.
 */
package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.NearbyPlace

internal fun OpenReviewsDialogAction(
    viewModel: MyBusinessesViewModel,
    place: NearbyPlace
): () -> Unit = {
    viewModel.openReviewsDialog(place)
}
