/*
 * Wraps a Provider, calls it until it first returns a value, and caches that value for all later
 * get calls across threads.
 */
package app.util;

import com.bumptech.glide.util.Preconditions;

public final class SingletonProvider<T> implements Provider<T> {
    public final Provider<T> provider;
    public volatile T instance;

    public SingletonProvider(Provider<T> provider) {
        this.provider = provider;
    }

    @Override
    public final T get() {
        // Double-checked locking: the volatile field makes a published value visible to other
        // threads, and the second check inside the lock stops two threads from both calling the
        // provider. A null result fails checkNotNull and is not stored, so the next call tries
        // again.
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    T value = this.provider.get();
                    Preconditions.checkNotNull(value);
                    this.instance = value;
                }
            }
        }
        return this.instance;
    }
}
