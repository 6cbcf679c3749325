/*
 * Collects a one-to-five star rating and an optional comment for one place and hands them to
 * onSubmit. The dialog never closes or resets itself after sending: the caller decides when to
 * dismiss it and controls isSubmitting. The rating and comment are saveable, so they survive
 * configuration changes, and they reset when a place with a different id is shown.
 */
package com.dravira.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.dravira.app.data.model.NearbyPlace

/**
 * Write-a-review dialog: 1-5 stars and an optional comment. Send is enabled once a star is picked
 * and no submit is running.
 */
@Composable
fun ReviewDialog(
    place: NearbyPlace,
    isRussian: Boolean,
    onDismiss: () -> Unit,
    onSubmit: (rating: Int, comment: String) -> Unit,
    isSubmitting: Boolean
) {
    // 0 means no star has been picked yet. Keying on place.id restarts both fields at 0 and an
    // empty string when the dialog is reused for another place.
    var rating by rememberSaveable(place.id) { mutableIntStateOf(0) }
    var comment by rememberSaveable(place.id) { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(place.name) },
        text = {
            Column {
                Text(if (isRussian) "Ваша оценка" else "Your rating")
                Row {
                    // Tapping star n sets the rating to n, and stars 1 to n draw filled. For
                    // example, tapping 3 fills stars 1–3 and leaves 4–5 outlined. Tapping the
                    // current star keeps the same value, so a picked rating cannot go back to 0.
                    for (star in 1..5) {
                        IconButton(onClick = { rating = star }, modifier = Modifier.testTag("review_star_$star")) {
                            // The spoken description is just the star's number, e.g. "3", in both
                            // languages.
                            Icon(
                                imageVector = if (star <= rating) Icons.Filled.Star else Icons.Filled.StarBorder,
                                contentDescription = "$star",
                                tint = MaterialTheme.colorScheme.tertiary
                            )
                        }
                    }
                }
                // Text is kept exactly as typed. Only the submit click trims it, so "  ok  " is
                // sent as "ok" and a blank comment as an empty string.
                OutlinedTextField(
                    value = comment,
                    onValueChange = { comment = it },
                    label = { Text(if (isRussian) "Комментарий" else "Comment") },
                    modifier = Modifier.fillMaxWidth().testTag("review_comment")
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSubmit(rating, comment.trim()) },
                enabled = rating > 0 && !isSubmitting,
                modifier = Modifier.testTag("review_submit")
            ) {
                // Sending does not close the dialog; the caller's onSubmit and onDismiss decide
                // what happens next.
                Text(if (isRussian) "Отправить" else "Send")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(if (isRussian) "Отмена" else "Cancel") }
        }
    )
}
