/*
 * Holds one review of a business, tied to the device that submitted it.
 */
package com.dravira.app.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Id and createdAt default to 0L when omitted.
 */
data class ReviewDto(
    val id: Long = 0L,
    val businessId: Long,
    val rating: Int,
    val comment: String = "",
    val deviceId: String,
    val userName: String? = null,
    @SerializedName("createdAt")
    val createdAt: Long = 0L,
)
