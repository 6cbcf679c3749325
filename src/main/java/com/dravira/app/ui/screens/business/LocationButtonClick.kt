/*
 * Click handler for the current-location action that calls useCurrentLocation only when every
 * requested location permission is granted, and otherwise launches the permission request.
 */
package com.dravira.app.ui.screens.business

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

/**
 * The accompanist permissions API is experimental, so this opt-in is required.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class LocationButtonClick(
    private val locationPermissions: MultiplePermissionsState,
    private val viewModel: com.dravira.app.ui.screens.business.BusinessViewModel
) : () -> Unit {
    override fun invoke() {
        if (locationPermissions.allPermissionsGranted) {
            viewModel.useCurrentLocation()
        } else {
            locationPermissions.launchMultiplePermissionRequest()
        } }
}
