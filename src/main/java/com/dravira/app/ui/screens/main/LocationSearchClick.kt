package com.dravira.app.ui.screens.main

import androidx.compose.runtime.State
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
internal class LocationSearchClick(
    private val locationPermissions: MultiplePermissionsState,
    private val viewModel: MainViewModel,
    private val uiState: State<MainUiState>
) : Function0<Unit> {
    override fun invoke() {
        // Without permission and without a known location there is nothing to search around, so ask first
        if (!locationPermissions.allPermissionsGranted && uiState.value.currentLocation == null) locationPermissions.launchMultiplePermissionRequest() else viewModel.scheduleSearchNearby(locationPermissions.allPermissionsGranted)
    }
}
