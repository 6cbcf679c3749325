/*
 * Finds places of a category around a position by combining the local nearby cache in BusinessDao,
 * the app's business server and the public Overpass API. Results are merged by normalized name and
 * rounded position, then ordered by distance and, on ties, by infoScore. Overpass requests pass
 * through an in-memory cache, a one-permit semaphore, a minimum spacing and a cooldown after HTTP
 * 429, all kept in shared fields. Business, moderation and review calls go to the server first,
 * then refresh local copies. When a search finds nothing and a provider failed, cached or
 * in-memory results are returned, or a classified PlaceSearchException is thrown.
 */
package com.dravira.app.data.repository

import android.content.Context
import android.location.Location
import android.os.SystemClock
import android.util.Log
import com.dravira.app.data.database.BusinessDao
import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.BusinessReview
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.SubmitReviewResult
import com.dravira.app.data.model.toCacheEntity
import com.dravira.app.data.model.toNearbyPlace
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Turns a category into an Overpass QL tag filter that buildOverpassQuery appends to node, way and
 * relation: ["key"="value"] matches one value, ["key"~"a|b"] a regular expression of alternatives.
 * The when has no else, so a new ServiceCategory does not compile until it gets a filter here.
 */
private fun ServiceCategory.toOverpassSearchQuery(): String = when (this) {
        // Overlaps SUPERMARKET and HYPERMARKET; matchesRequestedCategory treats the three as one
        // group when reading caches.
        ServiceCategory.GROCERY ->
            "[\"shop\"~\"supermarket|convenience|greengrocer|deli|butcher|bakery\"]"

        ServiceCategory.SUPERMARKET -> "[\"shop\"=\"supermarket\"]"

        ServiceCategory.HYPERMARKET -> "[\"shop\"=\"hypermarket\"]"

        ServiceCategory.SHOPPING ->
            "[\"shop\"~\"mall|department_store|clothes|shoes|electronics|mobile_phone|hardware|furniture|doityourself|appliance|cosmetics|jewelry|books|gift|sports|stationery|toy|computer|pet|variety_store\"]"

        ServiceCategory.RESTAURANT ->
            "[\"amenity\"~\"restaurant|cafe|biergarten|food_court|bar|pub\"]"

        ServiceCategory.FAST_FOOD -> "[\"amenity\"~\"fast_food|ice_cream\"]"

        ServiceCategory.HAIRDRESSER -> "[\"shop\"=\"hairdresser\"]"

        // cosmetics also appears in SHOPPING, so one shop can be fetched under both categories.
        ServiceCategory.SPA -> "[\"shop\"~\"beauty|massage|cosmetics\"]"

        ServiceCategory.DENTIST -> "[\"amenity\"=\"dentist\"]"

        ServiceCategory.HOSPITAL -> "[\"amenity\"~\"hospital|clinic|doctors\"]"

        ServiceCategory.PHARMACY -> "[\"amenity\"=\"pharmacy\"]"

        ServiceCategory.FLOWER_SHOP -> "[\"shop\"=\"florist\"]"

        ServiceCategory.AUTO_REPAIR -> "[\"shop\"~\"car_repair|car_parts|tyres\"]"

        ServiceCategory.GAS_STATION -> "[\"amenity\"=\"fuel\"]"

        ServiceCategory.CAR_WASH -> "[\"amenity\"=\"car_wash\"]"

        ServiceCategory.BANK -> "[\"amenity\"=\"bank\"]"

        ServiceCategory.ATM -> "[\"amenity\"=\"atm\"]"

        ServiceCategory.HOTEL ->
            "[\"tourism\"~\"hotel|hostel|guest_house|motel|apartment\"]"

        ServiceCategory.SCHOOL ->
            "[\"amenity\"~\"school|college|university|kindergarten|library\"]"

        ServiceCategory.GYM ->
            "[\"leisure\"~\"fitness_centre|sports_centre|sports_hall\"]"

        ServiceCategory.VETERINARY -> "[\"amenity\"=\"veterinary\"]"

        ServiceCategory.LAUNDRY -> "[\"shop\"=\"laundry\"]"

        ServiceCategory.POST_OFFICE ->
            "[\"amenity\"~\"post_office|parcel_locker\"]"

        // The widest filter; matchesRequestedCategory also lets a GENERAL_SERVICES request accept
        // cached places of any category.
        ServiceCategory.GENERAL_SERVICES ->
            "[\"amenity\"~\"police|fire_station|townhall|courthouse|community_centre|social_facility|marketplace|public_bath|bus_station|charging_station|toilets|place_of_worship|parking|bench|drinking_water|library|cinema|theatre\"]"
    }

/**
 * Converts a server business into the list model, measuring its distance from the given point.
 * Callers with no user position pass the business's own coordinates, which gives a distance of 0;
 * persistNearbyPlaces clears distance anyway, and searchNearbyPlaces recomputes any distance that
 * is not above 0.
 */
internal fun BusinessRegistration.toNearbyPlace(
        userLatitude: Double,
        userLongitude: Double,
        isFavorite: Boolean
    ): NearbyPlace {
        // Location.distanceBetween writes the distance in meters to results[0]. One slot is enough
        // because bearings are only written when the array is longer.
        val results = FloatArray(1)
        Location.distanceBetween(
            userLatitude,
            userLongitude,
            latitude,
            longitude,
            results
        )
        // The arguments are positional, so their order must follow the NearbyPlace constructor.
        // The id is prefixed, e.g. id 42 becomes server_42. results[0] is the distance in meters.
        return NearbyPlace(
            "server_$id",
            businessName,
            address,
            latitude,
            longitude,
            averageRating,
            reviewsCount,
            category,
            null,
            results[0],
            phone,
            website,
            null,
            true,
            status,
            badgeTier,
            badgeLabel,
            isFavorite,
            true
        )
    }

/**
 * As a Hilt singleton, one instance serves every caller, so the Overpass cache, its timestamps and
 * lastSuccessfulResults are shared by all concurrent searches.
 */
