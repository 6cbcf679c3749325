/*
 * Search stages shown in progress: IDLE is the default and the reset state after a failure, and
 * DONE marks completion.
 */
package com.dravira.app.ui.screens.main

enum class SearchStage {
    IDLE,
    PREPARING,
    LOCATING,
    LOADING_MAP,
    LOADING_CACHE,
    SEARCHING_CATEGORIES,
    MERGING_RESULTS,
    DONE
}
