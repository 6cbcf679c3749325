package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class ModerationScreen4_2(
    private val isRussian: Boolean,
    private val viewModel: ModerationViewModel,
    private val uiState: State<ModerationUiState>,
) : (LazyListScope) -> Unit {
    /**
     * Adds the header row first, then one card per pending business.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            ModerationScreen4_2_1(
                isRussian = isRussian,
                viewModel = viewModel,
                uiState = uiState,
            )
        }
        val businesses = moderationScreenLambda0(uiState).businesses
        // Keys by id so rows keep their state across refreshes; two businesses with the same id
        // would make the list throw.
        scope.items(businesses, key = { it.id }) { registration ->
            Card(Modifier.fillMaxWidth()) {
                ModerationScreen4_2_3_1(
                    business = registration,
                    isRussian = isRussian,
                    viewModel = viewModel,
                )
            }
        }
    }
}
