/*
 * Composable label for the address field, in Russian or English by isRussian; both versions carry
 * the asterisk.
 */
package com.dravira.app.ui.screens.business

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class AddressLabelText(
    private val isRussian: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (isRussian) "Адрес *" else "Address *") }
}
