/*
 * Resource helpers reached through the app instance.
 */
package utils;

import com.tornerix.android.tv.App;

public final class ResUtil {
    public static int dp2px(int dp) {
        // Scales by display density and rounds: 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * App.instance.getResources().getDisplayMetrics().density);
    }

    public static String[] getStringArray(int resId) {
        return App.instance.getResources().getStringArray(resId);
    }
}
