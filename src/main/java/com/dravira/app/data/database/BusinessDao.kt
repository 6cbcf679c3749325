/*
 * Room data access for two tables, registered_businesses and nearby_places_cache. Writes are
 * suspend calls, and the three list queries return Flows that Room re-emits whenever
 * registered_businesses changes. Both nearby lookups share one planar distance test in raw
 * degrees, so callers pass a radius in degrees, not meters.
 */
package com.dravira.app.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlaceCacheEntity
import com.dravira.app.data.model.ServiceCategory
import kotlinx.coroutines.flow.Flow

@Dao
interface BusinessDao {

    /**
     * REPLACE deletes any row with the same primary key before inserting, and the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBusiness(business: BusinessRegistration): Long

    /**
     * Matches by primary key, so an entity with no existing row changes nothing.
     */
    @Update
    suspend fun updateBusiness(business: BusinessRegistration)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(businesses: List<BusinessRegistration>)

    @Query("SELECT * FROM registered_businesses ORDER BY registrationDate DESC")
    fun getAllBusinesses(): Flow<List<BusinessRegistration>>

    @Query("SELECT * FROM registered_businesses WHERE category = :category ORDER BY registrationDate DESC")
    fun getBusinessesByCategory(category: ServiceCategory): Flow<List<BusinessRegistration>>

    @Query("SELECT * FROM registered_businesses WHERE ownerUserId = :ownerUserId ORDER BY registrationDate DESC")
    fun getBusinessesByOwner(ownerUserId: Long): Flow<List<BusinessRegistration>>

    /**
     * Returns null when no row's id matches.
     */
    @Query("SELECT * FROM registered_businesses WHERE id = :id LIMIT 1")
    suspend fun getBusinessByServerId(id: Long): BusinessRegistration?

    @Query("DELETE FROM registered_businesses WHERE id = :serverId")
    suspend fun deleteBusinessByServerId(serverId: Long)

    /**
     * Comparing squared distances avoids a square root: with lat 10, lng 20 and radiusDeg 0.1, a
     * row at (10.06, 20.08) gives 0.0036 + 0.0064 = 0.01 and is kept because the bound is
     * inclusive; results come back unordered.
     */
    @Query(
        """
        SELECT * FROM registered_businesses
        WHERE (
            (latitude - :lat) * (latitude - :lat) +
            (longitude - :lng) * (longitude - :lng)
        ) <= :radiusDeg * :radiusDeg
        """
    )
    suspend fun getNearbyBusinessesAnyCategory(
        lat: Double,
        lng: Double,
        radiusDeg: Double
    ): List<BusinessRegistration>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNearbyCache(items: List<NearbyPlaceCacheEntity>)

    /**
     * Higher sourcePriority comes first, and among equal priorities the most recently updated row
     * leads.
     */
    @Query(
        """
        SELECT * FROM nearby_places_cache
        WHERE (
            (latitude - :lat) * (latitude - :lat) +
            (longitude - :lng) * (longitude - :lng)
        ) <= :radiusDeg * :radiusDeg
        ORDER BY sourcePriority DESC, updatedAt DESC
        """
    )
    suspend fun getNearbyCacheAnyCategory(
        lat: Double,
        lng: Double,
        radiusDeg: Double
    ): List<NearbyPlaceCacheEntity>

    /**
     * Strict less-than keeps rows whose updatedAt equals the cutoff.
     */
    @Query("DELETE FROM nearby_places_cache WHERE updatedAt < :olderThan")
    suspend fun deleteNearbyCacheOlderThan(olderThan: Long)

    @Query("SELECT * FROM nearby_places_cache WHERE id = :placeId LIMIT 1")
    suspend fun getNearbyCacheById(placeId: String): NearbyPlaceCacheEntity?

    @Query("DELETE FROM registered_businesses")
    suspend fun clearAll()
}
