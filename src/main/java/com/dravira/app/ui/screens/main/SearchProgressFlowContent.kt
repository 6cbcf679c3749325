/*
 * Draws one pill-shaped chip per search category inside a FlowRow, colored by that category's
 * status and labeled with its title and status text. Content is an extension on FlowRowScope, so
 * callers must invoke it from inside a FlowRow block.
 */
package com.dravira.app.ui.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchProgressFlowContent(
    private val progressState: SearchProgressState,
    private val isRussian: Boolean,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        // Chips follow the order of progressState.categories, and an empty list draws no chips.
        progressState.categories.forEach { progress ->
            val chipColor = when (progress.status) {
                SearchCategoryStatus.PENDING -> MaterialTheme.colorScheme.surfaceVariant
                SearchCategoryStatus.ACTIVE -> MaterialTheme.colorScheme.primaryContainer
                SearchCategoryStatus.DONE -> MaterialTheme.colorScheme.secondaryContainer
            }
            val textColor = when (progress.status) {
                SearchCategoryStatus.PENDING -> MaterialTheme.colorScheme.onSurfaceVariant
                SearchCategoryStatus.ACTIVE -> MaterialTheme.colorScheme.onPrimaryContainer
                SearchCategoryStatus.DONE -> MaterialTheme.colorScheme.onSecondaryContainer
            }

            Box(
                modifier = Modifier
                    .background(chipColor, RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.dp, vertical = 7.dp),
            ) {
                Text(
                    text = "${progress.category.getTitle(isRussian)} • ${categoryStatusLabel(progress, isRussian)}",
                    color = textColor,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}
