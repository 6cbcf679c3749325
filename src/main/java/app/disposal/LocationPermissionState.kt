package app.disposal

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Permission state as the screens use it. */
interface PermissionsState {
    val isGranted: Boolean
    fun requestPermissions()
}

typealias LocationPermissions = PermissionsState

/**
 * Granted only when every permission in [permissions] is granted. [launcher] is set and cleared
 * by PermissionsStateFactory.rememberPermissionsState.
 */
class LocationPermissionState(
    private val context: Context,
    private val permissions: List<String>
) : PermissionsState {
    @JvmField
    var launcher: ActivityResultLauncher<Array<String>>? = null

    var status: PermissionStatus by mutableStateOf(readStatus())
        private set

    override val isGranted: Boolean
        get() = status === PermissionGranted.INSTANCE

    /** Shows the system dialog for all permissions at once. */
    override fun requestPermissions() {
        launcher?.launch(permissions.toTypedArray())
    }

    /** Re-reads the grants, e.g. after the dialog returns or the screen resumes. */
    fun refresh() {
        status = readStatus()
    }

    private fun readStatus(): PermissionStatus =
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            PermissionGranted.INSTANCE
        } else {
            PermissionDenied((context as? Activity)?.let { activity -> permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } } == true)
        }
}
