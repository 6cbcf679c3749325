/*
 * Keeps the user's favorite places as a JSON array in private preferences and mirrors that list in
 * a StateFlow that observers collect. The list is read once, at construction. Each mutating method
 * copies the current list, changes the copy and passes it to save, which writes preferences and
 * then publishes the new list. Entries are always held with isFavorite set to true. upsertMatching
 * can fall back from ids to a name-and-location comparison, so a place whose id changed still
 * replaces its old entry.
 */
package com.dravira.app.data.repository

import android.content.Context

import com.dravira.app.data.model.BusinessBadgeTier
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONArray
import org.json.JSONObject

import kotlin.math.abs

@Singleton
class FavoritesRepository @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("favorites_store", Context.MODE_PRIVATE)
    private val key = "favorite_places_json"

    /**
     * This initializer calls loadPlaces, which reads prefs and key, so it must stay below them;
     * declared earlier, it would read uninitialized fields during construction.
     */
    private val _favoritePlaces = MutableStateFlow(loadPlaces())
    val favoritePlaces: StateFlow<List<NearbyPlace>> = _favoritePlaces.asStateFlow()

    // Replaces a stored favorite that matches by id, alias or name and location.
    fun upsertMatching(place: NearbyPlace, aliases: Set<String> = emptySet()) {
        val current = _favoritePlaces.value.toMutableList()
        // Blank ids are dropped. For example, aliases {"a", ""} with place.id "b" gives {"a",
        // "b"}.
        val targetIds = (aliases + place.id).filter { it.isNotBlank() }.toSet()
        val index = current.indexOfFirst {
            it.id in targetIds || isSamePlace(it, place)
        }
        // The replacement keeps the matched entry's position in the list.
        if (index >= 0) {
            current[index] = place.copy(isFavorite = true)
            save(current)
            return
        }
        // When nothing matched, no new favorite is added, because upsert only replaces an entry
        // whose id is already stored.
        if (current.isNotEmpty() && _favoritePlaces.value.any { it.id == place.id }) {
            upsert(place)
        }
    }

    fun favoriteIds(): Set<String> = _favoritePlaces.value.map { it.id }.toSet()

    fun isFavorite(placeId: String): Boolean = _favoritePlaces.value.any { it.id == placeId }

    /**
     * Matches by id alone, unlike upsertMatching. It returns the new state: false after a removal
     * and true after an add.
     */
    fun toggle(place: NearbyPlace): Boolean {
        val current = _favoritePlaces.value.toMutableList()
        val index = current.indexOfFirst { it.id == place.id }
        return if (index >= 0) {
            current.removeAt(index)
            save(current)
            false
        } else {
            current.add(place.copy(isFavorite = true))
            save(current)
            true
        }
    }

    fun remove(placeId: String) {
        // Removing an id that isn't stored still rewrites preferences, but the StateFlow does not
        // emit again because the new list is equal to the old one.
        val current = _favoritePlaces.value.filterNot { it.id == placeId }
        save(current)
    }

    /**
     * A place that isn't already a favorite is ignored, so this method can only refresh entries
     * and never adds one.
     */
    fun upsert(place: NearbyPlace) {
        val current = _favoritePlaces.value.toMutableList()
        val index = current.indexOfFirst { it.id == place.id }
        if (index >= 0) {
            current[index] = place.copy(isFavorite = true)
            save(current)
        }
    }

    fun syncWithPlaces(places: List<NearbyPlace>) {
        if (places.isEmpty()) return
        val byId = places.associateBy { it.id }
        // A stored favorite whose id appears in places takes that fresh data. Any other favorite
        // stays as stored, so nothing is removed here.
        val updated = _favoritePlaces.value.map { favorite ->
            byId[favorite.id]?.copy(isFavorite = true) ?: favorite
        }
        // Uses list equality to skip the preferences write when no refreshed entry actually
        // differs.
        if (updated != _favoritePlaces.value) {
            save(updated)
        }
    }

    private fun loadPlaces(): List<NearbyPlace> {
        // A missing key yields "[]". A null result becomes "", which JSONArray rejects, and
        // runCatching then returns an empty list. Any malformed element also turns the whole load
        // into an empty list.
        val json = prefs.getString(key, "[]") ?: ""
        return runCatching {
            val array = JSONArray(json)
            buildList {
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    // Absent fields get defaults. An unknown category becomes GENERAL_SERVICES and
                    // an unknown badge tier becomes NONE. A totalRatings of zero or less becomes
                    // null, and blank strings become null. A missing latitude or longitude reads
                    // as NaN, because optDouble has no fallback there.
                    add(
                        NearbyPlace(
                            id = item.optString("id"),
                            name = item.optString("name"),
                            address = item.optString("address"),
                            latitude = item.optDouble("latitude"),
                            longitude = item.optDouble("longitude"),
                            rating = if (item.isNull("rating")) null else item.optDouble("rating").toFloat(),
                            totalRatings = item.optInt("totalRatings").takeIf { it > 0 },
                            category = ServiceCategory.entries.firstOrNull { it.name == item.optString("category") }
                                ?: ServiceCategory.GENERAL_SERVICES,
                            isOpen = if (item.has("isOpen") && !item.isNull("isOpen")) item.optBoolean("isOpen") else null,
                            distance = item.optDouble("distance", 0.0).toFloat(),
                            phoneNumber = item.optString("phoneNumber").takeIf { it.isNotBlank() },
                            website = item.optString("website").takeIf { it.isNotBlank() },
                            photoUrl = item.optString("photoUrl").takeIf { it.isNotBlank() },
                            isRegisteredBusiness = item.optBoolean("isRegisteredBusiness", false),
                            businessStatus = item.optString("businessStatus", "approved"),
                            badgeTier = BusinessBadgeTier.entries.firstOrNull { it.name == item.optString("badgeTier") }
                                ?: BusinessBadgeTier.NONE,
                            badgeLabel = item.optString("badgeLabel").takeIf { it.isNotBlank() },
                            isFavorite = true,
                            canReview = item.optBoolean("canReview", false),
                        )
                    )
                }
            }
        }.getOrDefault(emptyList())
    }

    // Same normalized name plus either the same address or coordinates within a small tolerance.
    private fun isSamePlace(first: NearbyPlace, second: NearbyPlace): Boolean {
        // Different normalized names never match, whatever the location. For example, "Café
        // Ёлка-1" normalizes to "caféелка1".
        if (normalizeName(first.name) != normalizeName(second.name)) return false
        val sameAddress = normalizeName(first.address) == normalizeName(second.address)
        // Both axes must be within 0.0003 degrees. For example, latitudes 55.7500 and 55.7502
        // differ by 0.0002, so they pass if the longitudes also pass.
        val nearby = abs(first.latitude - second.latitude) < 0.0003 &&
            abs(first.longitude - second.longitude) < 0.0003
        return sameAddress || nearby
    }

    // Lowercases, folds "ё" to "е" and strips everything except letters and digits.
    private fun normalizeName(value: String): String =
        value.trim().lowercase().replace("ё", "е").replace(Regex("[^\\p{L}\\p{N}]"), "")

    private fun save(updated: List<NearbyPlace>) {
        val array = JSONArray()
        updated.forEach { place ->
            array.put(
                JSONObject().apply {
                    put("id", place.id)
                    put("name", place.name)
                    put("address", place.address)
                    put("latitude", place.latitude)
                    put("longitude", place.longitude)
                    // JSONObject.put with a null value removes the key, so a null rating, isOpen,
                    // totalRatings or optional string is left out of the JSON. loadPlaces reads
                    // those absent keys back as null. isFavorite is not written, because loading
                    // always sets it to true.
                    put("rating", place.rating)
                    put("totalRatings", place.totalRatings)
                    put("category", place.category.name)
                    put("isOpen", place.isOpen)
                    put("distance", place.distance)
                    put("phoneNumber", place.phoneNumber)
                    put("website", place.website)
                    put("photoUrl", place.photoUrl)
                    put("isRegisteredBusiness", place.isRegisteredBusiness)
                    put("businessStatus", place.businessStatus)
                    put("badgeTier", place.badgeTier.name)
                    put("badgeLabel", place.badgeLabel)
                    put("canReview", place.canReview)
                },
            )
        }
        // apply writes to disk asynchronously, and the flow is updated right after, so observers
        // can see the new list before the write has finished.
        prefs.edit().putString(key, array.toString()).apply()
        _favoritePlaces.value = updated
    }
}
