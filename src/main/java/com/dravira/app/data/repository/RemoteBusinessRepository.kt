/*
 * Talks to the app's business server through BusinessApiService and maps between its DTOs and the
 * domain models. Each call checks the reply's success flag, and its data when a result is needed,
 * and otherwise throws IllegalStateException via error() with the server message or a fixed text.
 * Calls that change data or list owner and pending businesses need the session token and fail
 * before any request without one; lookups, nearby search and review lists go without it, while
 * badge settings and review submission send it when present. Review submission also sends the
 * device id.
 */
package com.dravira.app.data.repository

import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.SubmitReviewResult
import com.dravira.app.data.remote.AuthTokenRequest
import com.dravira.app.data.remote.BusinessApiService
import com.dravira.app.data.remote.BusinessDto
import com.dravira.app.data.remote.BusinessLookupRequest
import com.dravira.app.data.remote.BusinessReviewsRequest
import com.dravira.app.data.remote.DeleteBusinessRequest
import com.dravira.app.data.remote.ModerateBusinessRequest
import com.dravira.app.data.remote.NearbyBusinessesRequest
import com.dravira.app.data.remote.ReviewDto
import com.dravira.app.data.remote.SubmitReviewRequest
import com.dravira.app.data.remote.toDomain
import com.dravira.app.data.remote.toDto
import com.dravira.app.data.remote.toNearbyPlace
import com.dravira.app.data.remote.toReviewBusinessSeed
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Trims and lowercases, so " Gold " maps to GOLD; Kotlin's lowercase() ignores the device locale.
 * Null or an unknown name gives NONE.
 */
private fun parseBadgeTier(value: String?): BusinessBadgeTier =
    when (value?.trim()?.lowercase()) {
        "bronze" -> BusinessBadgeTier.BRONZE
        "silver" -> BusinessBadgeTier.SILVER
        "gold" -> BusinessBadgeTier.GOLD
        else -> BusinessBadgeTier.NONE
    }

/**
 * Copies a review field for field into the domain type.
 */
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
 * Category and badge tier go out as enum names, e.g. ServiceCategory.GYM as GYM, and the token
 * travels in the request body.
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
 * The category must equal an enum name exactly, case included; anything else becomes
 * GENERAL_SERVICES. Badge tiers go through parseBadgeTier, so the upper-case names written by
 * toDto come back as the same tier.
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

