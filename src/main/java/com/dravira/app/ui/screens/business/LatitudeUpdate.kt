/*
 * Returns a copy of the form state with only latitude replaced.
 */
package com.dravira.app.ui.screens.business

internal class LatitudeUpdate(
    private val lat: Double
) : (BusinessFormState) -> BusinessFormState {
    override fun invoke(formState: BusinessFormState) = formState.copy(latitude = lat) }
