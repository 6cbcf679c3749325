/*
 * Launches MainActivity against the local stub servers and checks, through Hilt's generated
 * components, that the app and the activity were injected and started. The second test asks the
 * activity's ViewModelProvider for each of the six ViewModels. It then walks their fields
 * reflectively to gather every repository, DAO and database they hold, showing that each type
 * appears as a single shared instance.
 */
package com.dravira.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dravira.app.ui.screens.adminmap.AdminLiveMapViewModel
import com.dravira.app.ui.screens.auth.AuthViewModel
import com.dravira.app.ui.screens.business.BusinessViewModel
import com.dravira.app.ui.screens.main.MainViewModel
import com.dravira.app.ui.screens.moderation.ModerationViewModel
import com.dravira.app.ui.screens.mybusinesses.MyBusinessesViewModel
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.IdentityHashMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.config.Configuration

@RunWith(AndroidJUnit4::class)
class AppStartTest : LocalServersTest() {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun appStartsInjectedWithOsmdroidAgent() {
        val app = compose.activity.application as DraviRaApp
        // The generated component types show that Hilt built both the singleton graph and the
        // activity graph.
        assertTrue(app.generatedComponent() is DraviRaApp_HiltComponents.SingletonC)
        assertTrue(compose.activity.generatedComponent() is DraviRaApp_HiltComponents.ActivityC)
        assertEquals(Lifecycle.State.RESUMED, compose.activity.lifecycle.currentState)
        compose.onRoot().assertExists()
        // Passes only if start-up set osmdroid's user agent to the app's package name.
        assertEquals(app.packageName, Configuration.getInstance().userAgentValue)
    }

    @Test
    fun sixViewModelsComeFromTheComponentOnOneInstanceOfEachSingleton() {
        val classes = listOf(
            AdminLiveMapViewModel::class.java, AuthViewModel::class.java, BusinessViewModel::class.java,
            MainViewModel::class.java, ModerationViewModel::class.java, MyBusinessesViewModel::class.java
        )
        val activityComponent = compose.activity.generatedComponent() as DraviRaApp_HiltComponents.ActivityC
        // viewModelKeys holds the class names of every Hilt ViewModel in the activity component,
        // so adding or removing one breaks this equality until the list above is updated.
        assertEquals(classes.map { it.name }.toSet(), activityComponent.viewModelKeys)

        val provider = ViewModelProvider(compose.activity)
        // An identity set counts objects rather than equal values, so two distinct instances of
        // one repository would both be kept.
        val reached = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        classes.forEach { reach(provider[it], reached) }
        // Room's generated DAO class ends in _Impl, and stripping that suffix lets BusinessDao
        // match by its declared name.
        val types = reached.map { it.javaClass.simpleName.removeSuffix("_Impl") }
        // Equal sizes mean that no type was reached through two different instances, so each
        // singleton exists once.
        assertEquals(types.toSet().size, types.size)
        assertTrue(types.containsAll(listOf(
            "AuthRepository", "DeviceIdentityRepository", "FavoritesRepository", "LiveLocationRepository",
            "PlacesRepository", "RemoteBusinessRepository", "SessionRepository", "SettingsRepository", "BusinessDao"
        )))
    }

    /** Collects the repositories, DAO and database reachable through fields, each object once. */
    private fun reach(o: Any, seen: MutableSet<Any>) {
        o.javaClass.declaredFields.filter {
            // Only instance fields whose declared type name ends in Repository, Dao or Database
            // are followed, and other dependencies are ignored.
            !Modifier.isStatic(it.modifiers) && Regex("(Repository|Dao|Database)$").containsMatchIn(it.type.simpleName)
        }.forEach { f ->
            f.isAccessible = true
            val value = f.get(o)
            // seen.add returns false for an object already visited, which stops cycles and keeps
            // each object from being walked twice.
            if (value != null && seen.add(value)) reach(value, seen)
        }
    }
}
