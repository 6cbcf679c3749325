package com.dravira.app.ui.screens.main

import android.util.Log

import com.dravira.app.location.SimpleLocation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

private class LiveLocationCollector(
    private val viewModel: MainViewModel,
    private val scope: CoroutineScope
) : FlowCollector<SimpleLocation> {
    override suspend fun emit(location: SimpleLocation) {
        // UI state is updated before the push, so a failed push never hides the newest location.
        viewModel._uiState.value = viewModel._uiState.value.copy(currentLocation = location)
        // Push failures are only logged, so collection continues with later locations.
        runCatching {
            viewModel.liveLocationRepository.pushLiveLocation(location)
        }.onFailure { error ->
            Log.w("MainViewModel", "Live location push failed", error)
        }
    }
}
