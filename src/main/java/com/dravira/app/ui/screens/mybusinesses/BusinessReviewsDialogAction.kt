package com.dravira.app.ui.screens.mybusinesses

import com.dravira.app.data.model.NearbyPlace

/**
 * Click handler for the reviews dialog of the business place captured here.
 */
internal fun BusinessReviewsDialogAction(
    viewModel: MyBusinessesViewModel,
    businessPlace: NearbyPlace
): () -> Unit = {
    viewModel.openReviewsDialog(businessPlace)
}
