/*
 * Builds the form-style view models straight from their generated factories on one StubbedApp, so
 * each test reaches live stub servers through the real repositories. Each test calls a view
 * model's public actions, then polls its state with waitUntil, because replies land on network
 * threads while the main looper is stepped. Call order matters: whoever StubbedApp signed in last
 * is the session every later view model sees. That is why tests sign in again after business().
 */
package com.dravira.app.ui.screens

import android.app.Application
import android.os.Looper
import java.time.Duration
import com.dravira.app.data.model.LiveUserMarkerColor
import com.dravira.app.data.model.ServiceCategory.AUTO_REPAIR
import com.dravira.app.data.model.ServiceCategory.BANK
import com.dravira.app.data.model.ServiceCategory.PHARMACY
import com.dravira.app.location.SimpleLocation
import com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel_Factory
import com.dravira.app.ui.screens.auth.AuthUiState
import com.dravira.app.ui.screens.auth.AuthViewModel_Factory
import com.dravira.app.ui.screens.business.BusinessViewModel_Factory
import com.dravira.app.ui.screens.moderation.ModerationViewModel_Factory
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel_Factory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FormViewModelsTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own stub servers
     * and ports.
     */
    private val app = StubbedApp()

    /**
     * Shuts both stub servers down after every test.
     */
    @After
    fun stop() = app.stop()

    /**
     * Each call builds a new BusinessViewModel, so it picks up the session as it stands at that
     * moment.
     */
    private fun business() = BusinessViewModel_Factory.newInstance(app.places, app.location, app.session, app.settings, app.app)

    @Test
    fun businessFormValidatesThenCreatesAndEdits() {
        // A GPS fix is set up front so that useCurrentLocation below can succeed.
        app.gps()
        val guest = business()
        // Nobody is signed in yet, so the submit is refused before any field is checked.
        guest.submitRegistration()
        assertEquals("Please log in first", guest.formState.value.errorMessage)

        app.signIn("owner@stub.test")
        // Built after the sign-in, this instance starts with the owner's email filled in.
        val form = business()
        assertEquals("owner@stub.test", form.formState.value.email)
        form.submitRegistration()
        assertEquals("Business name is required", form.formState.value.errorMessage)
        // newService is padded with spaces. addService stores it trimmed as "Tyres", and the blank
        // " " after it adds nothing.
        form.updateField { it.copy(businessName = "Stub Garage", ownerName = "Ivan", category = AUTO_REPAIR, newService = " Tyres ") }
        form.addService()
        form.updateField { it.copy(newService = " ") }
        form.addService()
        assertEquals(listOf("Tyres"), form.formState.value.services)
        form.submitRegistration()
        // Name, owner and category now pass, so the next refusal is for the missing location.
        assertEquals("Please set your location", form.formState.value.errorMessage)
        form.useCurrentLocation()
        // useCurrentLocation fills the coordinates asynchronously, and latitude reaching LAT shows
        // that it finished.
        waitUntil("location") { form.formState.value.latitude == LAT }
        form.submitRegistration()
        waitUntil("created") { form.formState.value.isSubmitted }
        // A successful submit clears the form, so businessName reads back empty.
        assertEquals("", form.formState.value.businessName)
        val created = runBlocking { app.places.getMyBusinesses() }.single()
        // The server keeps the new business as pending until it is moderated.
        assertEquals(listOf("Stub Garage", "Ivan", "pending", "Tyres"), listOf(created.businessName, created.ownerName, created.status, created.services.single()))

        val edit = business()
        // loadBusinessForEdit fills the form from the saved record, and isEditing turning true
        // marks the load as done.
        edit.loadBusinessForEdit(created.id)
        waitUntil("loaded") { edit.formState.value.isEditing }
        assertEquals(AUTO_REPAIR to LON, edit.formState.value.category to edit.formState.value.longitude)
        edit.updateField { it.copy(businessName = "Stub Garage 2") }
        edit.submitRegistration()
        waitUntil("updated") { edit.formState.value.isSubmitted }
        val updated = runBlocking { app.places.getMyBusinesses() }.single()
        // The id is unchanged, so submitting in edit mode updated the record instead of making a
        // second one.
        assertEquals(created.id to "Stub Garage 2", updated.id to updated.businessName)
    }

    @Test
    fun authValidatesThenRegistersAndLogsIn() {
        val auth = AuthViewModel_Factory.newInstance(app.auth, app.settings, app.session)
        auth.submit()
        assertEquals("Email and password are required", auth.uiState.value.errorMessage)
        // This switches to register mode with an email padded by spaces. Once the name check
        // passes, the stored user shows both the email and the name trimmed.
        auth.update { it.copy(isLoginMode = false, email = " new@stub.test ", password = "pw") }
        auth.submit()
        assertEquals("Name is required", auth.uiState.value.errorMessage)
        auth.update { it.copy(name = " New ") }
        auth.submit()
        waitUntil("registered") { auth.sessionState.value.isLoggedIn }
        assertEquals("New" to "new@stub.test", auth.sessionState.value.user!!.let { it.name to it.email })
        // After registering, the form returns to a default AuthUiState in login mode.
        assertEquals(AuthUiState(isLoginMode = true), auth.uiState.value)

        // This logs out through the repository directly. The wrong password then brings the
        // server's refusal message and no session.
        app.auth.logout()
        auth.update { it.copy(email = "new@stub.test", password = "wrong") }
        auth.submit()
        waitUntil("refused") { auth.uiState.value.errorMessage != null }
        assertEquals("Invalid email or password", auth.uiState.value.errorMessage)
        assertFalse(auth.sessionState.value.isLoggedIn)
        auth.update { it.copy(password = "pw") }
        auth.submit()
        waitUntil("logged in") { auth.sessionState.value.isLoggedIn }
    }

    @Test
    fun moderationApprovesRejectsAndSavesBadgeRules() {
        // approve = null leaves both businesses pending, so the moderation list starts with two.
        val first = app.business("owner@stub.test", "Stub Pharmacy", PHARMACY, approve = null)
        val second = app.business("owner@stub.test", "Stub Bank", BANK, approve = null)
        val moderation = ModerationViewModel_Factory.newInstance(app.places, app.settings)
        waitUntil("pending") { moderation.uiState.value.businesses.size == 2 }
        moderation.moderate(registrationId = first, approve = true)
        // Approving removes first from the pending list, which leaves only second.
        waitUntil("approved") { moderation.uiState.value.businesses.map { it.id } == listOf(second) }
        moderation.moderate(registrationId = second, approve = false)
        waitUntil("rejected") { moderation.uiState.value.businesses.isEmpty() && !moderation.uiState.value.isLoading }
        // The final statuses are confirmed from the server rather than from the view model.
        val statuses = runBlocking { listOf(first, second).map { app.places.getBusinessSnapshot(it, null, null).businessStatus } }
        assertEquals(listOf("approved", "rejected"), statuses)

        moderation.updateBadgeSettings { it.copy(goldMinRating = 4.9f, goldMinReviews = 10) }
        moderation.saveBadgeSettings()
        // Saving is asynchronous, so this polls the server until the new gold review threshold
        // appears.
        waitUntil("saved") { runBlocking { app.places.getBadgeSettings() }.goldMinReviews == 10 }
        // A new instance loads the saved rules from the server, and the rating of 4.9 comes back
        // too.
        val reloaded = ModerationViewModel_Factory.newInstance(app.places, app.settings)
        waitUntil("reloaded") { reloaded.uiState.value.badgeSettings.goldMinReviews == 10 }
        assertEquals(4.9f, reloaded.uiState.value.badgeSettings.goldMinRating)

        // With a non-admin session the list load is refused, so errorMessage is set and no
        // businesses show.
        app.signIn("owner@stub.test")
        val denied = ModerationViewModel_Factory.newInstance(app.places, app.settings)
        waitUntil("denied") { denied.uiState.value.errorMessage != null }
        assertTrue(denied.uiState.value.businesses.isEmpty())
    }

    @Test
    fun adminMapAsksForASignInThenPollsTheSharingUsers() {
        val map = AdminLiveMapViewModel_Factory.newInstance(app.live, app.settings)
        // watch keeps the settings flow live for as long as the view model lives.
        map.watch(map.settings)
        // No one is signed in yet, so the map asks for an admin sign-in.
        waitUntil("error") { map.uiState.value.errorMessage != null }
        assertEquals("Please sign in to an admin account", map.uiState.value.errorMessage)

        // Before the admin signs in, the walker account agrees to share and pushes a fix at (LAT,
        // LON) under its own session.
        app.signIn("walker@stub.test")
        runBlocking {
            app.live.updateConsent(consentSeen = true, sharingEnabled = true)
            app.live.pushLiveLocation(SimpleLocation(LAT, LON))
        }
        app.signIn(ADMIN_EMAIL)
        // No refresh() call: the 8 s polling loop brings the user in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        waitUntil("polled") { map.uiState.value.users.isNotEmpty() }
        with(map.uiState.value) {
            assertNull(errorMessage)
            assertEquals("walker", selectedUser!!.userName)
            // The walker account is the only sharing user, so it is the selected one, with a GREEN
            // marker at LAT.
            assertEquals(LiveUserMarkerColor.GREEN to LAT, selectedUser!!.markerColor to selectedUser!!.latitude)
        }
    }

    @Test
    fun myBusinessesFollowTheSessionAndDeleteReloads() {
        // business() approves the record and leaves the admin signed in, which is why the owner
        // signs in next.
        val id = app.business("owner@stub.test", "Stub Pharmacy", PHARMACY)
        app.signIn("owner@stub.test")
        val mine = MyBusinessesViewModel_Factory.newInstance(app.places, app.favorites, app.auth, app.session, app.settings)
        waitUntil("list") { mine.uiState.value.businesses.isNotEmpty() }
        // userName is "owner", the part of the email before '@' that signIn uses as the name.
        assertEquals(Triple(true, "owner", id), mine.uiState.value.let { Triple(it.isLoggedIn, it.userName, it.businesses.single().id) })
        mine.deleteBusiness(id)
        waitUntil("deleted") { mine.uiState.value.businesses.isEmpty() && !mine.uiState.value.isLoading }
        // business() switched the session to the admin, and signing the owner back in makes the
        // view model reload its list.
        app.business("owner@stub.test", "Stub Bank", BANK)
        app.signIn("owner@stub.test")
        waitUntil("reloaded") { mine.uiState.value.businesses.isNotEmpty() }
        // Logging out through the view model clears both its signed-in flag and its list.
        mine.logout()
        waitUntil("logged out") { !mine.uiState.value.isLoggedIn }
        assertTrue(mine.uiState.value.businesses.isEmpty())
    }
}
