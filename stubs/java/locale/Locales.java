// Stand-in for the AndroidX core library's locale list: only the members
// androidx.activity.DispatchTask uses.
package locale;

import android.os.LocaleList;

public final class Locales {
    public static final Locales EMPTY = new Locales(new PlatformLocales(LocaleList.getEmptyLocaleList()));
    private final PlatformLocales locales;

    public Locales(PlatformLocales locales) {
        this.locales = locales;
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }
}
