/*
 * True only for the press of the MENU key, not its release.
 */
package utils;

import android.view.KeyEvent;

public final class KeyUtil {
    public static boolean isMenuKey(KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU;
    }
}
