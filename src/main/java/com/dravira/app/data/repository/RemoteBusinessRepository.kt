package com.dravira.app.data.repository

import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.remote.BusinessDto
import com.dravira.app.data.remote.ReviewDto

/**
 * The value is trimmed and lowercased before matching, so " GOLD " and "gold" both give GOLD. Null
 * or unknown text gives NONE.
 */
private fun parseBadgeTier(value: String?): BusinessBadgeTier =
    when (value?.trim()?.lowercase()) {
        "bronze" -> BusinessBadgeTier.BRONZE
        "silver" -> BusinessBadgeTier.SILVER
        "gold" -> BusinessBadgeTier.GOLD
        else -> BusinessBadgeTier.NONE
    }

private fun ReviewDto.toDomain(): BusinessReview =
    BusinessReview(
        id = id,
        businessId = businessId,
        rating = rating,
        comment = comment,
        deviceId = deviceId,
        createdAt = createdAt,
        userName = userName
    )

/**
 * Category and badge tier are sent as enum names, so renaming a constant changes the value sent.
 * The auth token comes from the argument, not from the registration.
 */
private fun BusinessRegistration.toDto(authToken: String?): BusinessDto =
    BusinessDto(
        id = id,
        ownerUserId = ownerUserId,
        businessName = businessName,
        ownerName = ownerName,
        email = email,
        phone = phone,
        category = category.name,
        description = description,
        address = address,
        latitude = latitude,
        longitude = longitude,
        services = services,
        website = website,
        registrationDate = registrationDate,
        status = status,
        moderationNote = moderationNote,
        authToken = authToken,
        averageRating = averageRating,
        reviewsCount = reviewsCount,
        badgeTier = badgeTier.name,
        badgeLabel = badgeLabel
    )

/**
 * Category must equal an enum name exactly, case included. Unknown values fall back to
 * GENERAL_SERVICES. The auth token is not read back.
 */
private fun BusinessDto.toRegistration(): BusinessRegistration =
    BusinessRegistration(
        id = id,
        ownerUserId = ownerUserId,
        businessName = businessName,
        ownerName = ownerName,
        email = email,
        phone = phone,
        category = ServiceCategory.entries.firstOrNull { it.name == category }
            ?: ServiceCategory.GENERAL_SERVICES,
        description = description,
        address = address,
        latitude = latitude,
        longitude = longitude,
        services = services,
        website = website,
        registrationDate = registrationDate,
        status = status,
        moderationNote = moderationNote,
        averageRating = averageRating,
        reviewsCount = reviewsCount,
        badgeTier = parseBadgeTier(badgeTier),
        badgeLabel = badgeLabel
    )
