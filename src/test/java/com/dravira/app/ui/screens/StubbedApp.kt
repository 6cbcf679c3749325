/*
 * Sets up a test copy of the app's data layer. It starts two stub servers on free ports, points
 * the app's system properties at them (or at the urls given), and wires the repositories the way
 * AppModule does. Tests build view models from these fields, use gps() and signIn() to set the
 * shadowed device and session state, and use business() to put records on the server. waitUntil
 * and watch let tests drive the main looper while network replies arrive on other threads.
 */
package com.dravira.app.ui.screens

import android.Manifest
import android.app.Application
import android.location.Location
import android.os.Looper
import java.time.Duration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.dravira.app.data.model.BusinessRegistration
import com.dravira.app.data.model.ServiceCategory
import com.dravira.app.data.remote.ModerateBusinessRequest
import com.dravira.app.data.repository.AuthRepository
import com.dravira.app.data.repository.DeviceIdentityRepository
import com.dravira.app.data.repository.FavoritesRepository
import com.dravira.app.data.repository.LiveLocationRepository
import com.dravira.app.data.repository.PlacesRepository
import com.dravira.app.data.repository.RemoteBusinessRepository
import com.dravira.app.data.repository.SessionRepository
import com.dravira.app.data.repository.SettingsRepository
import com.dravira.app.di.AppModule
import com.dravira.app.location.LocationManager
import com.dravira.stubs.ApiStubServer
import com.dravira.stubs.OverpassStubServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

const val ADMIN_EMAIL = "admin@stub.test"
const val LAT = 55.7558
const val LON = 37.6173

/** Both stubs on free ports, the settings pointed at them, and the repositories as AppModule joins them. */
class StubbedApp(apiUrl: String? = null, overpassUrl: String? = null) {
    /**
     * ADMIN_EMAIL is given to the API stub as its admin set, so it is the account the admin calls
     * are expected to work for.
     */
    val api = ApiStubServer(setOf(ADMIN_EMAIL)).start()
    val overpass = OverpassStubServer().start()
    val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so these properties
     * are set before service and the repositories below are built.
     */
    init {
        System.setProperty("dravira.api.url", apiUrl ?: api.baseUrl)
        System.setProperty("dravira.overpass.url", overpassUrl ?: overpass.url)
    }

    /**
     * One API service and one SessionRepository are shared by the repositories below, so a sign-in
     * through auth is seen by places and live too.
     */
    private val service = AppModule.provideBusinessApiService(AppModule.provideRetrofit(AppModule.provideOkHttpClient()))
    val session = SessionRepository(app)
    val settings = SettingsRepository(app)
    val favorites = FavoritesRepository(app)
    val auth = AuthRepository(service, session)
    val places = PlacesRepository(app, AppModule.provideBusinessDao(AppModule.provideDatabase(app)), RemoteBusinessRepository(service, session, DeviceIdentityRepository(app)), favorites)
    val live = LiveLocationRepository(service, session, settings)
    val location = LocationManager(app)

    fun stop() {
        api.stop()
        overpass.stop()
    }

    /** Grants location and puts a GPS fix at (lat, lon), or takes the permission back. */
    fun gps(granted: Boolean = true, lat: Double = LAT, lon: Double = LON) {
        val shadowApp = shadowOf(app)
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Revoking returns early and leaves any fix already set in place.
        if (!granted) return shadowApp.denyPermissions(*permissions)
        // Both fine and coarse permissions are granted, and the GPS provider is switched on with a
        // fix stamped with the current time.
        shadowApp.grantPermissions(*permissions)
        val manager = shadowOf(app.getSystemService(android.location.LocationManager::class.java))
        manager.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, Location("gps").also {
            it.latitude = lat; it.longitude = lon; it.time = System.currentTimeMillis()
        })
    }

    fun signIn(email: String, name: String = email.substringBefore('@')) = runBlocking {
        runCatching { auth.register(name, email, "secret") }.getOrElse { auth.login(email, "secret") }
    }

    /**
     * A business of [owner] near (LAT, LON), approved or rejected by the admin straight on the server
     * (no local cache knows it yet) unless [approve] is null; returns its id, the admin signed in.
     */
    fun business(owner: String, name: String, category: ServiceCategory, approve: Boolean? = true): Long {
        signIn(owner)
        val id = runBlocking {
            // The business sits at (LAT + 0.001, LON), just north of the default GPS fix.
            places.createBusiness(BusinessRegistration(businessName = name, ownerName = "Owner", email = owner, phone = "+7 495 1",
                category = category, description = "", address = "Nikolskaya 10", latitude = LAT + 0.001, longitude = LON, services = emptyList()))
        }.id
        // Signing in as admin here is why the admin session is still active after this returns.
        val admin = signIn(ADMIN_EMAIL)
        // Moderation goes straight to the API service with the admin's token, bypassing the
        // repositories.
        if (approve != null) runBlocking { service.moderateBusiness(ModerateBusinessRequest(admin.authToken, id, if (approve) "approve" else "reject")) }
        return id
    }
}

/**
 * Runs the main looper, its clock moving 10 ms a turn, until [cond] holds; network replies arrive on
 * other threads meanwhile.
 */
fun waitUntil(what: String, timeoutMs: Long = 20_000, cond: () -> Boolean) {
    // Each turn advances the main looper's clock by 10 ms, checks cond, and fails only once real
    // time passes the deadline. Because cond is checked first, a condition met on the last turn
    // still passes. The 5 ms sleep gives network threads time to reply.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (cond()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(5)
    }
}

/** Keeps a WhileSubscribed flow of [vm] live and records what it emits. */
fun <T> ViewModel.watch(flow: Flow<T>): List<T> {
    val seen = mutableListOf<T>()
    // The flow is collected in viewModelScope, so recording stops when the view model is cleared.
    // The list returned is the same one being filled.
    viewModelScope.launch { flow.collect { seen += it } }
    return seen
}
