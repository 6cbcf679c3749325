/*
 * Drives the places, auth, favourites, settings and live-location repositories of StubbedApp
 * instances against the in-process stub servers, end to end. The tests cover search that merges
 * server and OSM results and falls back when servers fail, and reviews that recompute badge tiers
 * under configured rules. They also cover business edits and deletion mirrored in Room, and when
 * live positions are sent and who can read them. Every StubbedApp created is kept in apps so that
 * @After stops it, including ones added during a test.
 */
package com.dravira.app.data.repository

import android.app.Application
import androidx.datastore.preferences.core.edit
import com.dravira.app.data.model.BadgeRuleSettings
import com.dravira.app.data.model.BusinessBadgeTier.BRONZE
import com.dravira.app.data.model.BusinessBadgeTier.NONE
import com.dravira.app.data.model.BusinessBadgeTier.SILVER
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory.BANK
import com.dravira.app.data.model.ServiceCategory.PHARMACY
import com.dravira.app.location.SimpleLocation
import com.dravira.app.ui.screens.ADMIN_EMAIL
import com.dravira.app.ui.screens.LAT
import com.dravira.app.ui.screens.LON
import com.dravira.app.ui.screens.StubbedApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The repositories as AppModule joins them, against the in-process stubs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StubbedRepositoriesTest {
    private val apps = mutableListOf(StubbedApp())
    private val app = apps[0]

    @After
    fun stop() = apps.forEach { it.stop() }

    private fun <T> run(block: suspend () -> T): T = runBlocking { block() }
    /**
     * Runs the block, expects an IllegalStateException and returns its message for comparison.
     */
    private fun fails(block: suspend () -> Unit): String? = assertThrows(IllegalStateException::class.java) { run(block) }.message

    @Test
    fun searchMergesServerAndOsmThenFallsBackToTheCacheWhenServersFail() {
        // A registered business at the very spot of the OSM node "Apteka Stub No.1".
        app.signIn("owner@stub.test")
        // The business is created by its owner and approved by the admin, and then the session is
        // dropped, so the search below runs signed out.
        val id = run {
            app.places.createBusiness(BusinessRegistration(businessName = "Apteka Stub No.1", ownerName = "O", email = "owner@stub.test",
                phone = "+7 1", category = PHARMACY, description = "", address = "Nikolskaya 5", latitude = 55.7565, longitude = 37.6185, services = emptyList()))
        }.id
        app.signIn(ADMIN_EMAIL)
        run { app.places.moderateBusiness(id, approve = true, moderationNote = null) }
        app.auth.logout()

        val found = run { app.places.searchNearbyPlaces(LAT, LON, 2000, PHARMACY, 20) }
        // The OSM node with the same name at the same spot is dropped in favour of the server
        // record, so only one entry carries that name.
        assertEquals(listOf("server_$id"), found.filter { it.name == "Apteka Stub No.1" }.map { it.id })
        assertTrue(found.single { it.id == "server_$id" }.isRegisteredBusiness)
        assertTrue(found.any { it.id == "osm_node_1005" })
        assertEquals(found.sortedBy { it.distance }, found)
        // The place is made a favourite now so the cache fallback at the end can be checked for
        // the flag.
        app.favorites.toggle(found.single { it.id == "osm_node_1005" })

        // API down (fresh repositories on the same database): Overpass alone answers.
        val dead = "http://127.0.0.1:9/"
        val down = StubbedApp(apiUrl = dead).also { apps += it }
        assertTrue(run { down.places.searchNearbyPlaces(LAT, LON, 1000, BANK, 20) }.any { it.id == "osm_node_1010" })
        // Both down, nothing cached within the radius: the stored places within 50 km stand in.
        System.setProperty("dravira.overpass.url", dead + "api/interpreter")
        // 0.05 degrees north is about 5.6 km, so no cached row lies within 1000 m and the wider
        // fallback is used.
        val fallback = run { down.places.searchNearbyPlaces(LAT + 0.05, LON, 1000, PHARMACY, 20) }
        assertTrue(fallback.any { it.id == "server_$id" && it.isRegisteredBusiness })
        assertTrue(fallback.all { it.category == PHARMACY && it.distance > 5000f })
        // The favourite set earlier is applied to the fallback results too.
        assertTrue(fallback.single { it.id == "osm_node_1005" }.isFavorite)
    }

    @Test
    fun reviewsFollowTheBadgeRulesAndBusinessEditsGoBackToPending() {
        val id = app.business("owner@stub.test", "Stub Pharmacy Plus", PHARMACY)
        // The results below fit reading these values as the minimum average and review count for
        // bronze (3.0, 1), silver (4.0, 2) and gold (4.5, 3).
        val rules = BadgeRuleSettings(3.0f, 1, 4.0f, 2, 4.5f, 3)
        assertEquals(rules, run { app.places.updateBadgeSettings(rules) })
        app.auth.logout()
        assertEquals(rules, run { app.places.getBadgeSettings() })
        val place = run { app.places.getBusinessSnapshot(id, LAT, LON) }
        // The session was dropped after the rules update, so reviewing is refused.
        assertEquals("Login required", fails { app.places.submitReview(place, 5, "") })

        // Each review refreshes the stored business; a second review by the same user replaces the first.
        fun review(user: String, rating: Int): String? {
            app.signIn(user)
            val message = run { app.places.submitReview(place, rating, "r$rating") }.message
            val stored = run { app.places.businessDao.getBusinessByServerId(id) }!!
            return "$message ${stored.averageRating}/${stored.reviewsCount} ${stored.badgeTier}"
        }
        assertEquals("Review submitted 5.0/1 $BRONZE", review("first@stub.test", 5))
        // The second review by the same user replaces the first, leaving one review with an
        // average of 2.0, below bronze's 3.0.
        assertEquals("Review updated 2.0/1 $NONE", review("first@stub.test", 2))
        // The average is (2 + 5) / 2 = 3.5, which gives enough reviews for silver but stays under
        // its 4.0, so the tier is bronze.
        assertEquals("Review submitted 3.5/2 $BRONZE", review("second@stub.test", 5))
        // (2 + 5 + 5) / 3 = 4.0 with 3 reviews reaches silver, while gold would need 4.5.
        assertEquals("Review submitted 4.0/3 $SILVER", review("third@stub.test", 5))
        assertEquals(listOf(2, 5, 5), run { app.places.getBusinessReviews(id) }.map { it.rating }.sorted())

        // Reviewing a favourite OSM place creates its server record and moves the favourite there.
        val osm = NearbyPlace("osm_node_1010", "Stub Bank Central", "Mokhovaya Street, 11", 55.756, 37.612, null, null, BANK, null, 0f, null, null, null)
        app.favorites.toggle(osm)
        // The review returns the businessId of the server record created for the OSM place.
        val seeded = run { app.places.submitReview(osm, 4, "ok") }.review.businessId
        // The favourite now carries the server id and the rating from the new review.
        assertEquals(listOf("server_$seeded" to 4f), app.favorites.favoritePlaces.value.map { it.id to it.rating })

        // An edit of the approved business sends it back to moderation, in Room too; deleting drops the row.
        app.signIn("owner@stub.test")
        val edited = run { app.places.updateBusiness(app.places.getMyBusinesses().single().copy(businessName = "Stub Pharmacy Max")) }
        // Editing an approved business returns it with status pending.
        assertEquals("pending", edited.status)
        assertEquals("Stub Pharmacy Max pending", run { app.places.businessDao.getBusinessByServerId(id) }!!.let { "${it.businessName} ${it.status}" })
        run { app.places.deleteBusiness(id) }
        assertNull(run { app.places.businessDao.getBusinessByServerId(id) })
    }

    @Test
    fun livePositionIsSentOnlyWithConsentAndSharingAndTheMapIsForAdmins() {
        // The store is emptied so that no consent is stored on the device.
        run { getDataStore(app.app).edit { it.clear() } }
        val here = SimpleLocation(LAT, LON)
        app.signIn("walker@stub.test")
        run { app.live.pushLiveLocation(here) } // no consent yet
        // Consent given on this device before the server knew: the sync pushes it up.
        run { app.settings.setLocationConsent(true); app.live.syncCurrentUserSettingsFromSession() }
        assertEquals(true to true, app.session.currentUser()!!.let { it.locationConsentSeen to it.locationSharingEnabled })
        run { app.settings.updateLocationSharingEnabled(false); app.live.pushLiveLocation(here) } // sharing off
        // Non-admins are refused the live map with an IllegalStateException.
        assertEquals("Admin access required", fails { app.live.getAdminLiveUsersMap() })
        app.signIn(ADMIN_EMAIL)
        // The map is empty, so neither the push before consent nor the one with sharing off
        // reached the server.
        assertTrue(run { app.live.getAdminLiveUsersMap() }.isEmpty())

        // Signing in again, the server's flags win over the device's and the position goes out.
        app.signIn("walker@stub.test")
        run { app.live.syncCurrentUserSettingsFromSession() }
        // The device's sharing flag, turned off above, is back on because it came from the server.
        assertTrue(run { app.settings.getCurrentSettings() }.isLocationSharingEnabled)
        run { app.live.pushLiveLocation(here) }
        app.signIn(ADMIN_EMAIL)
        // Only the position pushed after the resync is listed.
        assertEquals(listOf("walker" to LAT), run { app.live.getAdminLiveUsersMap() }.map { it.userName to it.latitude })
    }
}
