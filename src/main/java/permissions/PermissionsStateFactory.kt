package permissions

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.disposal.ClearOnDispose
import app.disposal.LifecycleObserverDisposable
import app.disposal.LocationPermissionState

object PermissionsStateFactory {
    /**
     * State for [permissions], requested together through one RequestMultiplePermissions launcher;
     * grants are re-read when the dialog returns and whenever the screen resumes.
     */
    @Composable
    fun rememberPermissionsState(permissions: List<String>): LocationPermissionState {
        val context = LocalContext.current
        val state = remember(permissions) { LocationPermissionState(context, permissions) }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            state.refresh()
        }
        DisposableEffect(state, launcher) {
            state.launcher = launcher
            ClearOnDispose(state)
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        DisposableEffect(lifecycle, state) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) state.refresh()
            }
            lifecycle.addObserver(observer)
            LifecycleObserverDisposable(lifecycle, observer)
        }
        return state
    }
}
