package app.disposal;

public final class PermissionGranted implements PermissionStatus {
    /**
     * Shared single instance; there is no equals override, so comparisons rely on identity.
     */
    public static final PermissionGranted INSTANCE = new PermissionGranted();
}