@Singleton
class PlacesRepository @Inject constructor(
    @param:ApplicationContext private val context: Context,
    internal val businessDao: BusinessDao,
    internal val remoteBusinessRepository: RemoteBusinessRepository,
    internal val favoritesRepository: FavoritesRepository,
) {

    /**
     * Maps search keys to Overpass results. The third argument selects access order, so even a get
     * relinks the entry; reads are then structural changes too, which is why every access happens
     * under overpassCacheMutex. 32 is only the starting capacity.
     */
    private val overpassCache = LinkedHashMap<ExternalSearchCacheKey, ExternalSearchCacheEntry>(
        32,
        0.75f,
        true,
    )
    /**
     * Never held across a network call, so cache hits are not blocked by a slow fetch.
     */
    private val overpassCacheMutex = Mutex()
    /**
     * One permit: at most one Overpass fetch runs at a time. A search that waited rechecks the
     * cache after acquiring, so it can reuse the result of the fetch it queued behind.
     */
    private val overpassSemaphore = Semaphore(1)
    private val lastResultsMutex = Mutex()
    /**
     * Keeps concurrent searches from running the old-entry delete at the same moment.
     */
    private val nearbyCacheCleanupMutex = Mutex()

    /**
     * SystemClock.elapsedRealtime() when the last fetch finished, success or not. elapsedRealtime
     * counts from boot and ignores wall-clock changes; starting at 0 means the first request does
     * not wait, since the device has been up longer than the 900 ms spacing.
     */
    @Volatile
    private var lastOverpassRequestElapsed = 0L

    @Volatile
    private var overpassCooldownUntilElapsed = 0L

    /**
     * Last non-empty merged search, of whatever category; buildFailureFallbackResults filters it
     * by category and remeasures distances from the new position.
     */
    @Volatile
    private var lastSuccessfulResults: List<NearbyPlace> = emptyList()

    /**
     * Server first: the local row is written only with the record the server returns, so a
     * rejected request leaves BusinessDao unchanged. If the local insert throws, the business
     * already exists on the server and the exception still reaches the caller.
     */
    suspend fun createBusiness(business: BusinessRegistration): BusinessRegistration {
        val created = remoteBusinessRepository.createBusiness(business)
        businessDao.insertBusiness(created)
        return created
    }

    /**
     * The local row is removed only after the server confirms the delete; a failed remote call
     * throws before BusinessDao is touched.
     */
    suspend fun deleteBusiness(serverId: Long) {
        remoteBusinessRepository.deleteBusiness(serverId)
        businessDao.deleteBusinessByServerId(serverId)
    }

    suspend fun getBadgeSettings(): BadgeRuleSettings {
        return remoteBusinessRepository.getBadgeSettings()
    }

    suspend fun getBusinessReviews(businessId: Long): List<BusinessReview> {
        return remoteBusinessRepository.getBusinessReviews(businessId)
    }

    /**
     * Loads one business from the server and refreshes all local copies: the business table, the
     * matching favorite and the nearby cache. Null coordinates fall back to the business's own
     * position, giving distance 0. Remote errors propagate; refreshBusinessSnapshots and
     * submitReview catch them.
     */
    suspend fun getBusinessSnapshot(
        businessId: Long,
        userLatitude: Double?,
        userLongitude: Double?,
    ): NearbyPlace {
        // Stored before mapping, so the business table holds the server's latest data even if a
        // later step throws.
        val business = remoteBusinessRepository.getBusinessById(businessId).also { entity ->
            businessDao.insertBusiness(entity)
        }
        return business.toNearbyPlace(
            userLatitude = userLatitude ?: business.latitude,
            userLongitude = userLongitude ?: business.longitude,
            isFavorite = favoritesRepository.isFavorite("server_${business.id}"),
        ).also { nearbyPlace ->
            favoritesRepository.upsertMatching(nearbyPlace)
            persistNearbyPlaces(listOf(nearbyPlace))
        }
    }

    /**
     * The local write is best effort: a storage failure is swallowed so the server list is still
     * returned. The highest id comes first.
     */
    suspend fun getMyBusinesses(): List<BusinessRegistration> {
        val businesses = remoteBusinessRepository.getMyBusinesses()
        runCatching {
            businessDao.insertAll(businesses)
        }
        return businesses.sortedByDescending { it.id }
    }

    /**
     * Not stored locally; sorted highest id first like getMyBusinesses.
     */
    suspend fun getPendingBusinesses(): List<BusinessRegistration> {
        return remoteBusinessRepository.getPendingBusinesses().sortedByDescending { it.id }
    }

    /**
     * After the server records the decision, the updated business goes to the business table and
     * into the nearby cache, so cached searches show the new status. The business's own
     * coordinates are passed as the user position; the distance does not matter here because
     * persistNearbyPlaces sets it to 0.
     */
    suspend fun moderateBusiness(
        id: Long,
        approve: Boolean,
        moderationNote: String?,
    ): BusinessRegistration {
        val updated = remoteBusinessRepository.moderateBusiness(id, approve, moderationNote).also { entity ->
            businessDao.insertBusiness(entity)
        }
        listOf(
            updated.toNearbyPlace(
                userLatitude = updated.latitude,
                userLongitude = updated.longitude,
                isFavorite = favoritesRepository.isFavorite("server_${updated.id}"),
            ),
        ).also { persistNearbyPlaces(it) }
        return updated
    }

    /**
     * The review result is returned even if the refresh afterwards fails; that failure is only
     * logged. The refresh loads the business by the id the server put on the review, so a place
     * that was sent with a seed instead of a server_ id comes back under its server id.
     */
    suspend fun submitReview(
        place: NearbyPlace,
        rating: Int,
        comment: String,
    ): SubmitReviewResult {
        val result = remoteBusinessRepository.submitReview(
            place = place,
            rating = rating,
            comment = comment,
        )
        runCatching {
            // getBusinessSnapshot has already upserted the favorite and persisted the place; both
            // are repeated here so the favorite can also be matched through the old id. The
            // place's own coordinates give distance 0.
            val updatedPlace = getBusinessSnapshot(
                businessId = result.review.businessId,
                userLatitude = place.latitude,
                userLongitude = place.longitude,
            )
            // aliases moves a favorite stored under the place's old id to the refreshed server
            // id.
            favoritesRepository.upsertMatching(updatedPlace, aliases = setOf(place.id))
            persistNearbyPlaces(listOf(updatedPlace))
        }.onFailure { exception ->
            Log.e(TAG, "Failed to refresh reviewed place", exception)
        }
        return result
    }

    suspend fun updateBadgeSettings(settings: BadgeRuleSettings): BadgeRuleSettings {
        return remoteBusinessRepository.updateBadgeSettings(settings)
    }

    /**
     * Same order as createBusiness: the server's returned record, not the argument, is stored
     * locally.
     */
    suspend fun updateBusiness(business: BusinessRegistration): BusinessRegistration {
        val updated = remoteBusinessRepository.updateBusiness(business)
        businessDao.insertBusiness(updated)
        return updated
    }

    /**
     * Refreshes every place concurrently, one async each; awaitAll keeps the input order.
     * Registered businesses are reloaded through getBusinessSnapshot; on any failure, and for
     * unregistered places, only isFavorite is reread. A registered place whose id has no numeric
     * part is returned as it came, favorite flag included.
     */
    suspend fun refreshBusinessSnapshots(
        places: List<NearbyPlace>,
        userLatitude: Double?,
        userLongitude: Double?,
    ): List<NearbyPlace> = coroutineScope {
        places.map { place ->
            async {
                if (place.isRegisteredBusiness) {
                    runCatching {
                        // For example server_42 gives 42, while an id like osm_node_7 gives null
                        // and ends the block with the unchanged place.
                        val serverId = place.id
                            .removePrefix("server_")
                            .toLongOrNull()
                            ?: return@runCatching place
                        getBusinessSnapshot(
                            businessId = serverId,
                            userLatitude = userLatitude,
                            userLongitude = userLongitude,
                        )
                    }.getOrElse {
                        place.copy(isFavorite = favoritesRepository.isFavorite(place.id))
                    }
                } else {
                    place.copy(isFavorite = favoritesRepository.isFavorite(place.id))
                }
            }
        }.awaitAll()
    }

    /**
     * Reads the persisted cache only, with no network call. The radius is turned into degrees at
     * about 111 km per degree, so 2,000 m becomes about 0.018. isFresh is true when at least one
     * matching entry was written in the last 30 minutes, even if the others are older.
     */
    suspend fun getCachedNearbyPlaces(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
        maxResults: Int,
    ): CachedSearchSnapshot {
        cleanupPersistentCacheIfNeeded()
        val freshThreshold = System.currentTimeMillis() - PERSISTED_CACHE_FRESH_MS
        // Newest entries come first, and mergePlaces keeps the first place on an infoScore tie, so
        // on equal scores the most recent copy wins.
        val cachedEntities = businessDao
            .getNearbyCacheAnyCategory(
                lat = latitude,
                lng = longitude,
                radiusDeg = radiusMeters / 111_000.0,
            )
            .filter { matchesRequestedCategory(it.category, category) }
            .sortedByDescending { it.updatedAt }

        val hasFreshCache = cachedEntities.any { it.updatedAt >= freshThreshold }

        val cachedPlaces = cachedEntities
            .map { entity ->
                entity.toNearbyPlace(
                    latitude,
                    longitude,
                    favoritesRepository.isFavorite(entity.id),
                )
            }

        // Duplicates are merged before take, so copies of one place don't use up several of the
        // maxResults slots; ties in distance go to the place with more information.
        val mergedPlaces = mergeAndDeduplicate(cachedPlaces)
            .sortedWith(
                compareBy<NearbyPlace> { it.distance }
                    .thenByDescending { it.infoScore() }
            )
            .take(maxResults)

        return CachedSearchSnapshot(
            items = mergedPlaces,
            isFresh = hasFreshCache,
        )
    }

    /**
     * Main search. The persisted cache and the server are read in parallel, Overpass is queried
     * only when they give fewer than maxResults distinct places, and every result is written back
     * to the caches. supervisorScope keeps a failing child from cancelling the other; the remote
     * call catches its own errors, while a failing cache read is rethrown at await. With no
     * results and a provider failure, fallback results are returned or the classified failure
     * thrown.
     */
    suspend fun searchNearbyPlaces(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
        maxResults: Int,
    ): List<NearbyPlace> = supervisorScope {
        // Runs before the reads, so entries past the retention period are gone before they could
        // be returned.
        cleanupPersistentCacheIfNeeded()

        val persistedDeferred = async {
            businessDao
                .getNearbyCacheAnyCategory(
                    lat = latitude,
                    lng = longitude,
                    radiusDeg = radiusMeters / 111_000.0,
                )
                .filter { matchesRequestedCategory(it.category, category) }
                .map { entity ->
                    entity.toNearbyPlace(
                        latitude,
                        longitude,
                        favoritesRepository.isFavorite(entity.id),
                    )
                }
        }
        // A server failure becomes a Result here, so the search goes on with the cache and
        // Overpass; it is logged below and later feeds classifySearchFailure.
        val remoteDeferred = async {
            runCatching {
                remoteBusinessRepository.getNearbyBusinesses(
                    latitude = latitude,
                    longitude = longitude,
                    radiusMeters = radiusMeters,
                    category = category,
                    maxResults = maxResults,
                )
            }
        }

        val persistedPlaces = persistedDeferred.await()
        val remotePlacesResult = remoteDeferred.await()
        remotePlacesResult.exceptionOrNull()?.let { exception ->
            Log.e(TAG, "Remote business search failed: ${exception.message}", exception)
        }
        val remotePlaces = remotePlacesResult.getOrNull().orEmpty()
        // Registered server places go to the business table; all server places go to the nearby
        // cache, with distance and favorite cleared.
        cacheRegisteredRemoteBusinesses(remotePlaces)
        persistNearbyPlaces(remotePlaces)

        val mergedLocalPlaces = mergeAndDeduplicate(persistedPlaces + remotePlaces)
        // Overpass is skipped once the cache and server already give maxResults distinct places; a
        // skipped call counts as success with no items, never as a failure. When called, it may
        // return up to four times maxResults, e.g. 80 for 20, leaving room for duplicates dropped
        // in the merge.
        val overpassResult = if (!shouldUseOverpassForCategory(category, mergedLocalPlaces.size, maxResults)) {
            Result.success(emptyList())
        } else {
            runCatching {
                searchOverpassPlacesWithCache(
                    latitude = latitude,
                    longitude = longitude,
                    radiusMeters = radiusMeters,
                    category = category,
                    maxResults = maxResults * 4,
                )
            }
        }
        overpassResult.exceptionOrNull()?.let { exception ->
            Log.e(TAG, "Overpass search failed: ${exception.message}", exception)
        }
        val osmPlaces = overpassResult.getOrNull().orEmpty()
        // OpenStreetMap places are cached too, so getCachedNearbyPlaces and the failure fallback
        // can find them later.
        persistNearbyPlaces(osmPlaces)

        // Merged again from all three lists rather than from mergedLocalPlaces, so cache, server
        // and OpenStreetMap copies of one place collapse together. A distance above 0 is kept; 0
        // or less is recomputed, which covers places whose distance was cleared or never measured.
        // isFavorite is reread after merging, since the merge ORs the flags.
        val combined = mergeAndDeduplicate(persistedPlaces + remotePlaces + osmPlaces)
            .map { place ->
                place.copy(
                    distance = if (place.distance > 0f) {
                        place.distance
                    } else {
                        calculateDistance(latitude, longitude, place.latitude, place.longitude)
                    },
                    isFavorite = favoritesRepository.isFavorite(place.id),
                )
            }
            .sortedWith(
                compareBy<NearbyPlace> { it.distance }
                    .thenByDescending { it.infoScore() }
            )
            .take(maxResults)

        // Only a non-empty result replaces the in-memory fallback, so an empty search leaves the
        // previous results available.
        if (combined.isNotEmpty()) {
            lastResultsMutex.withLock {
                lastSuccessfulResults = combined
            }
        }
        // Favorites are synced even when the list is empty.
        favoritesRepository.syncWithPlaces(combined)

        // Any results win over errors: a provider failure is then only logged.
        if (combined.isNotEmpty()) return@supervisorScope combined

        // Nothing found and neither provider failed: the area simply has no matches, so the empty
        // list is returned.
        val failure = classifySearchFailure(
            remoteFailure = remotePlacesResult.exceptionOrNull(),
            overpassFailure = overpassResult.exceptionOrNull(),
        ) ?: return@supervisorScope combined
        val fallbackPlaces = buildFailureFallbackResults(
            category = category,
            latitude = latitude,
            longitude = longitude,
            maxResults = maxResults,
            failure = failure,
        )
        // Nothing to fall back on, so the caller receives the classified PlaceSearchException.
        if (fallbackPlaces.isEmpty()) {
            throw failure
        }

        Log.w(TAG, "Returning fallback results after search failure: ${failure.technicalMessage}")
        favoritesRepository.syncWithPlaces(fallbackPlaces)
        return@supervisorScope fallbackPlaces
    }

    /**
     * Deletes nearby cache rows older than 14 days; called at the start of each search. A failure
     * is logged and the search continues.
     */
    private suspend fun cleanupPersistentCacheIfNeeded() {
        nearbyCacheCleanupMutex.withLock {
            runCatching {
                businessDao.deleteNearbyCacheOlderThan(
                    System.currentTimeMillis() - PERSISTED_CACHE_RETENTION_MS
                )
            }.onFailure { exception ->
                Log.e(TAG, "Failed to cleanup nearby cache", exception)
            }
        }
    }

    /**
     * Writes registered places from the server into the business table. Places without a numeric
     * server_ id are dropped by nearbyPlaceToRegistrationOrNull, and the rows hold only what
     * NearbyPlace carries, with owner, email, description and services empty. A storage failure is
     * logged, not thrown.
     */
    private suspend fun cacheRegisteredRemoteBusinesses(remotePlaces: List<NearbyPlace>) {
        val remoteEntities = remotePlaces
            .filter { it.isRegisteredBusiness }
            .mapNotNull(remoteBusinessRepository::nearbyPlaceToRegistrationOrNull)

        if (remoteEntities.isEmpty()) return

        runCatching {
            businessDao.insertAll(remoteEntities)
        }.onFailure { exception ->
            Log.e(TAG, "Failed to cache remote businesses", exception)
        }
    }

    /**
     * Returns Overpass places for a position, preferring the in-memory cache. Entries up to 2
     * minutes old are served as is; an entry marked isPartialFallback after a failed refresh is
     * served up to 10 minutes; otherwise one fetch runs behind the semaphore. For example, an
     * entry made at minute 0 is fresh until minute 2; a failed refresh at minute 5 returns it and
     * marks it, and it is then served without fetching until minute 10. maxResults only limits
     * what is returned; the cache keeps the full list.
     */
    private suspend fun searchOverpassPlacesWithCache(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
        maxResults: Int,
    ): List<NearbyPlace> {
        // Bucketed key, so searches a few hundred meters apart with similar radii share one entry.
        val cacheKey = buildExternalCacheKey(
            latitude = latitude,
            longitude = longitude,
            radiusMeters = radiusMeters,
            category = category,
        )
        val now = SystemClock.elapsedRealtime()

        overpassCacheMutex.withLock {
            val cached = overpassCache[cacheKey]
            when {
                cached == null -> Unit
                now - cached.createdAtElapsed <= OVERPASS_CACHE_TTL_MS ->
                    return cached.items.take(maxResults)

                cached.isPartialFallback && now - cached.createdAtElapsed <= OVERPASS_STALE_CACHE_TTL_MS ->
                    return cached.items.take(maxResults)
            }
        }

        // During a cooldown no request is sent: an entry up to 10 minutes old is returned whether
        // marked or not, otherwise OverpassRateLimitedException, which classifySearchFailure
        // reports as TOO_MANY_REQUESTS.
        if (overpassCooldownUntilElapsed > now) {
            overpassCacheMutex.withLock {
                val cached = overpassCache[cacheKey]
                if (
                    cached != null &&
                    now - cached.createdAtElapsed <= OVERPASS_STALE_CACHE_TTL_MS
                ) {
                    return cached.items.take(maxResults)
                }
            }
            throw OverpassRateLimitedException(429, "Overpass cooldown is active")
        }

        // Acquired before try, so the finally releases only a permit actually held; a cancelled
        // wait releases nothing.
        overpassSemaphore.acquire()
        try {
            // Checked again after waiting, with a new clock reading, since the fetch this call
            // queued behind may have just filled the entry.
            overpassCacheMutex.withLock {
                overpassCache[cacheKey]?.let { cached ->
                    val refreshedNow = SystemClock.elapsedRealtime()
                    if (refreshedNow - cached.createdAtElapsed <= OVERPASS_CACHE_TTL_MS) {
                        return cached.items.take(maxResults)
                    }
                }
            }

            val refreshNow = SystemClock.elapsedRealtime()
            // Keeps 900 ms between fetches: if the last one ended 300 ms ago the wait is 600 ms;
            // after 1,200 ms the value is negative and becomes 0.
            val spacingWait = (OVERPASS_REQUEST_SPACING_MS - (refreshNow - lastOverpassRequestElapsed))
                .coerceAtLeast(0L)
            if (spacingWait > 0L) {
                delay(spacingWait)
            }

            val fetchResult = runCatching {
                fetchOverpassPlaces(
                    latitude = latitude,
                    longitude = longitude,
                    radiusMeters = radiusMeters,
                    category = category,
                )
            }
            // Recorded after failures too, so a failed request also counts toward the spacing.
            lastOverpassRequestElapsed = SystemClock.elapsedRealtime()

            return fetchResult.fold(
                onSuccess = { freshItems ->
                    overpassCacheMutex.withLock {
                        // The full list is stored, not the truncated one, so later calls with a
                        // larger maxResults still get everything fetched; a new entry clears any
                        // isPartialFallback mark.
                        overpassCache[cacheKey] = ExternalSearchCacheEntry(
                            items = freshItems,
                            createdAtElapsed = SystemClock.elapsedRealtime(),
                            isPartialFallback = false,
                        )
                    }
                    freshItems.take(maxResults)
                },
                onFailure = { error ->
                    if (error is OverpassRateLimitedException) {
                        // An HTTP 429 starts a 3-minute cooldown that later calls check before
                        // they reach the semaphore.
                        overpassCooldownUntilElapsed = SystemClock.elapsedRealtime() +
                            OVERPASS_RATE_LIMIT_COOLDOWN_MS
                    }
                    overpassCacheMutex.withLock {
                        // A failed fetch falls back to an entry up to 10 minutes old and marks it
                        // isPartialFallback so the first check keeps serving it. An empty entry is
                        // marked but not returned here, so the original error is thrown.
                        val cached = overpassCache[cacheKey]
                            ?.takeIf {
                                SystemClock.elapsedRealtime() - it.createdAtElapsed <= OVERPASS_STALE_CACHE_TTL_MS
                            }
                            ?.also { entry ->
                                overpassCache[cacheKey] = entry.copy(isPartialFallback = true)
                            }

                        if (cached != null && cached.items.isNotEmpty()) {
                            return cached.items.take(maxResults)
                        }
                    }
                    throw error
                },
            )
        } finally {
            overpassSemaphore.release()
        }
    }

    /**
     * All entries in one call share the same timestamp. A storage failure is logged and swallowed,
     * so caching never fails a search.
     */
    private suspend fun persistNearbyPlaces(places: List<NearbyPlace>) {
        if (places.isEmpty()) return
        val now = System.currentTimeMillis()
        // Distance and favorite state depend on the current user and are not stored in the cache.
        val entities = places.map { it.copy(distance = 0f, isFavorite = false).toCacheEntity(now) }
        runCatching {
            businessDao.insertNearbyCache(entities)
        }.onFailure { exception ->
            Log.e(TAG, "Failed to persist nearby places", exception)
        }
    }

    /**
     * Builds results after a failed search from two sources: cached places of the category within
     * about 50 km, regardless of the requested radius, and the last successful in-memory list
     * remeasured from the current position. Both are merged, sorted by distance then infoScore and
     * cut to maxResults; a failing cache read counts as empty.
     */
    private suspend fun buildFailureFallbackResults(
        category: ServiceCategory,
        latitude: Double,
        longitude: Double,
        maxResults: Int,
        failure: PlaceSearchException,
    ): List<NearbyPlace> {
        val persistedResults = runCatching {
            businessDao.getNearbyCacheAnyCategory(
                lat = latitude,
                lng = longitude,
                // About 50 km expressed in degrees.
                radiusDeg = 0.45045045045045046,
            )
                .filter { matchesRequestedCategory(it.category, category) }
                .map { entity ->
                    entity.toNearbyPlace(
                        latitude,
                        longitude,
                        favoritesRepository.isFavorite(entity.id),
                    )
                }
        }.getOrElse { exception ->
            Log.e(TAG, "Failed to build persisted fallback cache", exception)
            emptyList()
        }

        val memoryResults = lastResultsMutex.withLock {
            lastSuccessfulResults
                .filter { matchesRequestedCategory(it.category, category) }
                .map { place ->
                    place.copy(
                        distance = calculateDistance(
                            lat1 = latitude,
                            lon1 = longitude,
                            lat2 = place.latitude,
                            lon2 = place.longitude,
                        ),
                        isFavorite = favoritesRepository.isFavorite(place.id),
                    )
                }
        }

        val fallbackResults = mergeAndDeduplicate(persistedResults + memoryResults)
            .sortedWith(
                compareBy<NearbyPlace> { it.distance }
                    .thenByDescending { it.infoScore() }
            )
            .take(maxResults)

        if (fallbackResults.isNotEmpty()) {
            Log.w(TAG, "Using fallback cached results for ${failure.reason}")
        }
        return fallbackResults
    }

    /**
     * Turns the provider errors into one PlaceSearchException, or null when neither failed. The
     * server error is primary and an Overpass message is appended after " | ". Branches are
     * checked in order, so both failing always gives SERVER_BUSY. An Overpass 503 alone, with none
     * of the rate-limit phrases in its message, reaches the 5xx branch and gives SERVER_BUSY; an
     * Overpass 429 alone gives TOO_MANY_REQUESTS because that branch comes first, though
     * OverpassRateLimitedException is also an OverpassHttpException.
     */
    private fun classifySearchFailure(
        remoteFailure: Throwable?,
        overpassFailure: Throwable?,
    ): PlaceSearchException? {
        val primaryFailure = remoteFailure ?: overpassFailure ?: return null
        val technicalMessage = buildString {
            append(primaryFailure.message ?: "")
            // True only when the server also failed, because otherwise overpassFailure is itself
            // the primary; this keeps one message from appearing twice.
            if (overpassFailure != null && overpassFailure !== primaryFailure) {
                if (isNotBlank()) append(" | ")
                append(overpassFailure.message ?: "")
            }
        }

        return when {
            remoteFailure != null && overpassFailure != null -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.SERVER_BUSY,
                    technicalMessage = technicalMessage
                        .ifBlank { "Search providers are temporarily unavailable" },
                )
            }

            // Phrase matching is case-sensitive, so only these exact lower-case forms count.
            primaryFailure is OverpassRateLimitedException ||
                technicalMessage.contains("too busy") ||
                technicalMessage.contains("too many requests") ||
                technicalMessage.contains("rate limit") -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.TOO_MANY_REQUESTS,
                    technicalMessage = technicalMessage
                        .ifBlank { "Too many requests" },
                )
            }

            primaryFailure is OverpassHttpException && primaryFailure.statusCode in 500..599 -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.SERVER_BUSY,
                    technicalMessage = technicalMessage
                        .ifBlank { "Search service is temporarily unavailable" },
                )
            }

            // Covers connection and timeout errors; OverpassHttpException derives from
            // IllegalStateException, so HTTP errors never land here.
            primaryFailure is IOException -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.NETWORK,
                    technicalMessage = technicalMessage
                        .ifBlank { "Network error" },
                )
            }

            // Recognizes parse failures only by text in the message, e.g. a NumberFormatException
            // message containing For input string.
            technicalMessage.contains("Expected") ||
                technicalMessage.contains("Json") ||
                technicalMessage.contains("NumberFormatException") ||
                technicalMessage.contains("For input string") -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.DATA_ERROR,
                    technicalMessage = technicalMessage
                        .ifBlank { "Server returned invalid data" },
                )
            }

            else -> {
                PlaceSearchException(
                    reason = PlaceSearchFailureReason.UNKNOWN,
                    technicalMessage = technicalMessage
                        .ifBlank { "Unknown search error" },
                )
            }
        }
    }

    /**
     * Overpass is only asked while fewer than maxResults distinct places are known. The when lists
     * every category with no else, so the answer is true for each one, and a new category must be
     * added here before the code compiles.
     */
    private fun shouldUseOverpassForCategory(
        category: ServiceCategory,
        existingCount: Int,
        maxResults: Int,
    ): Boolean {
        if (existingCount >= maxResults) return false
        return when (category) {
            ServiceCategory.GROCERY,
            ServiceCategory.SUPERMARKET,
            ServiceCategory.HYPERMARKET,
            ServiceCategory.SHOPPING,
            ServiceCategory.RESTAURANT,
            ServiceCategory.FAST_FOOD,
            ServiceCategory.PHARMACY,
            ServiceCategory.GAS_STATION,
            ServiceCategory.HOTEL,
            ServiceCategory.BANK,
            ServiceCategory.ATM,
            ServiceCategory.HOSPITAL,
            ServiceCategory.DENTIST,
            ServiceCategory.HAIRDRESSER,
            ServiceCategory.SPA,
            ServiceCategory.AUTO_REPAIR,
            ServiceCategory.CAR_WASH,
            ServiceCategory.FLOWER_SHOP,
            ServiceCategory.SCHOOL,
            ServiceCategory.GYM,
            ServiceCategory.VETERINARY,
            ServiceCategory.LAUNDRY,
            ServiceCategory.POST_OFFICE,
            ServiceCategory.GENERAL_SERVICES,
            -> true
        }
    }

    /**
     * Snaps a search to a grid cell: 0.0035 degrees is about 390 m of latitude. For latitude
     * 52.5201, 52.5201 / 0.0035 = 15005.7, truncated to 15005. Radii share a bucket per 250 m, so
     * 1,000 and 1,249 both give 4. toInt truncates toward zero, so the cells on either side of 0
     * degrees share bucket 0.
     */
    private fun buildExternalCacheKey(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
    ): ExternalSearchCacheKey {
        return ExternalSearchCacheKey(
            latBucket = (latitude / SEARCH_CELL_SIZE_DEGREES).toInt(),
            lonBucket = (longitude / SEARCH_CELL_SIZE_DEGREES).toInt(),
            radiusBucket = radiusMeters / 250,
            category = category,
        )
    }

    /**
     * Sends one Overpass query as a form POST on the IO dispatcher and parses the reply. A 2xx
     * body is parsed; HTTP 429 becomes OverpassRateLimitedException; any other status becomes
     * OverpassHttpException carrying the error body. The connection is disconnected on every path.
     */
    private suspend fun fetchOverpassPlaces(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
    ): List<NearbyPlace> = withContext(Dispatchers.IO) {
        val query = buildOverpassQuery(
            latitude = latitude,
            longitude = longitude,
            radiusMeters = radiusMeters,
            category = category,
        )

        // Form encoding lets the query's brackets, quotes and newlines pass intact in the data
        // field.
        val encodedData = URLEncoder.encode(query, Charsets.UTF_8.name())
        val connection = (URL(OVERPASS_API_URL).openConnection() as HttpURLConnection).apply {
            connectTimeout = OVERPASS_CONNECT_TIMEOUT_MS
            readTimeout = OVERPASS_READ_TIMEOUT_MS
            requestMethod = "POST"
            doOutput = true
            setRequestProperty(
                "Content-Type",
                "application/x-www-form-urlencoded; charset=UTF-8",
            )
        }

        try {
            connection.outputStream.use { output ->
                output.write("data=$encodedData".toByteArray(Charsets.UTF_8))
            }

            val responseCode = connection.responseCode
            val responseBody = if (responseCode in 200..299) {
                connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } else {
                // errorStream can be null, for example when the server sent no body, so the body
                // then becomes empty.
                connection.errorStream
                    ?.bufferedReader(Charsets.UTF_8)
                    ?.use { it.readText() }
                    .orEmpty()
            }

            if (responseCode !in 200..299) {
                if (responseCode == 429) {
                    throw OverpassRateLimitedException(responseCode, responseBody)
                }
                if (responseCode in 500..599) {
                    // Waits 1 s before throwing on a 5xx; the caller still holds the semaphore, so
                    // this also delays the next queued fetch.
                    delay(OVERPASS_SERVER_ERROR_RETRY_DELAY_MS)
                }
                throw OverpassHttpException(responseCode, responseBody)
            }

            parseOverpassResponse(
                rawResponse = responseBody,
                category = category,
                userLat = latitude,
                userLng = longitude,
            )
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Builds an Overpass QL query for the union of nodes, ways and relations matching the category
     * filter within radiusMeters of the point. [out:json] selects JSON, [timeout:20] caps the
     * server run at 20 s, matching the read timeout, and out center tags returns tags plus one
     * center point for ways and relations, the shape parseOverpassResponse reads.
     */
    private fun buildOverpassQuery(
        latitude: Double,
        longitude: Double,
        radiusMeters: Int,
        category: ServiceCategory,
    ): String {
        val selector = category.toOverpassSearchQuery()
        return """
            [out:json][timeout:20];
            (
              node$selector(around:$radiusMeters,$latitude,$longitude);
              way$selector(around:$radiusMeters,$latitude,$longitude);
              relation$selector(around:$radiusMeters,$latitude,$longitude);
            );
            out center tags;
        """.trimIndent()
    }

    /**
     * Turns the JSON elements array into places. Elements without tags or a non-blank name are
     * skipped; an element with center uses it, otherwise its own lat and lon, and one with neither
     * is skipped. Ids are osm_ plus element type and id, e.g. osm_way_123, so a node and a way
     * with the same number stay apart. Any exception stops parsing and is only logged, so a
     * malformed reply returns the places read so far, possibly none, instead of failing.
     */
    private fun parseOverpassResponse(
        rawResponse: String,
        category: ServiceCategory,
        userLat: Double,
        userLng: Double,
    ): List<NearbyPlace> {
        val results = mutableListOf<NearbyPlace>()

        try {
            val root = JSONObject(rawResponse)
            val elements = root.optJSONArray("elements") ?: return emptyList()

            for (index in 0 until elements.length()) {
                val element = elements.getJSONObject(index)
                val tags = element.optJSONObject("tags") ?: continue

                val name = tags.optString("name").trim()
                if (name.isBlank()) continue

                val coordinates = when {
                    element.has("center") -> {
                        val center = element.getJSONObject("center")
                        center.getDouble("lat") to center.getDouble("lon")
                    }

                    element.has("lat") && element.has("lon") -> {
                        element.getDouble("lat") to element.getDouble("lon")
                    }

                    else -> continue
                }

                val placeId = "osm_${element.getString("type")}_${element.getLong("id")}"
                results.add(
                    NearbyPlace(
                        id = placeId,
                        name = name,
                        address = buildAddress(tags),
                        latitude = coordinates.first,
                        longitude = coordinates.second,
                        rating = null,
                        totalRatings = null,
                        category = category,
                        isOpen = parseOpenState(tags),
                        distance = calculateDistance(
                            lat1 = userLat,
                            lon1 = userLng,
                            lat2 = coordinates.first,
                            lon2 = coordinates.second,
                        ),
                        phoneNumber = firstNonBlank(
                            tags.optString("phone"),
                            tags.optString("contact:phone"),
                        ),
                        website = normalizeWebsite(
                            firstNonBlank(
                                tags.optString("website"),
                                tags.optString("contact:website"),
                            )
                        ),
                        photoUrl = null,
                        isRegisteredBusiness = false,
                        businessStatus = "approved",
                        badgeTier = BusinessBadgeTier.NONE,
                        badgeLabel = null,
                    )
                )
            }
        } catch (exception: Exception) {
            Log.e(TAG, "Error parsing Overpass response", exception)
        }

        return results
    }

    /**
     * Distance in meters on the WGS84 ellipsoid, as computed by Location.distanceBetween.
     */
    private fun calculateDistance(
        lat1: Double,
        lon1: Double,
        lat2: Double,
        lon2: Double,
    ): Float {
        val results = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, results)
        return results[0]
    }

    /**
     * For example street "Main St", housenumber "5" and city "Springfield" give "Main St, 5,
     * Springfield". A house number without a street is dropped; with no street or city the
     * addr:full tag is used, or an empty string, since optString returns "" for a missing tag.
     */
    private fun buildAddress(tags: JSONObject): String {
        val parts = mutableListOf<String>()
        tags.optString("addr:street").takeIf { it.isNotBlank() }?.let { street ->
            val houseNumber = tags.optString("addr:housenumber")
            if (houseNumber.isNotBlank()) {
                parts.add("$street, $houseNumber")
            } else {
                parts.add(street)
            }
        }
        tags.optString("addr:city").takeIf { it.isNotBlank() }?.let(parts::add)
        return parts.joinToString(", ").ifBlank {
            tags.optString("addr:full")
        }
    }

    /**
     * Only an opening_hours value containing 24/7 is read, as open; everything else, including a
     * closed schedule, gives null for unknown, never false.
     */
    private fun parseOpenState(tags: JSONObject): Boolean? {
        val openingHours = tags.optString("opening_hours")
        return when {
            openingHours.contains("24/7") -> true
            else -> null
        }
    }

    /**
     * Groups places whose normalized names match and whose coordinates, times 10,000 and
     * truncated, match (a grid of about 11 m in latitude), then folds each group with mergePlaces.
     * For example, "Café Central" at 52.52013, 13.40495 gets key cafécentral|525201|134049. Copies
     * a few meters apart across a grid line stay separate. Groups keep the order of their first
     * member.
     */
    internal fun mergeAndDeduplicate(items: List<NearbyPlace>): List<NearbyPlace> {
        return items
            .groupBy { place ->
                val normalizedName = normalizeNameForKey(place.name)
                "$normalizedName|${(place.latitude * 10_000).toInt()}|${(place.longitude * 10_000).toInt()}"
            }
            .values
            .map { duplicates ->
                duplicates.reduce(::mergePlaces)
            }
    }

    /**
     * Keeps the place with the higher infoScore as base, the first on a tie, and fills its gaps
     * from the other. A server_ id is taken from either side, so refreshBusinessSnapshots and
     * nearbyPlaceToRegistrationOrNull can still read the server id. Rating counts take the larger
     * value with 0 turned into null, distance the smaller, and registration, approval and favorite
     * hold if either side has them. For example, an OSM copy with only a phone and a rated server
     * copy keep the server base and id plus the OSM phone.
     */
    private fun mergePlaces(
        first: NearbyPlace,
        second: NearbyPlace,
    ): NearbyPlace {
        val primary = if (first.infoScore() >= second.infoScore()) first else second
        val secondary = if (primary == first) second else first

        val preferredId = when {
            first.id.startsWith("server_") -> first.id
            second.id.startsWith("server_") -> second.id
            else -> primary.id
        }

        return primary.copy(
            id = preferredId,
            address = primary.address.ifBlank { secondary.address },
            phoneNumber = primary.phoneNumber ?: secondary.phoneNumber,
            website = primary.website ?: secondary.website,
            rating = primary.rating ?: secondary.rating,
            totalRatings = maxOf(first.totalRatings ?: 0, second.totalRatings ?: 0)
                .takeIf { it > 0 },
            isOpen = primary.isOpen ?: secondary.isOpen,
            distance = minOf(first.distance, second.distance),
            isRegisteredBusiness =
                first.isRegisteredBusiness || second.isRegisteredBusiness,
            businessStatus = if (
                primary.businessStatus == "approved" || secondary.businessStatus == "approved"
            ) {
                "approved"
            } else {
                primary.businessStatus
            },
            badgeTier = if (primary.badgeTier != BusinessBadgeTier.NONE) {
                primary.badgeTier
            } else {
                secondary.badgeTier
            },
            badgeLabel = primary.badgeLabel ?: secondary.badgeLabel,
            isFavorite = first.isFavorite || second.isFavorite,
        )
    }

    /**
     * Exposes the private scoring so code outside the class, such as InfoScoreTieBreaker, can use
     * it.
     */
    internal fun infoScore(place: NearbyPlace): Int = place.infoScore()

    /**
     * Counts present details, from 0 to 13; registration weighs 3, rating and rating count 2 each.
     * For example, an approved server business with address, phone, a rating and 10 reviews scores
     * 1+1+3+1+2+2 = 10, while an OpenStreetMap place with only a name scores 1 for its approved
     * status.
     */
    private fun NearbyPlace.infoScore(): Int {
        var score = 0
        if (!address.isNullOrBlank()) score += 1
        if (!phoneNumber.isNullOrBlank()) score += 1
        if (!website.isNullOrBlank()) score += 1
        if (isRegisteredBusiness) score += 3
        if (businessStatus == "approved") score += 1
        if (rating != null) score += 2
        if ((totalRatings ?: 0) > 0) score += 2
        if (badgeTier != BusinessBadgeTier.NONE) score += 1
        if (isOpen == true) score += 1
        return score
    }

    /**
     * Lowercases, folds ё into е and removes every character that is not a letter or digit, so "
     * Pharmacy No. 5 " and "pharmacy no5" both become pharmacyno5.
     */
    private fun normalizeNameForKey(value: String): String {
        return value
            .trim()
            .lowercase(Locale.ROOT)
            .replace("ё", "е")
            .replace(Regex("[^\\p{L}\\p{N}]"), "")
    }

    /**
     * Returns the first value that is neither null nor blank, trimmed; JSONObject.optString gives
     * an empty string for a missing tag, which this skips.
     */
    private fun firstNonBlank(vararg values: String?): String? {
        return values.firstOrNull { !it.isNullOrBlank() }?.trim()
    }

    private fun normalizeWebsite(raw: String?): String? {
        val normalized = raw?.trim().orEmpty()
        if (normalized.isBlank()) return null
        return when {
            normalized.startsWith("http://") || normalized.startsWith("https://") -> normalized
            normalized.contains('.') -> "https://$normalized"
            else -> null
        }
    }

    /**
     * Grocery, supermarket and hypermarket match each other; a GENERAL_SERVICES request accepts
     * every category; anything else must match exactly. For example, a SUPERMARKET search accepts
     * a cached GROCERY place, but a RESTAURANT search rejects FAST_FOOD.
     */
    internal fun matchesRequestedCategory(actual: ServiceCategory, requested: ServiceCategory): Boolean {
        val groceryCategories = setOf(
            ServiceCategory.GROCERY,
            ServiceCategory.SUPERMARKET,
            ServiceCategory.HYPERMARKET,
        )
        if (requested in groceryCategories) return actual in groceryCategories
        return requested == ServiceCategory.GENERAL_SERVICES || actual == requested
    }

    /**
     * isFresh tells whether any item in the cache read was written within
     * PERSISTED_CACHE_FRESH_MS; items may still include older ones.
     */
    data class CachedSearchSnapshot(
        val items: List<NearbyPlace>,
        val isFresh: Boolean,
    )

    /**
     * Data class equality over all four fields decides when two searches share a cache entry.
     */
    private data class ExternalSearchCacheKey(
        val latBucket: Int,
        val lonBucket: Int,
        val radiusBucket: Int,
        val category: ServiceCategory,
    )

    /**
     * createdAtElapsed is in elapsedRealtime milliseconds. isPartialFallback marks an entry kept
     * after a failed refresh, which extends how long it is served from 2 to 10 minutes.
     */
    private data class ExternalSearchCacheEntry(
        val items: List<NearbyPlace>,
        val createdAtElapsed: Long,
        val isPartialFallback: Boolean,
    )

    /**
     * Open so the rate-limit case can extend it. It derives from IllegalStateException, not
     * IOException, and its message carries the status and response body, which
     * classifySearchFailure searches for phrases.
     */
    private open class OverpassHttpException(
        val statusCode: Int,
        response: String,
    ) : IllegalStateException("Overpass HTTP $statusCode: $response")

    /**
     * Thrown for HTTP 429 and for an active cooldown; classifySearchFailure checks for it before
     * the 5xx branch.
     */
    private class OverpassRateLimitedException(
        statusCode: Int,
        response: String,
    ) : OverpassHttpException(statusCode, response)

    /**
     * Failure categories that callers can branch on instead of parsing technicalMessage.
     */
    enum class PlaceSearchFailureReason {
        TOO_MANY_REQUESTS,
        SERVER_BUSY,
        NETWORK,
        DATA_ERROR,
        UNKNOWN,
    }

    /**
     * Thrown out of searchNearbyPlaces only when the search found nothing, a provider failed and
     * no fallback was available; the exception message is technicalMessage.
     */
    class PlaceSearchException(
        val reason: PlaceSearchFailureReason,
        val technicalMessage: String,
    ) : IllegalStateException(technicalMessage)

    companion object {
        private const val TAG = "PlacesRepository"
        /**
         * A getter, so the system property is read on every access and can redirect requests
         * without rebuilding the repository; when it is unset, the public Overpass endpoint is
         * used.
         */
        private val OVERPASS_API_URL: String get() = System.getProperty("dravira.overpass.url", "https://overpass-api.de/api/interpreter")
        private const val OVERPASS_CONNECT_TIMEOUT_MS = 12_000
        private const val OVERPASS_READ_TIMEOUT_MS = 20_000
        /**
         * Fresh entries last 2 minutes; entries kept after a failed refresh, or read during a
         * cooldown, last 10 minutes.
         */
        private const val OVERPASS_CACHE_TTL_MS = 2 * 60_000L
        private const val OVERPASS_STALE_CACHE_TTL_MS = 10 * 60_000L
        /**
         * Length of the pause after an HTTP 429.
         */
        private const val OVERPASS_RATE_LIMIT_COOLDOWN_MS = 3 * 60_000L
        private const val OVERPASS_REQUEST_SPACING_MS = 900L
        private const val OVERPASS_SERVER_ERROR_RETRY_DELAY_MS = 1_000L
        /**
         * About 390 m of latitude per cell.
         */
        private const val SEARCH_CELL_SIZE_DEGREES = 0.0035
        private const val PERSISTED_CACHE_FRESH_MS = 30 * 60_000L
        /**
         * 14 days in milliseconds, 1,209,600,000.
         */
        private const val PERSISTED_CACHE_RETENTION_MS = 14L * 24 * 60 * 60 * 1_000
    }
}
