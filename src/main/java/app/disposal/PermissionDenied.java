package app.disposal;

public final class PermissionDenied implements PermissionStatus {
    public final boolean shouldShowRationale;

    public PermissionDenied(boolean shouldShowRationale) {
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * Two denials are equal exactly when their shouldShowRationale flags match, whatever their
     * identity.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PermissionDenied)) {
            return false;
        }
        return this.shouldShowRationale == ((PermissionDenied) obj).shouldShowRationale;
    }

    /**
     * The hash comes from the same flag, which keeps it consistent with equals.
     */
    public int hashCode() {
        return Boolean.hashCode(this.shouldShowRationale);
    }

    public String toString() {
        return "Denied(shouldShowRationale=" + this.shouldShowRationale + ")";
    }
}