@Singleton
class RemoteBusinessRepository @Inject constructor(
    private val api: BusinessApiService,
    private val sessionRepository: SessionRepository,
    private val deviceIdentityRepository: DeviceIdentityRepository
) {
    // Needs a token; a reply that reports success but has no data is rejected too. error() returns
    // Nothing, so after the check data can be used as non-null.
    suspend fun createBusiness(business: BusinessRegistration): BusinessRegistration {
        val response = api.createBusiness(business.toDto(requireToken()))
        if (!response.success || response.data == null) {
            error(response.message ?: "Server rejected business registration")
        }
        return response.data.toRegistration()
    }

    fun currentDeviceId(): String = deviceIdentityRepository.getDeviceId()

    // Only the success flag is checked; nothing comes back.
    suspend fun deleteBusiness(id: Long) {
        val response = api.deleteBusiness(DeleteBusinessRequest(id, requireToken()))
        if (!response.success) {
            error(response.message ?: "Failed to delete business")
        }
    }

    // Tolerates a server refusal: it returns default BadgeRuleSettings() instead of throwing. The
    // token may be null when nobody is logged in.
    suspend fun getBadgeSettings(): BadgeRuleSettings {
        val user = sessionRepository.currentUser()
        val request = AuthTokenRequest(authToken = user?.authToken)
        val response = api.getBadgeSettings(request)
        return if (response.success && response.data != null) {
            response.data.toDomain()
        } else {
            BadgeRuleSettings()
        }
    }

    // Public lookup, sent without a token.
    suspend fun getBusinessById(id: Long): BusinessRegistration {
        val response = api.getBusiness(BusinessLookupRequest(id))
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to load business")
        }
        return response.data.toRegistration()
    }

    // Null data with success gives an empty list.
    suspend fun getBusinessReviews(businessId: Long): List<BusinessReview> {
        val response = api.getBusinessReviews(BusinessReviewsRequest(businessId = businessId))
        if (!response.success) {
            error(response.message ?: "Failed to load reviews")
        }
        return response.data.orEmpty().map { it.toDomain() }
    }

    suspend fun getMyBusinesses(): List<BusinessRegistration> {
        val response = api.getMyBusinesses(AuthTokenRequest(authToken = requireToken()))
        if (!response.success) {
            error(response.message ?: "Failed to load your businesses")
        }
        return response.data.orEmpty().map { it.toRegistration() }
    }

    // The category goes as its enum name and the other values as given; each DTO becomes a
    // NearbyPlace through the remote package's mapper.
    suspend fun getNearbyBusinesses(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
        maxResults: Int
    ): List<NearbyPlace> {
        val response = api.getNearbyBusinesses(
            NearbyBusinessesRequest(
                latitude = latitude,
                longitude = longitude,
                radiusMeters = radiusMeters,
                category = category.name,
                maxResults = maxResults
            )
        )
        if (!response.success) {
            error(response.message ?: "Failed to load businesses from server")
        }
        return response.data.orEmpty().map { it.toNearbyPlace() }
    }

    suspend fun getPendingBusinesses(): List<BusinessRegistration> {
        val response = api.getPendingBusinesses(AuthTokenRequest(authToken = requireToken()))
        if (!response.success) {
            error(response.message ?: "Failed to load pending businesses")
        }
        return response.data.orEmpty().map { it.toRegistration() }
    }

    suspend fun moderateBusiness(
        id: Long,
        approve: Boolean,
        moderationNote: String?
    ): BusinessRegistration {
        // approve true sends the action approve, false sends reject; the note may be null.
        val response = api.moderateBusiness(
            ModerateBusinessRequest(
                authToken = requireToken(),
                id = id,
                action = if (approve) "approve" else "reject",
                moderationNote = moderationNote
            )
        )
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to moderate business")
        }
        return response.data.toRegistration()
    }

    // Only places whose id carries the "server_" prefix map back to a registered business.
    fun nearbyPlaceToRegistrationOrNull(place: NearbyPlace): BusinessRegistration? {
        // removePrefix leaves other ids unchanged, so a bare numeric id such as 42 also parses,
        // while osm_node_7 gives null.
        val id = place.id.removePrefix("server_").toLongOrNull() ?: return null
        // Fields NearbyPlace lacks are filled with 0, empty strings or an empty list.
        return BusinessRegistration(
            id = id,
            ownerUserId = 0,
            businessName = place.name,
            ownerName = "",
            description = "",
            phone = place.phoneNumber.orEmpty(),
            category = place.category,
            email = "",
            address = place.address,
            latitude = place.latitude,
            longitude = place.longitude,
            services = emptyList(),
            website = place.website.orEmpty(),
            registrationDate = 0,
            status = place.businessStatus,
            averageRating = place.rating,
            reviewsCount = place.totalRatings,
            badgeTier = place.badgeTier,
            badgeLabel = place.badgeLabel
        )
    }

    suspend fun submitReview(
        place: NearbyPlace,
        rating: Int,
        comment: String?
    ): SubmitReviewResult {
        // A null id means the place is unknown to the server. A seed built from the place is sent
        // in its place, so exactly one of businessId and businessSeed is non-null.
        val businessId = place.id.removePrefix("server_").toLongOrNull()
        // The token is optional here, and a null comment is sent as empty.
        val response = api.submitReview(
            SubmitReviewRequest(
                businessId = businessId,
                rating = rating,
                comment = comment.orEmpty(),
                deviceId = deviceIdentityRepository.getDeviceId(),
                authToken = sessionRepository.currentUser()?.authToken,
                businessSeed = if (businessId == null) place.toReviewBusinessSeed() else null
            )
        )
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to submit review")
        }
        return SubmitReviewResult(
            review = response.data.toDomain(),
            message = response.message
        )
    }

    suspend fun updateBadgeSettings(settings: BadgeRuleSettings): BadgeRuleSettings {
        val response = api.updateBadgeSettings(
            settings.toDto(authToken = requireToken())
        )
        if (!response.success || response.data == null) {
            error(response.message ?: "Failed to update badge settings")
        }
        return response.data.toDomain()
    }

    suspend fun updateBusiness(business: BusinessRegistration): BusinessRegistration {
        val response = api.updateBusiness(business.toDto(requireToken()))
        if (!response.success || response.data == null) {
            error(response.message ?: "Server rejected business update")
        }
        return response.data.toRegistration()
    }

    // Fails before any request when nobody is logged in, with the message the caller sees.
    private fun requireToken(): String {
        return sessionRepository.currentUser()?.authToken
            ?: error("Please log in first")
    }
}
