/*
 * Tests MainViewModel end to end against the stub servers. Each Vm wrapper records every uiState
 * the view model emits, so a test can check the whole sequence of a search as well as its final
 * state. The tests cover stage order, cached-then-live results, failures and reviews. Some tests
 * build two view models or two apps, so every app is kept and all of them are stopped after each
 * test.
 */
package com.dravira.app.ui.screens

import android.app.Application
import com.dravira.app.data.model.ServiceCategory.GROCERY
import com.dravira.app.data.model.ServiceCategory.PHARMACY
import com.dravira.app.ui.screens.main.MainUiState
import com.dravira.app.ui.screens.main.MainViewModel
import com.dravira.app.ui.screens.main.MainViewModel_Factory
import com.dravira.app.ui.screens.main.SearchCategoryStatus
import com.dravira.app.ui.screens.main.SearchStage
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
class MainViewModelTest {
    /**
     * Every StubbedApp made during a test, so that stop() can shut all their servers down.
     */
    private val apps = mutableListOf<StubbedApp>()

    @After
    fun stop() = apps.forEach { it.stop() }

    /**
     * Null urls keep the app on its own stubs, and a url given here replaces that stub's address.
     */
    private fun app(apiUrl: String? = null, overpassUrl: String? = null) = StubbedApp(apiUrl, overpassUrl).also { apps += it }

    private class Vm(val vm: MainViewModel) {
        /**
         * Subscribing at construction keeps uiState live and captures every state from then on.
         */
        val states = vm.watch(vm.uiState)
        val state: MainUiState get() = vm.uiState.value
        init { vm.watch(vm.settings) }

        fun search(forceRefreshLocation: Boolean = false): MainUiState {
            // Only states emitted after this index count toward this search.
            val from = states.size
            vm.searchNearby(forceRefreshLocation)
            // A search that fails before its first suspension is seen only by its error.
            waitUntil("search") { states.drop(from).any { it.isLoading || it.errorMessage != null } && !state.isLoading }
            return state
        }
    }

    /**
     * The categories are saved before the view model is built and then waited on, so the first
     * search already sees them.
     */
    private fun StubbedApp.vm(vararg categories: com.dravira.app.data.model.ServiceCategory): Vm {
        runBlocking { settings.updateSelectedCategories(categories.toSet()) }
        val vm = Vm(MainViewModel_Factory.newInstance(places, settings, location, auth, favorites, live, session))
        waitUntil("settings") { vm.vm.settings.value.selectedCategories == categories.toSet() }
        return vm
    }

    @Test
    fun searchRunsItsStagesPerCategoryAndEndsSortedAndUnique() {
        val app = app().apply { gps() }
        val main = app.vm(PHARMACY, GROCERY)
        val done = main.search()

        // Leaving out IDLE, the stages only move forward by ordinal, and the last two are
        // SEARCHING_CATEGORIES followed by DONE.
        val stages = main.states.map { it.searchProgress.stage }.filter { it != SearchStage.IDLE }
        assertEquals(stages, stages.sortedBy { it.ordinal })
        assertEquals(SearchStage.SEARCHING_CATEGORIES to SearchStage.DONE, stages[stages.size - 2] to stages.last())
        with(done.searchProgress) {
            assertEquals(SearchStage.DONE to 1f, stage to progress)
            assertEquals(0, etaSeconds)
            // The selection order was PHARMACY then GROCERY, but the progress list puts GROCERY
            // first.
            assertEquals(listOf(GROCERY, PHARMACY), categories.map { it.category })
            assertTrue(categories.all { it.status == SearchCategoryStatus.DONE && it.resultCount > 0 })
        }
        val places = done.searchResults
        assertTrue(places.any { it.category == PHARMACY } && places.any { it.category == GROCERY })
        // Results are sorted by distance, with no id appearing twice and at most 20 in all.
        assertEquals(places.sortedBy { it.distance }, places)
        assertEquals(places.size, places.map { it.id }.distinct().size)
        assertTrue(places.size <= 20)
        assertNull(done.errorMessage)
        assertEquals(LAT, done.currentLocation!!.latitude, 0.0)

        // A favorite comes right after the registered businesses in sortedResults.
        main.vm.toggleFavorite(places.last())
        waitUntil("favorite") { main.state.sortedResults.first().isFavorite }
        assertEquals(places.last().id, main.state.sortedResults.first().id)

        // GPS gone: the last known point is used, with a notice, and the search still completes.
        app.gps(granted = false)
        val fallback = main.search(forceRefreshLocation = true)
        assertEquals("Using the last saved coordinates while GPS is unavailable", fallback.successMessage)
        assertEquals(SearchStage.DONE, fallback.searchProgress.stage)
    }

