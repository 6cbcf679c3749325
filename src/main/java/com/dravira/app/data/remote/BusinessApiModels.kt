package com.dravira.app.data.remote

import com.dravira.app.data.model.AdminLiveUserLocation
import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.LiveUserMarkerColor
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.UserLocationSettings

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
 * The marker colour is trimmed and matched ignoring case. Any unrecognised value becomes BLUE.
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
 * A place counts as registered if the flag is set, it has a businessId, or its id has the
 * "server_" prefix. A missing distance becomes 0, a missing canReview becomes true, and an
 * unmatched category becomes GENERAL_SERVICES.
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
    distanceMeters = distance ?: 0f,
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
 * The tier is trimmed and matched ignoring case, so " Gold " gives GOLD. A null or unknown value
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
 * Returns null when there is no businessId and the id is not numeric after the "server_" prefix is
 * removed. For example, "server_42" gives 42 and "abc" gives null. The DTO has no owner or
 * creation fields, so these are left empty or zero.
 */
fun NearbyBusinessDto.toRegistrationOrNull(): BusinessRegistration? {
    // Server-backed places carry their numeric id behind a "server_" prefix
    val actualId = businessId ?: id.removePrefix("server_").toLongOrNull() ?: return null
    return BusinessRegistration(
        id = actualId,
        ownerUserId = 0L,
        businessName = name,
        ownerName = "",
        ownerEmail = "",
        ownerPhone = phoneNumber.orEmpty(),
        category = ServiceCategory.values().firstOrNull { it.name == category }
            ?: ServiceCategory.GENERAL_SERVICES,
        registrationNumber = "",
        address = address,
        latitude = latitude,
        longitude = longitude,
        serviceDescriptions = emptyList(),
        website = website.orEmpty(),
        createdAtEpochMs = 0L,
        businessStatus = businessStatus,
        rejectionReason = null,
        averageRating = rating,
        totalRatings = totalRatings,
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
 * The category must match an enum name exactly, including case. Any other value becomes
 * GENERAL_SERVICES.
 */
fun ReviewBusinessSeedDto.normalizedCategory(): ServiceCategory =
    ServiceCategory.values().firstOrNull { it.name == category } ?: ServiceCategory.GENERAL_SERVICES

/**
 * plainTypes leaves out a blank title, so it can be an empty list.
 */
fun NearbyPlace.toReviewBusinessSeed(): ReviewBusinessSeedDto = ReviewBusinessSeedDto(
    placeId = id,
    name = name,
    category = category.name,
    address = address,
    latitude = latitude,
    longitude = longitude,
    phoneNumber = phoneNumber,
    website = website,
    searchCategory = category.getTitle(false),
    plainTypes = listOf(category.getTitle(false)).filter { it.isNotBlank() }
)
