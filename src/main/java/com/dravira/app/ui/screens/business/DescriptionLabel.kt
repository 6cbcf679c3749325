/*
 * Label for a description input, in Russian when isRussian is true and in English otherwise.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun DescriptionLabel(
    isRussian: Boolean
) = Text(if (isRussian) "Описание" else "Description")
