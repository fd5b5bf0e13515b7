// Stand-in for the multidex library's installer: every class is already on the class path, so
// there is nothing to install.
package multidex;

import android.content.Context;

public final class DexInstaller {
    public static void install(Context context) {
    }
}
