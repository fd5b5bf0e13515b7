package utils;

import android.content.Context;
import android.widget.Toast;

import com.tornerix.android.tv.App;

// Short messages as toasts; a new one replaces the one still showing.
public final class Notify {
    private static Context context;
    private static Toast toast;

    public static void init() {
        context = App.instance;
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void show(String text) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