    @Test
    fun cachedResultsShowFirstThenTheLiveSearchReplacesThem() {
        val app = app().apply { gps() }
        val first = app.vm(PHARMACY)
        // The first search goes live, and its results are saved.
        val live = first.search().searchResults
        // The same search again within 5 s is served from the saved results alone.
        val again = first.search()
        assertEquals("Showing saved results: ${live.size}", again.searchProgress.details)
        assertEquals(live.map { it.id }.toSet(), again.searchResults.map { it.id }.toSet())

        val business = app.business("owner@stub.test", "Stub Pharmacy Plus", PHARMACY)
        // Built after the new business exists, this view model first shows the saved results,
        // which do not include it.
        val second = app.vm(PHARMACY)
        val done = second.search()
        // The first state flagged as cached arrived while loading and lacks the new business.
        val cached = second.states.first { it.isShowingCachedResults }
        assertTrue(cached.isLoading && cached.searchResults.none { it.id == "server_$business" })
        assertFalse(done.isShowingCachedResults)
        assertTrue(done.searchResults.any { it.id == "server_$business" && it.isRegisteredBusiness })
        // The registered business comes first in sortedResults.
        assertEquals("server_$business", done.sortedResults.first().id)
    }

    @Test
    fun failedSearchesEndWithTheirMessage() {
        // Both the API and Overpass point at this address, so every request fails and the search
        // ends with the busy message.
        val dead = "http://127.0.0.1:9/"
        val app = app(apiUrl = dead, overpassUrl = dead + "api/interpreter").apply { gps() }
        val main = app.vm(PHARMACY)
        val down = main.search()
        assertEquals("The search service is temporarily busy. Please try again later", down.errorMessage)
        assertTrue(down.searchResults.isEmpty() && down.hasSearched)

        // On the same app with the permission taken away, the failure comes from location before
        // any stage starts, so the stage stays IDLE.
        val noGps = app.apply { gps(granted = false) }.vm(PHARMACY).search()
        assertEquals("Search failed: Location permission not granted", noGps.errorMessage)
        assertEquals(SearchStage.IDLE, noGps.searchProgress.stage)
    }

    @Test
    fun reviewsNeedASessionThenRefreshTheRatingAndListNewestFirst() {
        val app = app().apply { gps() }
        val business = app.business("owner@stub.test", "Stub Pharmacy Plus", PHARMACY)
        // business() left the admin signed in, and logging out makes the first review ask for
        // auth.
        app.auth.logout()
        val main = app.vm(PHARMACY)
        val place = main.search().searchResults.first { it.id == "server_$business" }

        var authAsked = false
        // With no session the callback fires and no submission starts.
        main.vm.submitReview(place, 5, "Fine") { authAsked = true }
        assertTrue(authAsked)
        assertFalse(main.state.isSubmittingReview)

        app.signIn("first@stub.test")
        main.vm.submitReview(place, 5, "Fine")
        waitUntil("review") { main.state.successMessage != null }
        assertEquals("Review added successfully", main.state.successMessage)
        app.signIn("second@stub.test")
        main.vm.clearSuccess()
        main.vm.submitReview(place, 2, "Slow")
        waitUntil("second review") { main.state.successMessage != null }
        val rated = main.state.searchResults.first { it.id == place.id }
        // The two reviews, 5 and 2, average to (5 + 2) / 2 = 3.5 with totalRatings 2, and the
        // result list picks up the new rating.
        assertEquals(3.5f to 2, rated.rating to rated.totalRatings)

        main.vm.openReviewsDialog(rated)
        waitUntil("reviews") { !main.state.isLoadingReviews }
        // Reviews are listed newest first, so the 2 from the second account comes before the 5.
        assertEquals(listOf(2, 5), main.state.placeReviews.map { it.rating })
    }
}
