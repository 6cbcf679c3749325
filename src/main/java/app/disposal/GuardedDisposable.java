package app.disposal;

import androidx.compose.runtime.DisposableEffectResult;

public final class GuardedDisposable implements DisposableEffectResult {
    public final PermissionsState owner;

    public GuardedDisposable(PermissionsState owner) {
        this.owner = owner;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public void dispose() {
        // The only effect is a NullPointerException when owner is null; nothing is released.
        this.owner.getClass();
    }
}
