/*
 * Holds one business review with its rating, optional comment, reviewing device and creation time
 * in epoch milliseconds.
 */
package com.dravira.app.data.model

data class BusinessReview(
    val id: Long = 0,
    val businessId: Long,
    val rating: Int,
    val comment: String = "",
    val deviceId: String,
    val createdAt: Long = System.currentTimeMillis(),
    val userName: String? = null
)
