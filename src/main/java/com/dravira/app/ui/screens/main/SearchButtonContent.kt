/*
 * Row content for the search button. While uiState reports isLoading, a circular progress
 * indicator with 8dp end padding takes the place of the search icon. The Russian or English label
 * follows in both cases.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchButtonContent(
    private val isRussian: Boolean,
    private val uiState: State<MainUiState>
) : @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Reading uiState.value here makes the button recompose when isLoading changes.
        if (uiState.value.isLoading) CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp)) else Icon(imageVector = Icons.Filled.Search, contentDescription = null)
        Text(text = if (isRussian) "Найти" else "Search")
    }
}
