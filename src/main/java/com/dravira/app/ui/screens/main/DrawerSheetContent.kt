/*
 * Supplies the drawer body as a composable function object that passes the current search settings
 * to DrawerContent and routes each callback to the view model. Location consent is granted at once
 * only when every location permission is held; otherwise pendingLocationSharingEnable records the
 * intent and the system request is launched. The nearby action runs in the supplied scope and
 * closes the drawer first.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dravira.app.data.model.SearchSettings
import com.dravira.app.ui.components.DrawerContent
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
internal class DrawerSheetContent(
    private val viewModel: MainViewModel,
    private val settings: State<SearchSettings>,
    private val locationPermissions: MultiplePermissionsState,
    private val pendingLocationSharingEnable: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val uiState: State<MainUiState>
) : @Composable (ColumnScope) -> Unit {

        @Composable
        override fun invoke(columnScope: ColumnScope) = DrawerContent(settings = settings.value, onSearchRadiusChanged = viewModel::updateSearchRadius, onMaxResultsChanged = viewModel::updateMaxResults, onCategoryToggled = viewModel::toggleCategory, onLanguageChanged = viewModel::updateLanguage, onLocationSharingChanged = { enabled ->
                if (enabled) {
                    // If permission is already granted, enable immediately;
                    // otherwise request system permissions first and enable on result.
                    if (locationPermissions.allPermissionsGranted) {
                        // Clears any pending flag left from an earlier request, since consent is
                        // recorded right here.
                        pendingLocationSharingEnable.value = false
                        viewModel.updateLocationConsent(true)
                    } else {
                        pendingLocationSharingEnable.value = true
                        locationPermissions.launchMultiplePermissionRequest()
                    }
                } else {
                    // Turning sharing off also drops a pending enable, so the flag reads false
                    // afterwards.
                    pendingLocationSharingEnable.value = false
                    viewModel.updateLocationConsent(false)
                }
            }, onFindNearbyClick = {
            scope.launch {
                // close() suspends until the drawer has closed, so the permission dialog or search
                // starts only after that.
                drawerState.close()
                // A known location lets the search proceed even when permissions are missing; the
                // request is launched only when both are absent.
                if (!locationPermissions.allPermissionsGranted && uiState.value.currentLocation == null) {
                    locationPermissions.launchMultiplePermissionRequest()
                } else {
                    // Passes true only when no location is known yet.
                    viewModel.scheduleSearchNearby(forceRefresh = uiState.value.currentLocation == null)
                }
            }
        })
    }
