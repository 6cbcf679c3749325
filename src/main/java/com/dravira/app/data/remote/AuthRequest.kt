/*
 * Carries login or sign-up credentials, where name is optional while email and password are
 * required.
 */
package com.dravira.app.data.remote

data class AuthRequest(
    val name: String? = null,
    val email: String,
    val password: String
)
