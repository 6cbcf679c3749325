/*
 * Holds two location flags: whether consent was seen and whether sharing is enabled.
 */
package com.dravira.app.data.remote

data class UserLocationSettingsDto(
    val consentSeen: Boolean,
    val sharingEnabled: Boolean,
)
