// Stand-in for the AppCompat library's activity delegate: only the members
// androidx.activity.DispatchTask reads, each delegate registering itself while it lives.
package appcompat;

import android.app.LocaleManager;
import android.content.Context;
import android.os.LocaleList;

import collection.CompactSet;

import java.lang.ref.WeakReference;

import locale.Locales;

public class ActivityDelegate {
    public static final CompactSet<WeakReference<ActivityDelegate>> activeDelegates = new CompactSet<>();
    public static Locales requestedLocales;
    public static boolean localesSynced;
    private final Context context;

    public ActivityDelegate(Context context) {
        this.context = context;
        // Nothing here ever removes the reference, while the library drops a delegate from its set
        // once its activity is destroyed.
        activeDelegates.add(new WeakReference<>(this));
    }

    public Context getContext() {
        return context;
    }

    public static final class LocaleService {
        public static LocaleList getApplicationLocales(Object localeManager) {
            return ((LocaleManager) localeManager).getApplicationLocales();
        }

        public static void setApplicationLocales(Object localeManager, LocaleList locales) {
            ((LocaleManager) localeManager).setApplicationLocales(locales);
        }
    }

    public static final class LocaleLists {
        public static LocaleList forLanguageTags(String tags) {
            return LocaleList.forLanguageTags(tags);
        }
    }
}
