package app.inject;

public final class MemoizedProvider implements ScopedProvider {
    public static final Object UNINITIALIZED = new Object();
    public volatile ScopedProvider delegate;
    public volatile Object instance;

    /**
     * A provider that already memoizes is returned as is, so wrapping twice never stacks caches.
     */
    public static ScopedProvider wrap(ScopedProvider scopedProvider) {
        if (scopedProvider instanceof MemoizedProvider) {
            return scopedProvider;
        }
        MemoizedProvider memoizedProvider = new MemoizedProvider();
        memoizedProvider.instance = UNINITIALIZED;
        memoizedProvider.delegate = scopedProvider;
        return memoizedProvider;
    }

    @Override // javax.inject.Provider
    public Object get() {
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        // The volatile read skips the lock once a value is cached; the re-check under the lock
        // prevents double creation.
        if (result == uninitialized) {
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.delegate.get();
                    // The delegate may re-enter get() and store a value; a different result there
                    // means a cycle.
                    Object current = this.instance;
                    if (current != uninitialized && current != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + result + ". This is likely due to a circular dependency.");
                    }
                    this.instance = result;
                    // The delegate is dropped after the first successful call, so it is never
                    // invoked again.
                    this.delegate = null;
                }
            }
        }
        return result;
    }
}
