/*
 * Checks the first screen that the manifest's launcher opens: it must be LoginActivity showing
 * version 2.0.7, a network label, the permissions status and the full keyboard.
 */
package com.tornerix.android.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.vlive.gtotv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

public class AppStartTest extends AppTest {
    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved from the launch intent, so the cast fails if the launcher names
        // another screen.
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(type, launch).setup().get();
        assertEquals("2.0.7", login.binding.appVersion.getText().toString());
        String wlan = login.binding.wlan.getText().toString();
        // The label depends on the machine's network: a Lan or Wifi prefix, or the no_mac string;
        // on failure the message shows the actual text.
        assertTrue(wlan, wlan.startsWith("Lan: ") || wlan.startsWith("Wifi: ") || wlan.equals(app.getString(R.string.no_mac)));
        assertEquals(app.getString(R.string.login_permissions), login.binding.time2.getText().toString());
        // 38 keys: 26 letters, 10 digits, delete and clear.
        assertEquals(38, login.binding.keyboard.getAdapter().getItemCount());
    }
}
