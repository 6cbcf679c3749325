/*
 * Generic envelope holding a success flag, an optional message and an optional payload.
 */
package com.dravira.app.data.remote

data class ApiResponse<T>(
    val success: Boolean,
    val message: String? = null,
    val data: T? = null
)
