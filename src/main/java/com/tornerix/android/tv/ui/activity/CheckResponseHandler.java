/*
 * Runs on the UI thread with a host-check reply and decides which request comes next. An HTTP 200
 * with status 1 may refresh the stored host list and login texts. It restarts the check with
 * checkAuth(0, mode) when the server reports a new CMS version, and otherwise moves on to login or
 * requestAuth on the host that passed. Any other reply, or any parse error, moves to the next host
 * in AppConfig.cmsHosts. After the last host it falls back to host 1.
 */
package com.tornerix.android.tv.ui.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.core.AppConfig;

import okhttp3.Response;

import prefs.Prefs;

public final class CheckResponseHandler implements Runnable {
    public final CheckCallback callback;
    public final String body;
    public final Response response;
    public CheckResponseHandler(CheckCallback callback, String body, Response response) {
        this.callback = callback;
        this.body = body;
        this.response = response;
    }
    @Override public void run() {
        // Clears the "progress" row first, so every branch below starts without a spinner.
        callback.activity.rowsAdapter.remove("progress");
        try {
            JsonObject jsonResponse = new JsonParser().parse(body).getAsJsonObject();
            int status = jsonResponse.get("status").getAsInt();
            if (response.code() == 200 && status == 1) {
                if (jsonResponse.has("cmsUrl")) {
                    JsonArray jsonUrlArray = jsonResponse.getAsJsonArray("cmsUrl");
                    String[] urls = new String[jsonUrlArray.size()];
                    for (int i = 0; i < jsonUrlArray.size(); i++) {
                        urls[i] = jsonUrlArray.get(i).getAsString();
                    }
                    // Only the first entry is checked, and the list is kept when it starts with an
                    // http or udp address. An empty array throws here and takes the catch path.
                    if (urls[0].startsWith("http") || urls[0].startsWith("udp")) {
                        AppConfig.saveCmsHosts(urls);
                        AppConfig.cmsHosts = urls;
                    }
                }
                if (jsonResponse.has("LoginAd1") && jsonResponse.get("LoginAd1").getAsString() != null && jsonResponse.get("LoginAd1").getAsString().length() > 0) {
                    Prefs.put("login_ad1", jsonResponse.get("LoginAd1").getAsString());
                    callback.activity.binding.appVersion.setText(jsonResponse.get("LoginAd1").getAsString() + "  " + AppConfig.deviceInfo.appVersion);
                }
                if (jsonResponse.has("LoginAd2") && jsonResponse.get("LoginAd2").getAsString() != null && jsonResponse.get("LoginAd2").getAsString().length() > 0) {
                    Prefs.put("login_ad2", jsonResponse.get("LoginAd2").getAsString());
                    callback.activity.binding.appdown.setText(jsonResponse.get("LoginAd2").getAsString());
                }
                if (jsonResponse.has("cmsVer")) {
                    String currentVersion = AppConfig.cmsVersion;
                    // With no cached version (null), a new cmsVer is neither saved nor acted on. A
                    // differing one is saved and the whole check restarts at index 0 with the same
                    // mode, skipping login for this reply.
                    if (currentVersion != null && !currentVersion.equals(jsonResponse.get("cmsVer").getAsString())) {
                        AppConfig.saveCmsVersion(jsonResponse.get("cmsVer").getAsString());
                        callback.activity.checkAuth(0, callback.mode);
                        return;
                    }
                }
                if (callback.mode == 0) {
                    // checkAuth(n) selected host n+1, so passing hostIndex+1 makes login use the
                    // same host that just passed the check.
                    callback.activity.login(callback.hostIndex+1);
                } else {
                    LoginActivity.requestAuth(callback.activity, callback.hostIndex+1);
                }
            } else {
                // Example with three hosts: index 0 or 1 moves on to 1 or 2. At index 2 the list
                // is exhausted and the fallback uses host 1.
                if (callback.hostIndex < AppConfig.cmsHosts.length - 1) {
                    callback.activity.checkAuth(callback.hostIndex + 1,callback.mode);
                } else {
                    if (callback.mode == 0) {
                        callback.activity.login(1);
                    } else {
                        LoginActivity.requestAuth(callback.activity, 1);
                    }
                }
            }
        } catch (Exception e) {
            if (callback.hostIndex < AppConfig.cmsHosts.length - 1) {
                callback.activity.checkAuth(callback.hostIndex + 1,callback.mode);
            } else {
                if (callback.mode == 0) {
                    callback.activity.login(1);
                } else {
                    LoginActivity.requestAuth(callback.activity, 1);
                }
            }
            e.printStackTrace();
        }
    }
}
