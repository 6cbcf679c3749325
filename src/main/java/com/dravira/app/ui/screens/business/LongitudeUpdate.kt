/*
 * Returns a copy of the form state with only longitude replaced.
 */
package com.dravira.app.ui.screens.business

internal class LongitudeUpdate(
    private val lng: Double
) : (BusinessFormState) -> BusinessFormState {
    override fun invoke(formState: BusinessFormState) = formState.copy(longitude = lng) }
