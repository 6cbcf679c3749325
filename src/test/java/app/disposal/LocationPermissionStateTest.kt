package app.disposal

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationPermissionStateTest {
    @Test
    fun grantedOnlyWhenFineAndCoarseAreBothGranted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val state = LocationPermissionState(app, listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        assertFalse(state.isGranted)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        state.refresh()
        assertFalse(state.isGranted)
        assertTrue(state.status is PermissionDenied)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        state.refresh()
        assertTrue(state.isGranted)
    }
}
