/*
 * Checks the osmdroid map and the results list that follow a real search. Before each test,
 * settings are cleared, location is granted with a simulated fix, the graph is shown and Search is
 * tapped. Setup then waits until MainViewModel, taken from the MAIN_GRAPH entry, reports a
 * finished search with more than two results. Map checks read the MapView found in the view tree
 * and its overlays directly, and marker taps go to the overlay manager after a manual draw.
 * Navigation runs on the UI thread through act().
 */
package com.dravira.app.ui.screens.map

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dravira.app.LocalServersTest
import com.dravira.app.MainActivity
import com.dravira.app.data.repository.FavoritesRepository
import com.dravira.app.data.repository.getDataStore
import com.dravira.app.ui.navigation.AppNavGraph
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.screens.main.MainUiState
import com.dravira.app.ui.screens.main.MainViewModel
import com.dravira.app.ui.theme.DraviRaTheme
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The map and results routes in MainActivity's graph, after a search at 55.7558, 37.6173 against the stubs. */
@RunWith(RobolectricTestRunner::class)
class MapViewScreenTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController
    private lateinit var vm: MainViewModel

    @Before
    fun searchNearby() {
        val app = compose.activity.application
        runBlocking { getDataStore(app).edit { it.clear() } } // default settings: every category
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.7558; longitude = 37.6173; time = System.currentTimeMillis() }
        )
        compose.runOnUiThread { compose.activity.setContent { DraviRaTheme { nav = rememberNavController().also { AppNavGraph(it) } } } }
        compose.waitForIdle()
        vm = ViewModelProvider(nav.getBackStackEntry(NavRoutes.MAIN_GRAPH))[MainViewModel::class.java]
        compose.onNodeWithText("Search").performClick()
        // Waits up to 60 s and advances the looper 10 ms per poll. Both conditions are required,
        // so the wait cannot pass before the search has started.
        compose.waitUntil(60_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); state().let { it.hasSearched && !it.isLoading } }
        assertTrue(state().searchResults.size > 2)
    }

    private fun state(): MainUiState = vm._uiState.value

    /**
     * Runs a navigation call on the UI thread, then lets composition settle so the next lookup
     * sees the new destination.
     */
    private fun act(block: NavHostController.() -> Unit) {
        compose.runOnUiThread { nav.block() }
        compose.waitForIdle()
    }

    private fun mapView(): MapView {
        // Depth-first over the view tree, returning the first MapView in child order; the !! below
        // fails the test when none is attached.
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(compose.activity.window.decorView)!!
    }

    /**
     * The user's own position is the marker titled You are here; every other marker is a place.
     */
    private fun placeMarkers(map: MapView) = map.overlays.filterIsInstance<Marker>().filter { it.title != "You are here" }

    @Test
    fun mapShowsResultsAndUserATappedMarkersCardSavesAFavouriteAndSendsGuestsToSignIn() {
        compose.onNodeWithContentDescription("Map").performClick()
        compose.waitForIdle()
        val map = mapView()
        val results = state().filteredResults
        // Markers must match filteredResults in both number and order.
        assertEquals(results.map { it.name }, placeMarkers(map).map { it.title })
        val user = map.overlays.filterIsInstance<Marker>().single { it.title == "You are here" }
        assertEquals(55.7558, user.position.latitude, 1e-9)
        assertEquals(37.6173, user.position.longitude, 1e-9)
        assertEquals(1, map.overlays.filterIsInstance<Polygon>().size)

        // The chosen category filters the markers as it filters the main list.
        val category = results.groupBy { it.category.name }.maxBy { it.value.size }.key
        compose.runOnUiThread { vm.setCategoryFilter(category) }
        compose.waitForIdle()
        assertEquals(results.filter { it.category.name == category }.map { it.name }, placeMarkers(map).map { it.title })
        compose.runOnUiThread { vm.setCategoryFilter(null) }
        compose.waitForIdle()

        // A tap on the pin (drawn above its point) selects that place and shows its card.
        val target = results.last { it.id != state().selectedPlace?.id }
        val marker = placeMarkers(map).single { it.title == target.name }
        compose.runOnUiThread {
            map.controller.setCenter(marker.position)
            // Centring and then drawing once into an offscreen bitmap brings the projection up to
            // date, so toPixels matches what was drawn.
            map.draw(Canvas(Bitmap.createBitmap(map.width, map.height, Bitmap.Config.ARGB_8888)))
            val p = map.projection.toPixels(marker.position, null)
            // onSingleTapConfirmed returns true only when an overlay handled the tap, so the
            // assertion proves the marker took it.
            val tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x.toFloat(), p.y - 60f, 0)
            assertTrue(map.overlayManager.onSingleTapConfirmed(tap, map))
        }
        compose.waitForIdle()
        assertEquals(target.id, state().selectedPlace?.id)
        compose.onNodeWithText(target.name).assertIsDisplayed()
        // Selecting a place zooms the map to level 16.
        assertEquals(16.0, map.zoomLevelDouble, 1e-9)

        // A later state change (the favourite toggle) keeps the user's panning and zoom.
        compose.runOnUiThread { map.controller.setZoom(12.0); map.controller.setCenter(GeoPoint(55.70, 37.50)) }
        compose.onNodeWithContentDescription("Favorite").performClick()
        compose.waitForIdle()
        assertEquals(12.0, map.zoomLevelDouble, 1e-9)
        assertEquals(55.70, map.mapCenter.latitude, 1e-4)
        // The favourite is both persisted and reflected on the selected place.
        assertTrue(FavoritesRepository(compose.activity.application).isFavorite(target.id))
        assertTrue(vm.uiState.value.selectedPlace!!.isFavorite)
        act { navigateSingleTopTo(NavRoutes.MY_BUSINESSES) }
        // Scrolls the favourite into view on My businesses before checking that it is displayed.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(target.name))
        compose.onNodeWithText(target.name).assertIsDisplayed()

        // Logged out, a review sent from the map's dialog leads to sign-in. (The card's review chip needs
        // place.canReview, which no search result sets, so the dialog is opened as the chip would.)
        act { navigateSingleTopTo(NavRoutes.MAP_VIEW) }
        compose.runOnUiThread { vm.openReviewDialog(target) }
        compose.onNodeWithTag("review_star_4").performClick()
        compose.onNodeWithTag("review_submit").performClick()
        compose.waitForIdle()
        assertEquals(NavRoutes.AUTH, nav.currentDestination?.route)
    }

    @Test
    fun resultsListTheSamePlacesAndACardsMapReturnsToThem() {
        compose.onNodeWithContentDescription("Results").performClick()
        val results = state().filteredResults
        // The list holds the shown results, keyed by id, in the same order.
        val list = compose.onNode(hasScrollToNodeAction())
        // IndexForKey maps an item key to its index; requiring index i for the i-th id proves the
        // list holds the same places in the same order.
        val indexForKey = list.fetchSemanticsNode().config[SemanticsProperties.IndexForKey]
        assertEquals(results.indices.toList(), results.map { indexForKey(it.id) })

        val target = results.last()
        // The last item may lie beyond the visible rows, so it is scrolled to first.
        list.performScrollToNode(hasText(target.name))
        compose.onNodeWithText(target.name).performClick()
        compose.waitForIdle()
        assertEquals(NavRoutes.MAP_VIEW, nav.currentDestination?.route)
        assertEquals(target.id, state().selectedPlace?.id)

        // The top bar's back arrow: the clickable nearest the top left corner.
        val back = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().minBy { it.boundsInRoot.top + it.boundsInRoot.left }
        // Matched by semantics id, so exactly that node is clicked.
        compose.onNode(SemanticsMatcher("back arrow") { it.id == back.id }).performClick()
        compose.waitForIdle()
        // Back returns to SEARCH_RESULTS, where the card was tapped.
        assertEquals(NavRoutes.SEARCH_RESULTS, nav.currentDestination?.route)
    }
}
