/*
 * Builds the moderation screen's lazy list. It starts with one leading item holding the badge
 * rules card, then adds one card per business registration from the current UI state. Each
 * business card gets its content from a business column that shares the same view model.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Card
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class ModerationLazyContent(
    private val isRussian: Boolean,
    private val viewModel: ModerationViewModel,
    private val uiState: State<ModerationUiState>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            BadgeRulesCardItem(
                isRussian = isRussian,
                viewModel = viewModel,
                uiState = uiState,
            )(this)
        }
        // Captured once, so the item count, keys, content types and the index lookup below all
        // read the same list.
        val businesses = uiState.value.businesses
        scope.items(
            businesses.size,
            key = ModerationItemKeyAt(ModerationItemKey, businesses),
            contentType = ModerationItemContentTypeAt(NullContentType, businesses),
        ) { index ->
            val registration = businesses[index]
            Card(Modifier.fillMaxWidth()) {
                ModerationBusinessColumn(
                    business = registration,
                    isRussian = isRussian,
                    viewModel = viewModel,
                )(this)
            }
        }
    }
}
