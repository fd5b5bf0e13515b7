// Stand-in for the AppCompat library's API level check: only the member
// androidx.activity.DispatchTask calls.
package locale;

import android.os.Build;

public final class ApiLevel {
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
