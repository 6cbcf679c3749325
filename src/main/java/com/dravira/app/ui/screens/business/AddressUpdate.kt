/*
 * State transformer that returns a copy of the form with only address replaced.
 */
package com.dravira.app.ui.screens.business

internal class AddressUpdate(private val address: String) : (BusinessFormState) -> BusinessFormState {
    override fun invoke(formState: BusinessFormState) = formState.copy(address = address)
}
