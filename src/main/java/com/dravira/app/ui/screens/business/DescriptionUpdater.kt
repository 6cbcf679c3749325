/*
 * Callable that writes each received string into the form state's description through
 * viewModel.updateField.
 */
package com.dravira.app.ui.screens.business

class DescriptionUpdater(
    private val viewModel: BusinessViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateField { that -> that.copy(description = value) }
    }
}
