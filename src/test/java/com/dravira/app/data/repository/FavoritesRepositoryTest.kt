/*
 * Runs FavoritesRepository against the Robolectric application and re-reads its list through a
 * second instance to show that changes are persisted. The second test covers upsertMatching and
 * syncWithPlaces. upsertMatching refreshes an existing favourite found by id, by alias, or as a
 * nearby place with the same normalized name. syncWithPlaces only updates entries that are already
 * stored.
 */
package com.dravira.app.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun place(id: String, name: String = "Shop $id", lat: Double = 55.0) =
        NearbyPlace(id, name, "Main st 1", lat, 37.0, 4.5f, 10, ServiceCategory.PHARMACY, true, 120f, "+100", null, null)

    @Test
    fun toggleAddsAndRemovesAndTheListSurvivesAReload() {
        val repo = FavoritesRepository(context)
        // toggle returns true when it adds the place and false when it removes it.
        assertTrue(repo.toggle(place("osm_node_1")))
        assertTrue(repo.toggle(place("server_2")))
        // A new instance sees both entries in insertion order, each marked as a favourite.
        val reloaded = FavoritesRepository(context).favoritePlaces.value
        assertEquals(listOf(place("osm_node_1").copy(isFavorite = true), place("server_2").copy(isFavorite = true)), reloaded)

        assertFalse(repo.toggle(place("osm_node_1")))
        repo.remove("server_2")
        assertTrue(repo.favoritePlaces.value.isEmpty())
        assertTrue(FavoritesRepository(context).favoritePlaces.value.isEmpty())
    }

    @Test
    fun refreshesStoredFavoritesByIdAliasOrSamePlaceButNeverAddsOne() {
        val repo = FavoritesRepository(context)
        repo.toggle(place("osm_node_1"))
        repo.toggle(place("osm_node_3", name = "Ёлка-Маркет"))

        // A reviewed place comes back under its server id: the alias moves the favorite.
        repo.upsertMatching(place("server_9", name = "Renamed"), aliases = setOf("osm_node_1"))
        // Same normalized name about 22 m away, other id and address.
        repo.upsertMatching(place("server_10", name = " елка маркет!", lat = 55.0002).copy(address = "elsewhere"))
        // The name matches, but the place is 0.01 degrees, about 1.1 km, away, so it is not
        // matched and nothing is added or replaced.
        repo.upsertMatching(place("server_11", name = "Ёлка-Маркет", lat = 55.01).copy(address = "far"))
        assertEquals(listOf("server_9", "server_10"), repo.favoritePlaces.value.map { it.id })

        // server_99 is not a favourite and stays out, while server_9 takes the new rating.
        repo.syncWithPlaces(listOf(place("server_9").copy(rating = 1f), place("server_99")))
        val stored = FavoritesRepository(context).favoritePlaces.value
        assertEquals(listOf("server_9", "server_10"), stored.map { it.id })
        assertEquals(1f, stored[0].rating)
        assertTrue(stored.all { it.isFavorite })
    }
}
