package com.dravira.app.ui.screens.main

import androidx.compose.runtime.State
import app.disposal.LocationPermissionState

internal class LocationSearchClick(
    private val locationPermissions: LocationPermissionState,
    private val viewModel: MainViewModel,
    private val uiState: State<MainUiState>
) : Function0<Unit> {
    override fun invoke() {
        // Without permission and without a known location there is nothing to search around, so ask first
        if (!locationPermissions.isGranted && uiState.value.currentLocation == null) locationPermissions.requestPermissions() else viewModel.scheduleSearchNearby(locationPermissions.isGranted)
    }
}
