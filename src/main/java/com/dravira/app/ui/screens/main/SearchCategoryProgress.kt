/*
 * One category's row in search progress, starting PENDING with zero results.
 */
package com.dravira.app.ui.screens.main

import com.dravira.app.data.model.ServiceCategory

data class SearchCategoryProgress(
    val category: ServiceCategory,
    val status: SearchCategoryStatus = SearchCategoryStatus.PENDING,
    val resultCount: Int = 0
)
