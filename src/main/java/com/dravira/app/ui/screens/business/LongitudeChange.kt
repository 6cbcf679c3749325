/*
 * Parses edited longitude text into a LongitudeUpdate for the view model; text that does not
 * parse, such as "abc", becomes 0.0.
 */
package com.dravira.app.ui.screens.business

internal class LongitudeChange(
    private val viewModel: com.dravira.app.ui.screens.business.BusinessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateField(LongitudeUpdate(it.toDoubleOrNull() ?: 0.0)) }
}
