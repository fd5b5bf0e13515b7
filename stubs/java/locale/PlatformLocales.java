// Stand-in for the AndroidX core library's wrapper of a platform LocaleList.
package locale;

import android.os.LocaleList;

public final class PlatformLocales {
    private final LocaleList list;

    public PlatformLocales(LocaleList list) {
        this.list = list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
