// Stand-in for a library's platform facts: only the API level that androidx.activity.DispatchTask reads.
package common;

import android.os.Build;

public final class Platform {
    public static int apiLevel = Build.VERSION.SDK_INT;
}
