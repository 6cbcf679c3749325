package app.disposal;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClearOnDispose implements DisposableEffectResult {
    public final LocationPermissionState target;

    public ClearOnDispose(LocationPermissionState target) {
        this.target = target;
    }

    /**
     * Clears the launcher so the state stops holding it once the effect leaves composition.
     */
    public void dispose() {
        this.target.launcher = null;
    }
}
