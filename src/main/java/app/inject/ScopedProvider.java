package app.inject;

import javax.inject.Provider;

/**
 * Marker subtype of Provider, accepted and implemented by MemoizedProvider.
 */
public interface ScopedProvider extends Provider {
}
