/*
 * Seeds the Room nearby cache directly and reads it back through
 * PlacesRepository.getCachedNearbyPlaces, so no network call is made even though the repository is
 * built with the real Retrofit stack. The checks cover category, radius and age filtering, and
 * merging a server row with a matching OSM row. They also cover favourite marking, sorting by
 * distance, the result limit and the freshness flag.
 */
package com.dravira.app.data.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.database.AppDatabase
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.toCacheEntity
import com.dravira.app.di.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacesRepositoryCacheTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val favorites = FavoritesRepository(context)
    private val repository = PlacesRepository(
        context,
        db.businessDao(),
        RemoteBusinessRepository(
            AppModule.provideBusinessApiService(AppModule.provideRetrofit(AppModule.provideOkHttpClient())),
            SessionRepository(context),
            DeviceIdentityRepository(context)
        ),
        favorites
    )

    @After
    fun close() = db.close()

    private fun cached(id: String, name: String, lat: Double, category: ServiceCategory, ageMs: Long, phone: String? = null) =
        NearbyPlace(id, name, "", lat, 37.61705, null, null, category, null, 0f, phone, null, null)
            .toCacheEntity(System.currentTimeMillis() - ageMs)

    @Test
    fun cachedSearchFiltersMergesSortsLimitsAndDropsExpiredRows() = runBlocking {
        val hour = 3_600_000L
        db.businessDao().insertNearbyCache(
            listOf(
                cached("osm_node_1", "Corner Shop", 55.75105, ServiceCategory.GROCERY, hour),
                cached("server_5", "corner shop", 55.75106, ServiceCategory.SUPERMARKET, hour, phone = "+1"),
                cached("osm_node_2", "Far Market", 55.76, ServiceCategory.HYPERMARKET, 2 * hour),
                cached("osm_node_3", "Pharmacy", 55.7505, ServiceCategory.PHARMACY, hour),
                cached("osm_node_4", "Out of radius", 55.8, ServiceCategory.GROCERY, hour),
                cached("osm_node_5", "Expired", 55.7506, ServiceCategory.GROCERY, 15 * 24 * hour)
            )
        )
        favorites.toggle(NearbyPlace("server_5", "corner shop", "", 55.75106, 37.61705, null, null, ServiceCategory.GROCERY, null, 0f, null, null, null))

        // Expected: osm_node_1 merges into server_5 because the names match ignoring case and the
        // two are about 1 m apart. The PHARMACY row and osm_node_4, about 5.5 km away, are
        // filtered out, while SUPERMARKET and HYPERMARKET rows count as GROCERY.
        val snapshot = repository.getCachedNearbyPlaces(55.75, 37.61705, 2000, ServiceCategory.GROCERY, 10)
        assertEquals(listOf("server_5", "osm_node_2"), snapshot.items.map { it.id })
        // Every returned row is at least one hour old, so the snapshot is not fresh.
        assertFalse(snapshot.isFresh)
        val merged = snapshot.items[0]
        assertEquals("+1", merged.phoneNumber)
        assertTrue(merged.isFavorite)
        // 55.75106 minus 55.75 is 0.00106 degrees of latitude, about 118 m.
        assertEquals(118f, merged.distance, 2f)
        // The 15-day-old row is not only skipped but also deleted from the table during the read.
        assertNull(db.businessDao().getNearbyCacheById("osm_node_5"))

        db.businessDao().insertNearbyCache(listOf(cached("osm_node_6", "New", 55.7501, ServiceCategory.GROCERY, 0)))
        // With a limit of 1 only the nearest row comes back, the just-written osm_node_6 about 11
        // m away, and the snapshot is fresh.
        val fresh = repository.getCachedNearbyPlaces(55.75, 37.61705, 2000, ServiceCategory.GROCERY, 1)
        assertEquals(listOf("osm_node_6"), fresh.items.map { it.id })
        assertTrue(fresh.isFresh)
    }
}
