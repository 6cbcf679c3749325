/*
 * Returns a copy of the form state with only newService set to the given name.
 */
package com.dravira.app.ui.screens.business

internal class ServiceNameUpdate(
    private val serviceName: String
) : (BusinessFormState) -> BusinessFormState {
    override fun invoke(formState: BusinessFormState) = formState.copy(newService = serviceName)
}
