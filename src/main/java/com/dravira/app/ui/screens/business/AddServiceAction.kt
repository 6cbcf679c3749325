/*
 * Zero-argument callback that forwards each invocation to the view model's addService.
 */
package com.dravira.app.ui.screens.business

internal class AddServiceAction(private val viewModel: com.dravira.app.ui.screens.business.BusinessViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.addService() }
}
