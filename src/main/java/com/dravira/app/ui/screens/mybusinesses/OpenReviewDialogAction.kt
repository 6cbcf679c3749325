/*
 * Builds a click callback that opens the review dialog for this place.
 */
package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.NearbyPlace

internal fun OpenReviewDialogAction(
    viewModel: MyBusinessesViewModel,
    place: NearbyPlace
): () -> Unit = {
    viewModel.openReviewDialog(place)
}
