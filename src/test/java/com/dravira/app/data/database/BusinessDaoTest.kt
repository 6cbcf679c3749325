/*
 * Exercises BusinessDao on a fresh in-memory Room database for each test. The first test covers
 * the nearby-place cache query with its radius filter, source ordering and age cleanup. The second
 * covers the business table with its replace-on-conflict insert and its type-converted columns.
 */
package com.dravira.app.data.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.model.toCacheEntity
import com.dravira.app.data.model.toNearbyPlace
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BusinessDaoTest {
    private lateinit var db: AppDatabase
    private lateinit var dao: BusinessDao

    @Before
    fun open() {
        // allowMainThreadQueries lets the runBlocking bodies call the DAO directly on the test
        // thread.
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        dao = db.businessDao()
    }

    @After
    fun close() = db.close()

    private fun place(id: String, lat: Double, lng: Double) = NearbyPlace(
        id = id, name = id, address = "", latitude = lat, longitude = lng, rating = null, totalRatings = null,
        category = ServiceCategory.PHARMACY, isOpen = null, distance = 0f, phoneNumber = null, website = null,
        photoUrl = null, badgeTier = BusinessBadgeTier.GOLD
    )

    @Test
    fun nearbyCacheQueryKeepsRadiusOrdersBySourceAndCleansOldRows() = runBlocking {
        dao.insertNearbyCache(
            listOf(
                place("osm_node_1", 55.7558, 37.6173).toCacheEntity(updatedAt = 2_000),
                place("server_7", 55.7560, 37.6180).toCacheEntity(updatedAt = 1_000),
                place("other_1", 55.7600, 37.6200).toCacheEntity(updatedAt = 3_000),
                place("osm_node_far", 56.5, 38.5).toCacheEntity(updatedAt = 3_000)
            )
        )
        // A radius of 0.01 degrees keeps the three rows near the centre and drops osm_node_far,
        // which is about 0.74 degrees away in latitude.
        val near = dao.getNearbyCacheAnyCategory(lat = 55.7558, lng = 37.6173, radiusDeg = 0.01)
        // Rows come back by source priority, highest first: the server id ranks 3, the other id 2
        // and the osm id 1, as the next line asserts.
        assertEquals(listOf("server_7", "other_1", "osm_node_1"), near.map { it.id })
        assertEquals(listOf(3, 2, 1), near.map { it.sourcePriority })

        val restored = near.first().toNearbyPlace(55.7558, 37.6173, isFavorite = true)
        assertEquals(BusinessBadgeTier.GOLD, restored.badgeTier)
        // The restored point is 0.0002 degrees north and 0.0007 degrees east of the reference; at
        // latitude 55.76 that is about 22 m and 44 m, roughly 49 m in all.
        assertEquals(50f, restored.distance, 10f)

        // The cutoff is strict: server_7, written at 1000, is deleted, while osm_node_1, written
        // at exactly 2000, stays.
        dao.deleteNearbyCacheOlderThan(2_000)
        assertNull(dao.getNearbyCacheById("server_7"))
        assertEquals(listOf("other_1", "osm_node_1"), dao.getNearbyCacheAnyCategory(55.7558, 37.6173, 0.01).map { it.id })
    }

    @Test
    fun insertBusinessReplacesByServerIdAndKeepsConvertedColumns() = runBlocking {
        val business = BusinessRegistration(
            id = 42, businessName = "Apteka", ownerName = "Ivan", email = "a@b.c", phone = "1",
            category = ServiceCategory.PHARMACY, description = "", address = "", latitude = 1.0, longitude = 2.0,
            services = listOf("Delivery", "Night")
        )
        dao.insertBusiness(business)
        // Both inserts use server id 42, so the second replaces the first row instead of adding
        // another.
        dao.insertBusiness(business.copy(status = "approved", badgeTier = BusinessBadgeTier.SILVER))
        val stored = dao.getBusinessByServerId(42)!!
        assertEquals("approved", stored.status)
        // The services list, category and badge tier only come back equal if the converters
        // round-trip them.
        assertEquals(listOf("Delivery", "Night"), stored.services)
        assertEquals(BusinessBadgeTier.SILVER, stored.badgeTier)
        assertEquals(ServiceCategory.PHARMACY, stored.category)
        dao.deleteBusinessByServerId(42)
        assertNull(dao.getBusinessByServerId(42))
    }
}
