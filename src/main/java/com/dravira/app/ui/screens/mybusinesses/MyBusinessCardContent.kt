/*
 * Renders the body of one registered business's card inside a column: name, category title,
 * status, rating summary, an optional note, the address, then action buttons. Every label is
 * chosen by the isRussian flag. Review actions go to the view model with businessPlace, Edit
 * navigates to the edit route for business.id, and Delete hands business.id to the view model.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo

import java.util.Locale

/**
 * Being an extension on ColumnScope, it can only be called from inside a Column, and it lays out
 * its own nested Column with 8 dp between rows.
 */
@Composable
internal fun ColumnScope.MyBusinessCardContent(
    business: BusinessRegistration,
    isRussian: Boolean,
    viewModel: MyBusinessesViewModel,
    businessPlace: NearbyPlace,
    navController: NavController
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = business.businessName,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = business.category.getTitle(isRussian)
        )
        Text(
            text = if (isRussian) {
                "\u0420\u040e\u0421\u201a\u0420\u00b0\u0421\u201a\u0421\u0453\u0421\u0403: ${business.status.localizedStatus(isRussian = true)}"
            } else {
                "Status: ${business.status.localizedStatus(isRussian = false)}"
            }
        )
        // Locale.US keeps a dot as the decimal separator in both languages; a null rating shows as
        // 0.0 and a null count as 0, so averageRating 3.96f with reviewsCount 12 gives "3.96"
        // rounded to "4.0 (12)".
        Text(
            text = if (isRussian) {
                "\u0420\u00a0\u0420\u00b5\u0420\u2116\u0421\u201a\u0420\u0451\u0420\u0405\u0420\u0456: ${String.format(Locale.US, "%.1f", business.averageRating ?: 0f)} (${business.reviewsCount ?: 0})"
            } else {
                "Rating: ${String.format(Locale.US, "%.1f", business.averageRating ?: 0f)} (${business.reviewsCount ?: 0})"
            }
        )
        // Null, empty and whitespace-only notes are all skipped, so the row appears only when
        // there is visible text.
        if (!business.moderationNote.isNullOrBlank()) {
            Text(
                text = if (isRussian) {
                    "\u0420\u045f\u0421\u0402\u0420\u0451\u0420\u0458\u0420\u00b5\u0421\u2021\u0420\u00b0\u0420\u0405\u0420\u0451\u0420\u00b5: ${business.moderationNote.orEmpty()}"
                } else {
                    "Note: ${business.moderationNote.orEmpty()}"
                }
            )
        }
        // The address is read without a null check; a blank value hides the row instead of leaving
        // an empty line.
        if (business.address.isNotBlank()) {
            Text(text = business.address)
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The click handler comes from OpenReviewsDialogAction with the same view model and
            // place, while the next button calls openReviewDialog directly.
            TextButton(onClick = OpenReviewsDialogAction(viewModel, businessPlace)) {
                ReviewsButtonLabel(isRussian)
            }
            TextButton(onClick = { viewModel.openReviewDialog(businessPlace) }) {
                Text(text = if (isRussian) "\u0420\u045b\u0421\u0403\u0421\u201a\u0420\u00b0\u0420\u0406\u0420\u0451\u0421\u201a\u0421\u040a \u0420\u0455\u0421\u201a\u0420\u00b7\u0421\u2039\u0420\u0406" else "Review")
            }
        }
        Button(
            onClick = {
                navController.navigateSingleTopTo(NavRoutes.businessRegistrationEdit(business.id))
            }
        ) {
            Text(text = if (isRussian) "\u0420\u0098\u0420\u00b7\u0420\u0458\u0420\u00b5\u0420\u0405\u0420\u0451\u0421\u201a\u0421\u040a" else "Edit")
        }
        // On click this calls deleteBusiness with business.id right away, with no confirmation
        // step of its own.
        TextButton(onClick = { viewModel.deleteBusiness(business.id) }) {
            Text(text = if (isRussian) "\u0420\u0408\u0420\u0491\u0420\u00b0\u0420\u00bb\u0420\u0451\u0421\u201a\u0421\u040a" else "Delete")
        }
    }
}
