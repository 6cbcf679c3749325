/*
 * Robolectric Compose tests of the my-businesses screen, run inside the real MainActivity and the
 * app's own nav graph against the local API and Overpass stub servers. Each test first sets up
 * state through the app's singleton repositories, which it takes from the generated component by
 * reflection. It then shows the graph, navigates to MY_BUSINESSES and drives the UI. Network
 * replies arrive asynchronously, so most steps poll with a 10 s limit instead of asserting at
 * once. Both servers start once for the whole class, so users registered by one test stay on the
 * API stub for the later ones, and each test registers its own e-mail.
 */
package com.dravira.app.ui.screens.mybusinesses

import android.content.Intent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dravira.app.DraviRaApp
import com.dravira.app.MainActivity
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.NearbyPlace
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.FavoritesRepository
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.RemoteBusinessRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.ui.navigation.AppNavGraph
import com.dravira.app.ui.navigation.NavRoutes
import com.dravira.app.ui.navigation.navigateSingleTopTo
import com.dravira.app.ui.theme.DraviRaTheme
import com.dravira.stubs.ApiStubServer
import com.dravira.stubs.OverpassStubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyBusinessesScreenTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Assigned only during composition in openMyBusinesses; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nav: NavHostController

    companion object {
        @BeforeClass @JvmStatic fun servers() {
            System.setProperty("dravira.api.url", ApiStubServer(setOf("admin@dravira.test")).start(0).baseUrl)
            System.setProperty("dravira.overpass.url", OverpassStubServer().start(0).url)
        }
    }

    /** The app component's singleton of type T (the component keeps one provider per type). */
    private inline fun <reified T> single(): T {
        val component = (rule.activity.application as DraviRaApp).generatedComponent()
        // The field name comes from the type's simple name, first letter lowered, plus "Provider":
        // AuthRepository looks up authRepositoryProvider. A type with no such field throws
        // NoSuchFieldException.
        val field = component.javaClass.getDeclaredField(T::class.java.simpleName.replaceFirstChar { it.lowercase() } + "Provider")
        field.isAccessible = true
        return (field.get(component) as javax.inject.Provider<*>).get() as T
    }

    /** The app's own nav graph, with its controller held here, opened at MY_BUSINESSES. */
    private fun openMyBusinesses() {
        // rememberNavController returns the same controller on every recomposition, so nav holds
        // the very controller the graph uses.
        rule.activity.setContent { DraviRaTheme { AppNavGraph(rememberNavController().also { nav = it }) } }
        // runOnIdle waits for the first composition, so nav is set and the graph exists before
        // navigating.
        rule.runOnIdle { nav.navigateSingleTopTo(NavRoutes.MY_BUSINESSES) }
    }

    /**
     * Polls for up to 10 s until some node carries exactly this text, and fails with a timeout
     * otherwise.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Whether the list (not shown while loading) scrolls to a node with this text. */
    private fun reachable(text: String) =
        runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess

    private fun scrollTo(text: String) = rule.waitUntil(10_000) { reachable(text) }

    /** The button labelled [label] on the card of business [name], scrolled into view. */
    private fun onCard(name: String, label: String) =
        rule.onNode(hasText(label) and hasAnyAncestor(hasAnyChild(hasText(name)))).performScrollTo()

    /**
     * Every business built here has the same owner details and coordinates; only the name differs.
     */
    private fun business(name: String) = BusinessRegistration(
        businessName = name, ownerName = "Olga", email = "olga@dravira.test", phone = "+100", category = ServiceCategory.PHARMACY,
        description = "", address = "Main st. 1", latitude = 55.75, longitude = 37.61, services = emptyList()
    )

    @Test
    fun guestSeesSignInThatOpensAuth() {
        openMyBusinesses()
        // With no session the screen shows the guest state instead of a list.
        waitFor("Guest")
        rule.onNodeWithText("Sign in / register").performClick()
        rule.runOnIdle { assertEquals(NavRoutes.AUTH, nav.currentDestination?.route) }
    }

    @Test
    fun ownerSeesBusinessesReviewsAndDeletesOne() {
        val auth = single<AuthRepository>()
        val places = single<PlacesRepository>()
        // The order matters. Both businesses are created while Olga is signed in. The approval
        // runs after the admin e-mail is registered, and Olga logs in again so the screen greets
        // her. Only the pharmacy gets approved.
        val approved = runBlocking {
            auth.register("Olga", "olga@dravira.test", "pw")
            val first = places.createBusiness(business("Olga Pharmacy"))
            places.createBusiness(business("Olga Bakery"))
            auth.register("Admin", "admin@dravira.test", "pw")
            places.moderateBusiness(first.id, approve = true, moderationNote = "Welcome aboard")
            auth.login("olga@dravira.test", "pw")
            first
        }
        openMyBusinesses()
        waitFor("Hello, Olga")
        // The bakery was never moderated, so it stays pending.
        scrollTo("Status: Pending")
        // The server refuses reviews of a business still pending.
        onCard("Olga Bakery", "Review").performClick()
        rule.onNodeWithTag("review_star_4").performClick()
        rule.onNodeWithTag("review_submit").performClick()
        // This is the stub's refusal message for any business that is not approved, shown on
        // screen.
        waitFor("Only approved businesses can be reviewed")
        rule.onNodeWithText("Cancel").performClick()

        // The approved pharmacy shows the note passed at moderation.
        scrollTo("Note: Welcome aboard")
        rule.onNodeWithText("Status: Approved").assertExists()
        onCard("Olga Pharmacy", "Review").performClick()
        rule.onNodeWithTag("review_star_5").performClick()
        rule.onNodeWithTag("review_comment").performTextInput("Kind staff")
        rule.onNodeWithTag("review_submit").performClick()
        waitFor("Review added successfully")
        onCard("Olga Pharmacy", "Reviews").performClick()
        waitFor("Kind staff")
        rule.onNodeWithText("Close").performClick()

        scrollTo("Olga Bakery")
        // The success snackbar covers the bottom of the list until it times out.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Review added successfully").fetchSemanticsNodes().isEmpty() }
        onCard("Olga Bakery", "Delete").performClick()
        // Requiring the pharmacy to stay reachable separates a real deletion from a list that is
        // missing because it is still loading.
        rule.waitUntil(10_000) { !reachable("Olga Bakery") && reachable("Olga Pharmacy") }
        // This checks the server side as well: only the approved business is left.
        assertEquals(listOf(approved.id), runBlocking { single<RemoteBusinessRepository>().getMyBusinesses() }.map { it.id })

        // An edit through the form shows on the card once the user is back.
        onCard("Olga Pharmacy", "Edit").performClick()
        // hasSetTextAction picks the editable name field, prefilled with the current name, and not
        // some plain text node.
        val nameField = hasSetTextAction() and hasText("Olga Pharmacy")
        rule.waitUntil(10_000) { rule.onAllNodes(nameField).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(nameField).performTextReplacement("Olga Pharmacy & Herbs")
        // Save may sit below the fold of the form, so it is scrolled into view first.
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Go Back")
        rule.onNodeWithText("Go Back").performClick()
        scrollTo("Olga Pharmacy & Herbs")
        // Going back returns to the list, not to the edit route.
        assertEquals(NavRoutes.MY_BUSINESSES, nav.currentDestination?.route)
    }

    @Test
    fun favouriteFromElsewhereIsListedOpensRouteAndIsRemoved() {
        val favorites = single<FavoritesRepository>()
        val place = NearbyPlace(
            id = "osm_node_7", name = "Corner Chemist", address = "Side st. 2", latitude = 55.7, longitude = 37.6,
            rating = null, totalRatings = null, category = ServiceCategory.PHARMACY, isOpen = null, distance = 0f,
            phoneNumber = null, website = null, photoUrl = null
        )
        // Toggled on the main thread before the screen opens, so the place is already a favourite
        // when the list first loads.
        rule.runOnIdle { favorites.toggle(place) }
        openMyBusinesses()
        // Yandex Maps is a route button on the favourite's card.
        scrollTo("Yandex Maps")
        rule.onNodeWithText("Yandex Maps").performClick()
        // Robolectric records the intent started by the button. nextStartedActivity returns null
        // if nothing was started, and reading .action would then throw.
        assertEquals(Intent.ACTION_VIEW, shadowOf(rule.activity.application).nextStartedActivity.action)
        scrollTo("Corner Chemist")
        // The heart button is the only node with this content description, so clicking it removes
        // the sole favourite.
        rule.onNodeWithContentDescription("Favorite").performClick()
        // The list then falls back to its empty-state text.
        scrollTo("No favorite places yet")
        assertFalse(favorites.isFavorite("osm_node_7"))
    }

    @Test
    fun logOutReturnsToMainWithoutSession() {
        // Registering also signs Ivan in, so the screen opens already logged in.
        runBlocking { single<AuthRepository>().register("Ivan", "ivan@dravira.test", "pw") }
        openMyBusinesses()
        waitFor("Hello, Ivan")
        rule.onNodeWithText("Log out").performClick()
        // Both checks run after the log-out click has settled.
        rule.runOnIdle {
            assertEquals(NavRoutes.MAIN, nav.currentDestination?.route)
            assertFalse(single<SessionRepository>().sessionState.value.isLoggedIn)
        }
    }
}
