/*
 * Per-category states: rows start PENDING, and a finished search sets all of them to DONE.
 */
package com.dravira.app.ui.screens.main

enum class SearchCategoryStatus {
    PENDING,
    ACTIVE,
    DONE
}
