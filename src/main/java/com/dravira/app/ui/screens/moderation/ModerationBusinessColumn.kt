/*
 * Renders one pending business registration as a padded column: the business name in bold, the
 * owner, the category title in the chosen language, the address and an optional description, then
 * Approve and Reject buttons. Both buttons call viewModel.moderate with the registration id and
 * differ only in the approve flag. The column keeps no state of its own and leaves acting on the
 * decision to the view model. The isRussian flag picks between Russian and English for the labels
 * and the category title.
 */
package com.dravira.app.ui.screens.moderation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dravira.app.data.model.BusinessRegistration

internal class ModerationBusinessColumn(
    private val business: BusinessRegistration,
    private val isRussian: Boolean,
    private val viewModel: ModerationViewModel
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = business.businessName,
                fontWeight = FontWeight.Bold
            )
            Text(text = business.ownerName)
            Text(
                text = business.category.getTitle(russian = isRussian)
            )
            Text(text = business.address)

            // A blank description, such as one with only spaces, adds no Text, so the 8.dp spacing
            // does not leave an empty row between the address and the buttons.
            if (business.description.isNotBlank()) {
                Text(text = business.description)
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = {
                        viewModel.moderate(
                            registrationId = business.id,
                            approve = true
                        )
                    }
                ) {
                    Text(text = if (isRussian) "Одобрить" else "Approve")
                }

                // Reject is a TextButton, so it looks lighter than the filled Approve button.
                TextButton(
                    onClick = {
                        viewModel.moderate(
                            registrationId = business.id,
                            approve = false
                        )
                    }
                ) {
                    Text(text = if (isRussian) "Отклонить" else "Reject")
                }
            }
        }
    }
}
