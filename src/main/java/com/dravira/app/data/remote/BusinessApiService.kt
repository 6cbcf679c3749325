/*
 * Maps each backend operation to a POST on a script path resolved against the Retrofit base URL,
 * with the request object sent as the body. Every call is a suspend function that returns an
 * ApiResponse wrapping the payload, so callers must run it from a coroutine. Credentials travel
 * inside the bodies, as the token in AuthTokenRequest, BusinessDto or DeleteBusinessRequest, not
 * in headers.
 */
package com.dravira.app.data.remote

import retrofit2.http.Body
import retrofit2.http.POST

interface BusinessApiService {
    /**
     * The body carries only a token. The same request type also serves the owner's list and the
     * admin live-users map.
     */
    @POST("get_pending_businesses.php")
    suspend fun getPendingBusinesses(@Body body: AuthTokenRequest): ApiResponse<List<BusinessDto>>

    @POST("create_business.php")
    suspend fun createBusiness(@Body body: BusinessDto): ApiResponse<BusinessDto>

    @POST("update_business.php")
    suspend fun updateBusiness(@Body body: BusinessDto): ApiResponse<BusinessDto>

    /**
     * The payload type is Unit, so only the outcome carried by the ApiResponse wrapper matters to
     * the caller.
     */
    @POST("delete_business.php")
    suspend fun deleteBusiness(@Body body: DeleteBusinessRequest): ApiResponse<Unit>

    @POST("get_my_businesses.php")
    suspend fun getMyBusinesses(@Body body: AuthTokenRequest): ApiResponse<List<BusinessDto>>

    /**
     * Nearby results come back as NearbyBusinessDto, not as the full BusinessDto returned by the
     * other list calls.
     */
    @POST("get_nearby_businesses.php")
    suspend fun getNearbyBusinesses(@Body body: NearbyBusinessesRequest): ApiResponse<List<NearbyBusinessDto>>

    @POST("get_business_reviews.php")
    suspend fun getBusinessReviews(@Body body: BusinessReviewsRequest): ApiResponse<List<ReviewDto>>

    @POST("submit_review.php")
    suspend fun submitReview(@Body body: SubmitReviewRequest): ApiResponse<ReviewDto>

    @POST("get_badge_settings.php")
    suspend fun getBadgeSettings(@Body body: AuthTokenRequest? = null): ApiResponse<BadgeSettingsDto>

    @POST("update_badge_settings.php")
    suspend fun updateBadgeSettings(@Body body: BadgeSettingsDto): ApiResponse<BadgeSettingsDto>

    @POST("get_business.php")
    suspend fun getBusiness(@Body body: BusinessLookupRequest): ApiResponse<BusinessDto>

    @POST("update_location_sharing_settings.php")
    suspend fun updateLocationSharingSettings(@Body body: LocationSharingSettingsRequest): ApiResponse<UserLocationSettingsDto>

    @POST("update_live_location.php")
    suspend fun updateLiveLocation(@Body body: LiveLocationUpdateRequest): ApiResponse<Unit>

    @POST("get_admin_live_users_map.php")
    suspend fun getAdminLiveUsersMap(@Body body: AuthTokenRequest): ApiResponse<List<AdminLiveUserLocationDto>>

    @POST("moderate_business.php")
    suspend fun moderateBusiness(@Body body: ModerateBusinessRequest): ApiResponse<BusinessDto>

    /**
     * Register and login send the same AuthRequest shape, and both return an AuthUserDto.
     */
    @POST("register.php")
    suspend fun register(@Body body: AuthRequest): ApiResponse<AuthUserDto>

    @POST("login.php")
    suspend fun login(@Body body: AuthRequest): ApiResponse<AuthUserDto>
}
