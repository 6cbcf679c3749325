/*
 * Holds two location flags, consent seen and sharing enabled, both defaulting to false.
 */
package com.dravira.app.data.model

data class UserLocationSettings(
    val consentSeen: Boolean = false,
    val sharingEnabled: Boolean = false
)
