/*
 * Shows a place's reviews in an alert dialog whose body takes one of three states: a spinner while
 * loading, an empty-state message, or a scrolling list capped at 400 dp. The caller owns fetching
 * and the review list. The dialog only reports dismissal, whether from the Close button or from a
 * tap outside.
 */
package com.dravira.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace

/** Read-only list of a place's reviews, in the order given. */
@Composable
fun PlaceReviewsDialog(
    place: NearbyPlace,
    reviews: List<BusinessReview>,
    isRussian: Boolean,
    isLoading: Boolean,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text((if (isRussian) "Отзывы: " else "Reviews: ") + place.name) },
        text = {
            when {
                // Loading is checked first, so any reviews already passed in stay hidden until
                // isLoading turns false.
                isLoading -> CircularProgressIndicator(Modifier.testTag("reviews_loading"))
                // Reached only when not loading, so an empty list here means the load finished
                // with nothing to show.
                reviews.isEmpty() -> Text(if (isRussian) "Отзывов пока нет" else "No reviews yet")
                else -> LazyColumn(
                    modifier = Modifier.heightIn(max = 400.dp).testTag("reviews_list"),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items have no keys, so rows are tracked by position. The height cap keeps a
                    // long list scrolling inside the dialog instead of stretching it.
                    items(reviews) { review ->
                        Column {
                            // A null userName falls back to the localized anonymous label, and the
                            // rating is printed as given. For example, a null name with rating 4
                            // gives "Anonymous  4★".
                            Text(
                                text = (review.userName ?: if (isRussian) "Аноним" else "Anonymous") +
                                    "  ${review.rating}★",
                                fontWeight = FontWeight.SemiBold
                            )
                            // Empty or whitespace-only comments are skipped, so a rating-only
                            // review shows just its header line.
                            if (review.comment.isNotBlank()) {
                                Text(review.comment, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(if (isRussian) "Закрыть" else "Close") }
        }
    )
}
