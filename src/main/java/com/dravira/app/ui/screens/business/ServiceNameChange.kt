/*
 * Wraps each edited service name in a ServiceNameUpdate and passes it to updateField.
 */
package com.dravira.app.ui.screens.business

internal class ServiceNameChange(
    private val viewModel: BusinessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateField(ServiceNameUpdate(it)) }
}
