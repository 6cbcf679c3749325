/*
 * A form-state transform that returns a copy with only the website replaced by the captured text.
 */
package com.dravira.app.ui.screens.business

internal class UpdateWebsiteField(
    private val website: String
) : (BusinessFormState) -> BusinessFormState {
    override fun invoke(formState: BusinessFormState) = formState.copy(website = website)
}
