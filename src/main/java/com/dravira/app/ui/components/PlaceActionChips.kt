/*
 * Emits a place card's optional action chips, invoked with a FlowRowScope so the chips wrap along
 * with the rest of that row. Each chip appears only when its handler is non-null, and the review
 * chip additionally needs place.canReview. All labels except the Google Maps one switch between
 * Russian and English on isRussian. The handlers are passed straight to the chips, so a click runs
 * the caller's lambda with no extra logic.
 */
package com.dravira.app.ui.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.NearbyPlace

// Action chips of a place card; each chip is shown only when its click handler is set
internal class PlaceActionChips(
    private val onRateClick: (() -> Unit)?,
    private val place: NearbyPlace,
    private val onReviewsClick: (() -> Unit)?,
    private val onWebsiteClick: (() -> Unit)?,
    private val onGoogleMapsClick: (() -> Unit)?,
    private val onYandexMapsClick: (() -> Unit)?,
    private val isRussian: Boolean
) {
    /**
     * Chips are emitted in a fixed order: review, reviews, website, Google Maps, Yandex Maps. With
     * every handler null, nothing is drawn.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(scope: FlowRowScope) {
            // Needs both a handler and place.canReview; a handler alone does not show the review
            // chip.
            if (onRateClick != null && place.canReview) {
                // onRateClick can be passed directly as the non-null onClick because it is a
                // private val that was null-checked just above, which lets Kotlin smart-cast it.
                AssistChip(
                    onClick = onRateClick,
                    label = {
                        Text(if (isRussian) "Оставить отзыв" else "Review")
                    }
                )
            }
            // Unlike the review chip, this one ignores canReview, so existing reviews stay
            // reachable for places the user cannot rate.
            if (onReviewsClick != null) {
                // The count is appended only when totalRatings is non-null: 12 gives "Reviews
                // (12)", 0 still gives "Reviews (0)", null leaves just "Reviews".
                AssistChip(
                    onClick = onReviewsClick,
                    label = {
                        Text(
                            if (isRussian)
                                "Отзывы" + (place.totalRatings?.let { " ($it)" } ?: "")
                            else
                                "Reviews" + (place.totalRatings?.let { " ($it)" } ?: "")
                        )
                    }
                )
            }
            // Shown purely because a handler was passed. Nothing here checks whether the place has
            // a website, so the caller decides that by passing null.
            if (onWebsiteClick != null) {
                // Leading icons are all 16 dp with no content description, so the label is the
                // chip's only spoken text.
                AssistChip(
                    onClick = onWebsiteClick,
                    label = {
                        Text(if (isRussian) "Открыть сайт" else "Open website")
                    },
                    leadingIcon = { Icon(Icons.AutoMirrored.Filled.OpenInNew, null, Modifier.size(16.dp)) }
                )
            }
            // Gated only by the handler, the same as the website chip.
            if (onGoogleMapsClick != null) {
                // This label is the same in both languages, unlike the other chips.
                AssistChip(
                    onClick = onGoogleMapsClick,
                    label = { Text("Google Maps") },
                    leadingIcon = { Icon(Icons.Filled.Map, null, Modifier.size(16.dp)) }
                )
            }
            // Last in the fixed order, so when the row runs out of width this chip is the first to
            // wrap onto a new line.
            if (onYandexMapsClick != null) {
                AssistChip(
                    onClick = onYandexMapsClick,
                    label = { Text(if (isRussian) "Яндекс Карты" else "Yandex Maps") },
                    leadingIcon = { Icon(Icons.Filled.Explore, null, Modifier.size(16.dp)) }
                )
            }
    }
}
