/*
 * Describes a business by place id, address, coordinates and optional contact details.
 */
package com.dravira.app.data.remote

/**
 * Description and services default to empty rather than null.
 */
data class ReviewBusinessSeedDto(
    val externalPlaceId: String,
    val businessName: String,
    val category: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val phone: String? = null,
    val website: String? = null,
    val description: String = "",
    val services: List<String> = emptyList(),
)
