/*
 * Hosts the home screen. It stores itself in the static current field for code that needs a
 * running activity, and wires three buttons to the live, search and accounts screens. In initData
 * it starts an ad download that finishes on OkHttp's callback thread and an update check through
 * App.execute. When the boot_live preference is set, it also posts a task at start.
 */
package com.tornerix.android.tv.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.DispatchTask;
import androidx.viewbinding.ViewBinding;

import app.core.AppConfig;

import base.BaseActivity;

import callback.SimpleCallback;

import com.tornerix.android.tv.App;
import com.vlive.gtotv.R;

import common.SimpleBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.HttpUtil;

import okhttp3.Call;
import okhttp3.Response;

import prefs.Prefs;

import update.UpdateChecker;

import utils.AppManager;
import utils.Notify;

// The screen after login: live TV, search and the account; at start the ad, the update check and,
// when asked for, live TV.
public class HomeActivity extends BaseActivity {
    /**
     * The latest home screen to inflate its view; DispatchRunnable reads it to have an activity to
     * build its update dialog on.
     */
    public static HomeActivity current;
    /**
     * Set by the first back press; while it is true, the next back press exits.
     */
    public boolean exitPending;

    @Override
    public ViewBinding inflateBinding() {
        current = this;
        return new SimpleBinding(getLayoutInflater().inflate(R.layout.activity_home, null, false), null, null, null, 0);
    }

    @Override
    public void initView() {
        findViewById(R.id.live).setOnClickListener(v -> LiveActivity.start(this));
        findViewById(R.id.search).setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        findViewById(R.id.accounts).setOnClickListener(v -> startActivity(new Intent(this, AccountsActivity.class)));
    }

    @Override
    public void initData() {
        // The ad image is kept as cacheDir/ads/<adFile>.png, where AdActivity reads it.
        if (!TextUtils.isEmpty(AppConfig.adFile)) {
            File file = new File(getCacheDir(), "ads/" + AppConfig.adFile + ".png");
            HttpUtil.newCall(AppConfig.adUrl).enqueue(new SimpleCallback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A failed response writes nothing and opens no ad screen.
                    if (!response.isSuccessful()) return;
                    // Creates the ads folder under the cache dir when it is missing.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    // The callback runs off the main thread, so AdActivity is started through
                    // runOnUiThread once the whole image is on disk.
                    runOnUiThread(() -> startActivity(new Intent(HomeActivity.this, AdActivity.class)));
                }
            });
        }
        // The boot_live preference defaults to false, so the task below is posted only when it was
        // set.
        App.execute(new DispatchTask(new UpdateChecker(), 16));
        if (Prefs.getOrDefault("boot_live", false)) App.post(new DispatchTask(null, 18));
    }

    // The first press warns; a second one within 2 s closes every screen.
    @Override
    public void onBackPressed() {
        if (exitPending) {
            AppManager.getInstance().exit();
            return;
        }
        exitPending = true;
        Notify.show(R.string.app_exit);
        App.post(new DispatchTask(this, 23), 2000);
    }

    @Override
    public void onDestroy() {
        // A newer home screen may already have replaced current; current is cleared only while it
        // still points here.
        if (current == this) current = null;
        super.onDestroy();
    }
}
