/*
 * Renders an editable form for bronze, silver and gold badge thresholds, each a minimum star
 * rating and a minimum review count, plus a save button. Every field displays the matching value
 * from uiState's badgeSettings as text, and every edit goes to the view model. Some fields use
 * inline lambdas that call updateBadgeSettings with a copy of the settings; others use handler
 * objects. Labels switch between Russian and English on isRussian.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Reads uiState.value during composition, so a change to badgeSettings recomposes the fields with
 * the stored numbers.
 */
@Composable
internal fun ColumnScope.BadgeRulesContent(
    isRussian: Boolean,
    viewModel: ModerationViewModel,
    uiState: State<ModerationUiState>,
) {
    // The padded, 8 dp spaced column is nested inside the caller's ColumnScope rather than laid
    // out directly in it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = if (isRussian) "Правила логотипов и статусов" else "Badge and status rules",
            fontWeight = FontWeight.Bold,
        )
        // The field's text always comes from state, so an edit the handler does not store is
        // replaced by the stored value on the next recomposition.
        OutlinedTextField(
            value = uiState.value.badgeSettings.bronzeMinRating.toString(),
            onValueChange = BronzeMinRatingChanged(viewModel),
            modifier = Modifier.fillMaxWidth(),
            label = { BronzeMinStarsLabel(isRussian)() },
        )
        OutlinedTextField(
            value = uiState.value.badgeSettings.bronzeMinReviews.toString(),
            onValueChange = BronzeMinReviewsChanged(viewModel),
            modifier = Modifier.fillMaxWidth(),
            label = { BronzeMinReviewsLabel(isRussian)() },
        )
        // Unparsable input keeps the previous value.
        OutlinedTextField(
            value = uiState.value.badgeSettings.silverMinRating.toString(),
            onValueChange = { value ->
                viewModel.updateBadgeSettings { settings ->
                    settings.copy(silverMinRating = value.toFloatOrNull() ?: settings.silverMinRating)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = if (isRussian) "Минимум звёзд для Silver" else "Silver min stars") },
        )
        // Review counts parse as Int: "12" stores 12, while "1.5" or "abc" gives null and keeps
        // the old count.
        OutlinedTextField(
            value = uiState.value.badgeSettings.silverMinReviews.toString(),
            onValueChange = { value ->
                viewModel.updateBadgeSettings { settings ->
                    settings.copy(silverMinReviews = value.toIntOrNull() ?: settings.silverMinReviews)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = if (isRussian) "Минимум отзывов для Silver" else "Silver min reviews") },
        )
        // Uses the same fallback as silver: "4.5" stores 4.5f, while "abc" keeps the old rating.
        OutlinedTextField(
            value = uiState.value.badgeSettings.goldMinRating.toString(),
            onValueChange = { value ->
                viewModel.updateBadgeSettings { settings ->
                    settings.copy(goldMinRating = value.toFloatOrNull() ?: settings.goldMinRating)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { GoldMinStarsLabel(isRussian)() },
        )
        OutlinedTextField(
            value = uiState.value.badgeSettings.goldMinReviews.toString(),
            onValueChange = GoldMinReviewsChanged(viewModel),
            modifier = Modifier.fillMaxWidth(),
            label = { GoldMinReviewsLabel(isRussian)() },
        )
        // Edits already update the view model while typing; this button runs the SaveBadgeSettings
        // handler, and the label lambda passes its Button content scope on as `this`.
        Button(
            onClick = SaveBadgeSettings(viewModel = viewModel),
            content = { SaveRulesLabel(isRussian = isRussian)(this) },
        )
    }
}
