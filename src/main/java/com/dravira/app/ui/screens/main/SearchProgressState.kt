/*
 * Snapshot of search progress for the UI. Its defaults describe an idle state with no ETA,
 * coordinates, categories or start time, which is what idle() returns.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.location.SimpleLocation

data class SearchProgressState(
    val stage: SearchStage = SearchStage.IDLE,
    val progress: Float = 0f,
    val title: String = "",
    val details: String = "",
    val etaSeconds: Int? = null,
    val visibleCoordinates: SimpleLocation? = null,
    val categories: List<SearchCategoryProgress> = emptyList(),
    val startedAtMillis: Long? = null
) {
    companion object {
        fun idle() = SearchProgressState()
    }
}
