package com.dravira.app.ui.screens.business

import com.dravira.app.data.model.ServiceCategory

/**
 * Registration form; latitude and longitude 0.0 mean "no location set", businessId 0 a new
 * business.
 */
data class BusinessFormState(
    val businessId: Long = 0,
    val businessName: String = "",
    val ownerName: String = "",
    val email: String = "",
    val phone: String = "",
    val category: ServiceCategory = ServiceCategory.GROCERY,
    val description: String = "",
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val services: List<String> = emptyList(),
    val website: String = "",
    val registrationStatus: String = "pending",
    val moderationNote: String? = null,
    val isEditing: Boolean = false,
    val newService: String = "",
    val isSubmitting: Boolean = false,
    val isSubmitted: Boolean = false,
    val errorMessage: String? = null
)
