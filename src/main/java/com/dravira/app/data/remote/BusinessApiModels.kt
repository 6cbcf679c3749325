/*
 * Converts between remote DTOs and domain models for badge rules, location settings, admin live
 * locations and nearby businesses. Inbound mappers copy fields directly and fall back to defaults
 * when text doesn't match: unknown categories become GENERAL_SERVICES, unknown badge text becomes
 * NONE and unknown marker colors become BLUE. A NearbyBusinessDto can become a NearbyPlace or,
 * when a numeric id can be found, a partial BusinessRegistration, and both use parseBadgeTier.
 */
package com.dravira.app.data.remote

import com.dravira.app.data.model.AdminLiveUserLocation
import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.LiveUserMarkerColor
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.UserLocationSettings

/**
 * The DTO's authToken is not passed on.
 */
fun BadgeSettingsDto.toDomain(): BadgeRuleSettings = BadgeRuleSettings(
    bronzeMinRating = bronzeMinRating,
    bronzeMinReviews = bronzeMinReviews,
    silverMinRating = silverMinRating,
    silverMinReviews = silverMinReviews,
    goldMinRating = goldMinRating,
    goldMinReviews = goldMinReviews
)

fun UserLocationSettingsDto.toDomain(): UserLocationSettings = UserLocationSettings(
    consentSeen = consentSeen,
    sharingEnabled = sharingEnabled
)

/**
 * Marker color is matched after trimming and upper-casing, so " green" maps to GREEN, and any
 * unmatched text falls back to BLUE.
 */
fun AdminLiveUserLocationDto.toDomain(): AdminLiveUserLocation = AdminLiveUserLocation(
    userId = userId,
    userName = userName,
    userEmail = userEmail,
    latitude = latitude,
    longitude = longitude,
    accuracyMeters = accuracyMeters,
    speedMps = speedMps,
    headingDegrees = headingDegrees,
    markerColor = when (markerColor.trim().uppercase()) {
        "GREEN" -> LiveUserMarkerColor.GREEN
        "YELLOW" -> LiveUserMarkerColor.YELLOW
        "RED" -> LiveUserMarkerColor.RED
        "GRAY" -> LiveUserMarkerColor.GRAY
        else -> LiveUserMarkerColor.BLUE
    },
    isOnline = isOnline,
    updatedAtEpochMs = updatedAtEpochMs,
    sharingEnabled = sharingEnabled
)

/**
 * A place counts as registered if the flag is set, a businessId is present or the id has the
 * server_ prefix. For example, id "server_42" with the flag false still gives true. A missing
 * distance becomes 0f and a missing canReview becomes true. Category must match an enum name
 * exactly, including case.
 */
fun NearbyBusinessDto.toNearbyPlace(): NearbyPlace = NearbyPlace(
    id = id,
    name = name,
    address = address,
    latitude = latitude,
    longitude = longitude,
    rating = rating,
    totalRatings = totalRatings,
    category = ServiceCategory.values().firstOrNull { it.name == category }
        ?: ServiceCategory.GENERAL_SERVICES,
    isOpen = isOpen,
    distance = distance ?: 0f,
    phoneNumber = phoneNumber,
    website = website,
    photoUrl = photoUrl,
    isRegisteredBusiness = isRegisteredBusiness || businessId != null || id.startsWith("server_"),
    businessStatus = businessStatus,
    badgeTier = parseBadgeTier(badgeTier),
    badgeLabel = badgeLabel,
    canReview = canReview ?: true
)

/**
 * Surrounding spaces and case are ignored, so " Gold" gives GOLD, while null or any other text
 * gives NONE.
 */
private fun parseBadgeTier(value: String?): BusinessBadgeTier =
    when (value?.trim()?.lowercase()) {
        "bronze" -> BusinessBadgeTier.BRONZE
        "silver" -> BusinessBadgeTier.SILVER
        "gold" -> BusinessBadgeTier.GOLD
        else -> BusinessBadgeTier.NONE
    }

/**
 * Returns null only when businessId is absent and the id, after removing server_, doesn't parse as
 * a Long. For example, "server_17" gives 17 and "abc" gives null. Fields the DTO lacks are filled
 * with 0L, empty strings, an empty list or null.
 */
fun NearbyBusinessDto.toRegistrationOrNull(): BusinessRegistration? {
    // Server-backed places carry their numeric id behind a "server_" prefix
    val actualId = businessId ?: id.removePrefix("server_").toLongOrNull() ?: return null
    return BusinessRegistration(
        id = actualId,
        ownerUserId = 0L,
        businessName = name,
        ownerName = "",
        email = "",
        phone = phoneNumber.orEmpty(),
        category = ServiceCategory.values().firstOrNull { it.name == category }
            ?: ServiceCategory.GENERAL_SERVICES,
        description = "",
        address = address,
        latitude = latitude,
        longitude = longitude,
        services = emptyList(),
        website = website.orEmpty(),
        registrationDate = 0L,
        status = businessStatus,
        moderationNote = null,
        averageRating = rating,
        reviewsCount = totalRatings,
        badgeTier = parseBadgeTier(badgeTier),
        badgeLabel = badgeLabel
    )
}

fun BadgeRuleSettings.toDto(authToken: String? = null): BadgeSettingsDto =
    BadgeSettingsDto(
        authToken = authToken,
        bronzeMinRating = bronzeMinRating,
        bronzeMinReviews = bronzeMinReviews,
        silverMinRating = silverMinRating,
        silverMinReviews = silverMinReviews,
        goldMinRating = goldMinRating,
        goldMinReviews = goldMinReviews
    )

/**
 * The match is exact and case-sensitive, so a name in different case also falls back to
 * GENERAL_SERVICES.
 */
fun ReviewBusinessSeedDto.normalizedCategory(): ServiceCategory =
    ServiceCategory.values().firstOrNull { it.name == category } ?: ServiceCategory.GENERAL_SERVICES

/**
 * The services list leaves out a blank title, so it can be an empty list.
 */
fun NearbyPlace.toReviewBusinessSeed(): ReviewBusinessSeedDto = ReviewBusinessSeedDto(
    externalPlaceId = id,
    businessName = name,
    category = category.name,
    address = address,
    latitude = latitude,
    longitude = longitude,
    phone = phoneNumber,
    website = website,
    description = category.getTitle(false),
    services = listOf(category.getTitle(false)).filter { it.isNotBlank() }
)
