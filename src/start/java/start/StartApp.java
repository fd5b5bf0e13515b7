/*
 * Launching, optional typing and printing run in one test: the screen is printed once after
 * start-up and, when a code is given, again after the login attempt ends.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vlive.gtotv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;

// Starts the app under Robolectric from its manifest's launcher, with the stand-in server running
// and cms_http pointing at it, and prints what the screen shows. With -Dcode=… it types that
// auth code on the on-screen keyboard and picks "check the lines and log in" from the menu.
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.url());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Turns the launcher's class name into a class that Robolectric can build.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the screen through create, start and resume before it is printed.
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        print(activity);
        String code = System.getProperty("code", "");
        // With no code given, only the start-up screen is printed.
        if (code.isEmpty()) return;
        ViewGroup keyboard = activity.findViewById(R.id.keyboard);
        // A measure and layout pass at 1920 by 1080 makes the keyboard's key views exist as
        // children for the loop below.
        keyboard.measure(0, 0);
        keyboard.layout(0, 0, 1920, 1080);
        // Keys carry upper-case letters and digits, so the code is upper-cased, and each character
        // clicks the key whose text equals it.
        for (char c : code.toUpperCase().toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                TextView key = (TextView) keyboard.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(c))) key.performClick();
            }
        }
        // A MENU key press opens the menu, which is then fetched as the latest dialog shown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is the first entry of the menu.
        menu.getListView().performItemClick(null, 0, 0);
        TextView status = activity.findViewById(R.id.time2);
        // Blocks until the status text begins with the login_error string, then prints the screen
        // again.
        waitFor(() -> status.getText().toString().startsWith(app.getString(R.string.login_error)));
        print(activity);
    }

    private static void print(Activity activity) {
        System.out.println("--- " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // The keyboard prints as one marker line instead of one line per key.
        if (view.getId() == R.id.keyboard) {
            System.out.println("[on-screen keyboard]");
            return;
        }
        // Only views with non-empty text print, and groups then recurse into their children in
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
