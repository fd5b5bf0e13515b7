// Stand-in for a logging library's logger: writes to the platform log.
package log;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
