/*
 * Shares one weakly held context app-wide, so holding it never prevents the context from being
 * collected.
 */
package holder;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public WeakReference<Context> context;

    public static final class Holder {
        public static final ContextHolder instance = new ContextHolder();
    }
}
