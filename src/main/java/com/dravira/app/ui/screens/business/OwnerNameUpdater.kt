/*
 * Callable that copies each received string into the form state's ownerName through
 * viewModel.updateField.
 */
package com.dravira.app.ui.screens.business

class OwnerNameUpdater(
    private val viewModel: BusinessViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateField { that -> that.copy(ownerName = value) }
    }
}
