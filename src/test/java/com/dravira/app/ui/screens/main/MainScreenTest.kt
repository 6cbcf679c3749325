/*
 * Exercises the main search screen end to end inside MainActivity. show() resets the settings
 * DataStore, grants or denies location through Robolectric shadows with a fixed GPS fix, and then
 * mounts AppNavGraph afresh. MainViewModel is taken from the MAIN_GRAPH back stack entry, so the
 * tests read the same instance the screens use and check its uiState alongside the rendered nodes.
 * until() advances the main looper in 10 ms steps while polling, which lets replies from the stubs
 * and delayed work complete. Started intents are read from the shadow application, and server
 * effects are checked through a separate API client.
 */
package com.dravira.app.ui.screens.main

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.LocalServersTest
import com.dravira.app.MainActivity
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.remote.AuthRequest
import com.dravira.app.data.remote.ReviewBusinessSeedDto
import com.dravira.app.data.remote.SubmitReviewRequest
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.data.repository.getDataStore
import androidx.datastore.preferences.core.edit
import com.dravira.app.di.AppModule
import com.dravira.app.ui.navigation.AppNavGraph
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.screens.auth.AuthViewModel
import com.dravira.app.ui.theme.DraviRaTheme
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The main screen in MainActivity on the real graph, against the stubs, at Moscow centre. */
@RunWith(AndroidJUnit4::class)
class MainScreenTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private lateinit var nav: NavHostController
    private val app get() = compose.activity.application
    /**
     * A getter, not a stored value: each read looks up the view model for the MAIN_GRAPH entry of
     * the current nav, so it follows nav after show() replaces it.
     */
    private val vm get() = ViewModelProvider(nav.getBackStackEntry(NavRoutes.MAIN_GRAPH))[MainViewModel::class.java]
    /**
     * Recomputed on every read, so each assertion sees the latest snapshot.
     */
    private val state get() = vm.uiState.value
    private val location = arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    /** Default settings but [categories], location granted with a GPS fix (or denied), then the app's graph shown afresh. */
    private fun show(granted: Boolean = true, categories: Set<ServiceCategory> = setOf(ServiceCategory.GROCERY)) {
        runBlocking {
            // Clearing first drops anything earlier tests saved in this process; after that only
            // the categories are set and every other setting keeps its default.
            getDataStore(app).edit { it.clear() }
            SettingsRepository(app).updateSelectedCategories(categories)
        }
        if (granted) {
            shadowOf(app).grantPermissions(*location)
            shadowOf(app.getSystemService(LocationManager::class.java)).apply {
                setProviderEnabled(GPS_PROVIDER, true)
                // This fix is the origin the map links below must carry: 55.7558, 37.6173.
                setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).also {
                    it.latitude = 55.7558; it.longitude = 37.6173; it.time = System.currentTimeMillis()
                })
            }
        } else shadowOf(app).denyPermissions(*location)
        // Drops intents recorded before this point, so started() sees only intents from this
        // test's clicks.
        shadowOf(app).clearNextStartedActivities()
        // A new controller and graph replace the activity's content, discarding navigation state
        // from before.
        compose.runOnUiThread { compose.activity.setContent { DraviRaTheme { nav = rememberNavController().also { AppNavGraph(it) } } } }
        compose.waitForIdle()
    }

    private fun until(cond: () -> Boolean) {
        // Advancing the main looper on each poll runs posted and delayed work that waitForIdle
        // alone may leave pending; the final waitForIdle lets composition catch up with the state
        // that met the condition.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); cond() }
        compose.waitForIdle()
    }

    /**
     * Counts nodes whose text contains a percent sign; the progress card is the only such node
     * expected, so the count reads as 0 or 1.
     */
    private fun progressCards() = compose.onAllNodesWithText("%", substring = true).fetchSemanticsNodes().size

    /** Taps Search; the progress card shows while the search runs and only then. */
    private fun search(): List<NearbyPlace> {
        // The card must be absent before the search, present while isLoading is true, and gone
        // after. filteredResults is returned because it is what the list shows.
        assertEquals(0, progressCards())
        compose.onNodeWithText("Search").performClick()
        until { state.isLoading }
        assertEquals(1, progressCards())
        until { !state.isLoading }
        assertEquals(0, progressCards())
        return state.filteredResults
    }

    private fun openDrawer() = compose.onNodeWithContentDescription("Menu").performClick()

    /**
     * Takes and removes the oldest recorded intent, so each call pairs with the click just before
     * it.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    private fun signIn(email: String) {
        ViewModelProvider(compose.activity)[AuthViewModel::class.java].apply {
            update { it.copy(isLoginMode = false, name = "User", email = email, password = "secret") }
            submit()
        }
        // Waits on MainViewModel's session, so the check is that the main screen saw the sign-in,
        // not only the auth screen.
        until { vm.sessionState.value.isLoggedIn }
    }

    @Test
    fun searchShowsSortedPlacesThatChipsFilterWithCardActions() {
        show(categories = setOf(ServiceCategory.GROCERY, ServiceCategory.BANK, ServiceCategory.PHARMACY))
        val places = search()
        assertTrue(places.size > 5 && places.none { it.isFavorite })
        // Expected order: registered businesses first (false sorts before true for
        // !isRegisteredBusiness), then by ascending distance. sortedWith is stable, so any
        // mismatch means the screen ordered the places differently.
        assertEquals(places.sortedWith(compareBy({ !it.isRegisteredBusiness }, { it.distance })), places)
        compose.onNodeWithText(places.first().name).assertExists()

        // isSelectable picks the filter chip rather than other text reading Banks.
        compose.onNode(hasText("Banks") and isSelectable()).performClick()
        // The filter is held as the category's enum name string.
        until { state.selectedCategoryFilter == "BANK" }
        val banks = state.filteredResults
        assertEquals(listOf("Stub Bank Central", "Stub Savings Bank"), banks.map { it.name })
        compose.onNodeWithText(places.first { it.category != ServiceCategory.BANK }.name).assertDoesNotExist()

        // The first Favorite button belongs to the first filtered card, so the first result must
        // flip to favourite.
        compose.onAllNodesWithContentDescription("Favorite")[0].performScrollTo().performClick()
        until { state.filteredResults.first().isFavorite }
        val central = banks.first()
        compose.onNodeWithText(central.phoneNumber!!).performScrollTo().performClick()
        // The phone tap must start ACTION_DIAL with a tel: URI of exactly that number.
        assertEquals(Intent.ACTION_DIAL to "tel:${central.phoneNumber}", started().let { it.action to it.dataString })
        compose.onNodeWithText("Open website").performScrollTo().performClick()
        assertEquals(central.website, started().dataString)
        compose.onAllNodesWithText("Google Maps")[0].performScrollTo().performClick()
        // Both map links must begin their route at the fix from show().
        assertTrue(started().dataString!!.startsWith("https://www.google.com/maps/dir/?api=1&origin=55.7558,37.6173"))
        compose.onAllNodesWithText("Yandex Maps")[0].performScrollTo().performClick()
        assertTrue(started().dataString!!.startsWith("https://yandex.ru/maps/?rtext=55.7558,37.6173~"))

        // Tapping the card body opens the map view with the same place selected in the shared view
        // model.
        compose.onNodeWithText(central.name).performScrollTo().performClick()
        until { nav.currentDestination?.route == NavRoutes.MAP_VIEW }
        assertEquals(central.id, state.selectedPlace?.id)
    }

    @Test
    fun withoutPermissionSearchAsksForItAndGuestsAddingAPlaceGoToAuth() {
        show(granted = false)
        compose.onNodeWithText("Search").performClick()
        compose.waitForIdle()
        // The requested permissions must be fine and coarse, in that order.
        assertEquals(location.toList(), shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList())
        // No search counts as done without the permission.
        assertFalse(state.hasSearched)

        // A guest's Add place leads to the auth route, not the form.
        compose.onNodeWithText("Add place").performClick()
        until { nav.currentDestination?.route == NavRoutes.AUTH }
    }

    @Test
    fun drawerSettingsAreSavedAndApplied() {
        show()
        openDrawer()
        // The tags name the value they pick: a 1000 m radius, 10 results, and BANK added to the
        // GROCERY set from show().
        compose.onNodeWithTag("drawer_radius_1000").performScrollTo().performClick()
        compose.onNodeWithTag("drawer_max_results_10").performScrollTo().performClick()
        compose.onNodeWithTag("drawer_category_BANK").performScrollTo().performClick()
        // Each tap saves asynchronously, so the test waits until the settings flow holds all
        // three.
        until { vm.settings.value.run { searchRadiusMeters == 1000 && maxResults == 10 && ServiceCategory.BANK in selectedCategories } }
        compose.onNodeWithTag("drawer_find_nearby").performScrollTo().performClick()
        until { state.hasSearched && !state.isLoading }
        val places = state.searchResults
        // Both saved limits must hold: at most 10 places and none beyond 1000 m. The set check
        // below requires at least one place from each of the two categories, so the minimum is 2.
        assertTrue(places.size in 2..10 && places.all { it.distance <= 1000 })
        assertEquals(setOf(ServiceCategory.GROCERY, ServiceCategory.BANK), places.map { it.category }.toSet())

        openDrawer()
        // After the toggle, the screen's English labels, including the selectable Banks chip, must
        // appear in Russian.
        compose.onNodeWithTag("drawer_language").performScrollTo().performClick()
        until { vm.settings.value.isRussian }
        compose.onNodeWithText("Рядом с вами").assertExists()
        compose.onNodeWithText("Найти").assertExists()
        compose.onNode(hasText("Банки") and isSelectable()).assertExists()
    }

    @Test
    fun sharingEnabledBeforeThePermissionRecordsConsentOnceGranted() {
        show(granted = false)
        signIn("share@stub.test")
        openDrawer()
        compose.onNodeWithTag("drawer_location_sharing").performScrollTo().performClick()
        compose.waitForIdle()
        val request = shadowOf(compose.activity).lastRequestedPermission
        // Without the permission, switching sharing on only asks for it and leaves the setting
        // off.
        assertFalse(vm.settings.value.isLocationSharingEnabled)

        // Granted on the shadow first, so permission checks made while handling the result see it
        // granted.
        shadowOf(app).grantPermissions(*location)
        compose.runOnUiThread {
            // Replays the captured request as the system would answer it, with both permissions
            // granted.
            compose.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { PERMISSION_GRANTED })
        }
        until { vm.settings.value.isLocationSharingEnabled }
        // A fresh login returns the server's copy of the user, which must record both consent seen
        // and sharing enabled.
        val server = runBlocking { api().login(AuthRequest(email = "share@stub.test", password = "secret")) }.data!!
        assertTrue(server.locationConsentSeen && server.locationSharingEnabled)
    }

    @Test
    fun guestsReviewingGoToAuthSignedInReviewsRefreshTheRatingAndList() {
        // A separate account seeds one 5-star review for a business placed 0.0003° north of the
        // fix, about 33 m, so the search is expected to list it first.
        val seeder = runBlocking { api().register(AuthRequest("Seeder", "seeder@stub.test", "secret")) }.data!!
        runBlocking {
            api().submitReview(SubmitReviewRequest(rating = 5, comment = "Great", deviceId = "d", authToken = seeder.authToken,
                businessSeed = ReviewBusinessSeedDto("seed-1", "Stub Review Cafe", "GROCERY", "Red Square 1", 55.7561, 37.6173)))
        }
        show()
        assertEquals("Stub Review Cafe", search().first().name)

        // Opens the first Review button, picks the star by its tag and types Slow before
        // submitting.
        fun review(stars: Int) {
            compose.onNodeWithText("Review").performScrollTo().performClick()
            compose.onNodeWithTag("review_star_$stars").performClick()
            compose.onNodeWithTag("review_comment").performTextInput("Slow")
            compose.onNodeWithTag("review_submit").performClick()
        }
        review(3)
        until { nav.currentDestination?.route == NavRoutes.AUTH }
        // Signing in goes back to main, where the results and the filled-in review dialog still are.
        compose.onNodeWithText("No account? Register").performClick()
        listOf("Name" to "Reviewer", "Email" to "reviewer@stub.test", "Password" to "secret")
            .forEach { (label, text) -> compose.onNodeWithText(label).performTextReplacement(text) }
        compose.onNodeWithText("Register").performClick()
        until { nav.currentDestination?.route == NavRoutes.MAIN }
        // One review, the seeded one, is counted before the new submit.
        compose.onNodeWithText("Reviews (1)").assertExists()
        compose.onNodeWithTag("review_submit").performClick()
        until { state.reviewDialogPlace == null && !state.isSubmittingReview }
        // The seeded 5 and the new 3 average to (5 + 3) / 2 = 4.0 over 2 ratings.
        assertEquals(4f to 2, state.searchResults.first { it.name == "Stub Review Cafe" }.let { it.rating to it.totalRatings })
        compose.onNodeWithText("Reviews (2)").performScrollTo().performClick()
        // The list loads on demand, so both comments can only be checked once loading ends.
        until { !state.isLoadingReviews }
        compose.onNodeWithText("Great").assertExists()
        compose.onNodeWithText("Slow").assertExists()
    }

    /**
     * A separate client built from AppModule's providers, for calls made outside the app's own
     * instances.
     */
    private fun api() = AppModule.provideBusinessApiService(AppModule.provideRetrofit(AppModule.provideOkHttpClient()))
}
