/*
 * Shows the reviews button label inside a row, using an escaped Russian literal when the flag is
 * set and English otherwise.
 */
package com.dravira.app.ui.screens.mybusinesses

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.ReviewsButtonLabel(isRussian: Boolean) {
    Text(if (isRussian) "\u0420\u045b\u0421\u201a\u0420\u00b7\u0421\u2039\u0420\u0406\u0421\u2039" else "Reviews")
}
