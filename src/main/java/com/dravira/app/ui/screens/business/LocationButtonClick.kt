package com.dravira.app.ui.screens.business

import app.disposal.LocationPermissionState
import app.disposal.LocationPermissions

internal class LocationButtonClick(
    private val locationPermissions: LocationPermissions,
    private val viewModel: com.dravira.app.ui.screens.business.BusinessViewModel
) : () -> Unit {
    /**
     * Reads the current location only when permission is already granted. Otherwise it only
     * requests permission and does not read the location.
     */
    override fun invoke() {
        if ((locationPermissions as LocationPermissionState).isGranted) {
            viewModel.useCurrentLocation()
        } else {
            (locationPermissions as LocationPermissionState).requestPermissions()
        } }
}
