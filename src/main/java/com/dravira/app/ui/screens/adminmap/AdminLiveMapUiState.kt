/*
 * Immutable snapshot of the live users map screen: loading flag, locations, error text, refresh
 * time and selection.
 */
package com.dravira.app.ui.screens.adminmap

import com.dravira.app.data.model.AdminLiveUserLocation

data class AdminLiveMapUiState(
    val isLoading: Boolean = false,
    val users: List<AdminLiveUserLocation> = emptyList(),
    val errorMessage: String? = null,
    val lastUpdatedAt: Long? = null,
    val selectedUser: AdminLiveUserLocation? = null
)
