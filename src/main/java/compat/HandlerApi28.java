/*
 * Makes a Handler whose messages skip the looper's synchronization barriers.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

public final class HandlerApi28 {
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
