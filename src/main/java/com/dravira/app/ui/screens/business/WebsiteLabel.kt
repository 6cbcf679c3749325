/*
 * Label text for the website field in Russian or English. Unlike the category label, it carries no
 * asterisk.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class WebsiteLabel(
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = if (isRussian) "Веб-сайт" else "Website")
    }
}
