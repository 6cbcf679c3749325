/*
 * No-argument callback that only calls saveBadgeSettings on the held view model.
 */
package com.dravira.app.ui.screens.moderation

class SaveBadgeSettings(private val viewModel: ModerationViewModel) : () -> Unit {
    override fun invoke() = 
  viewModel.saveBadgeSettings()
}
