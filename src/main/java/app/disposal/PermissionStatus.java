package app.disposal;

/** Grant status of a permission state: {@link PermissionGranted} or {@link PermissionDenied}. */
public interface PermissionStatus {}
