package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

/**
 * Badge-rules row of the moderation list: a full-width card around BadgeRulesContent. The State
 * holder is passed through as is, not its current value.
 */
internal class BadgeRulesCardItem(
    private val isRussian: Boolean,
    private val viewModel: ModerationViewModel,
    private val uiState: State<ModerationUiState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope) {
        Card(modifier = Modifier.fillMaxWidth()) {
            BadgeRulesContent(
                isRussian = isRussian,
                viewModel = viewModel,
                uiState = uiState
            )
        }
    }
}
