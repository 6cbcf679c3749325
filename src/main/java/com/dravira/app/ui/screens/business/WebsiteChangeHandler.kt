/*
 * Turns each website text edit into an UpdateWebsiteField transform and passes it to the view
 * model's updateField.
 */
package com.dravira.app.ui.screens.business

internal class WebsiteChangeHandler(
    private val viewModel: BusinessViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.updateField(UpdateWebsiteField(it))
    }
}
