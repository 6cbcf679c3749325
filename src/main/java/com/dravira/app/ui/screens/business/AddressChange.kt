/*
 * Wraps each edited address string in an AddressUpdate and passes it to updateField.
 */
package com.dravira.app.ui.screens.business

internal class AddressChange(
    private val viewModel: BusinessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateField(AddressUpdate(it))
    } }
