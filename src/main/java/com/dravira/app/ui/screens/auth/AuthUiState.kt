/*
 * Holds the auth form's inputs, its mode, submit progress and the current error message.
 */
package com.dravira.app.ui.screens.auth

data class AuthUiState(
    val isLoginMode: Boolean = true,
    val name: String = "",
    val email: String = "",
    val password: String = "",
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null
)
