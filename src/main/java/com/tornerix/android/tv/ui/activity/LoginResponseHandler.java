/*
 * Handles a login reply on the UI thread. A reply slower than 6 seconds is normally discarded in
 * favour of a retry on another host. Otherwise the JSON is parsed, and status 1 copies the
 * server's settings into AppConfig, Prefs and TvbusApi, saves the working host and code, and opens
 * HomeActivity. Another status only shows an error message. A parse failure or a missing required
 * field shows the raw body in a dialog and retries through LoginRetry.
 */
package com.tornerix.android.tv.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.f_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tvbus.engine.TvbusApi;
import com.vlive.gtotv.R;

import app.callbacks.ClosePromptClickListener;
import app.core.AppConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import prefs.Prefs;

public final class LoginResponseHandler implements Runnable {
    public final LoginCallback callback;
    public final String body;
    public final Response response;
    public LoginResponseHandler(LoginCallback callback, String body, Response response) {
        this.callback = callback;
        this.body = body;
        this.response = response;
    }
    @Override
    public void run() {
        callback.activity.rowsAdapter.remove("progress");
        callback.activity.lastResponseTime = System.currentTimeMillis();
        final LoginCallback cb = callback;
        // A slow reply sends the first retry to host 1 and later ones to hostIndex+1 while
        // hostIndex is below the host count. Example with two hosts and retryCount already 1:
        // hostIndex 1 retries on host 2, while hostIndex 2 stops retrying and the slow reply is
        // processed below.
        if (cb.activity.lastResponseTime - cb.startTime > 6000) {
            if (cb.hostIndex < AppConfig.cmsHosts.length || cb.activity.retryCount == 0) {
                if (cb.activity.retryCount == 0) {
                    cb.activity.retryCount = 1;
                    cb.activity.login(1);
                } else {
                    cb.activity.login(cb.hostIndex + 1);
                }
                return;
            }
        }
        try {
            JsonObject jsonResponse = new JsonParser().parse(body).getAsJsonObject();
            int status = jsonResponse.get("status").getAsInt();
            if (status == 1) {

                // Index 0 means login kept the current host, so only an explicitly chosen host is
                // saved and then resolved.
                if  (cb.hostIndex > 0) {
                    AppConfig.saveCmsHostIndex(cb.hostIndex);
                    AppConfig.resolveCmsUrl();
                }
                // packageName is required. If it is missing, get returns null and the call throws,
                // taking the catch path.
                AppConfig.packageName = jsonResponse.get("packageName").getAsString();
                if (jsonResponse.has("remainDays")) AppConfig.cmsCacheB = jsonResponse.get("remainDays").getAsString();
                if (jsonResponse.has("expirationDate")) AppConfig.pendingMessage = jsonResponse.get("expirationDate").getAsString();
                if (jsonResponse.has("Ua")) AppConfig.liveUa = jsonResponse.get("Ua").getAsString();
                if (jsonResponse.has("Epg")) AppConfig.liveEpg = jsonResponse.get("Epg").getAsString();
                if (jsonResponse.has("Logo")) AppConfig.liveLogo = jsonResponse.get("Logo").getAsString();
                if (jsonResponse.has("Peer_id")) AppConfig.peerId = jsonResponse.get("Peer_id").getAsString();
                if (jsonResponse.has("User_id")) AppConfig.userId = jsonResponse.get("User_id").getAsString();
                if (jsonResponse.has("Session_key")) AppConfig.sessionKey = jsonResponse.get("Session_key").getAsString();
                if (jsonResponse.has("Result_code")) AppConfig.resultCode = jsonResponse.get("Result_code").getAsString();
                if (jsonResponse.has("Result")) AppConfig.authResult = jsonResponse.get("Result").getAsString();
                
                // SoUrl has the form "url;md5". The local copy is named after the URL's last path
                // segment and is used only when it lies inside the cache directory and its MD5
                // matches, case ignored. soUrls is stored either way.
                if (jsonResponse.has("SoUrl")) {
                    String soUrls = jsonResponse.get("SoUrl").getAsString();
                    if (soUrls != null && soUrls.length() > 0) {
String[] parts = soUrls.split(";");
Uri uri = Uri.parse(parts[0]);
String lastSegment = uri.getLastPathSegment();
String path = "20250613001";
String soDir = callback.activity.getCacheDir() + "/" + "so" + "/" + path;
String filePath = soDir + "/" + lastSegment;
// Canonical paths catch a segment such as ".." that would point outside soDir.
boolean inSoDir = isInsideDir(new File(soDir), new File(filePath));
// A missing file hashes to null, which never equals the server's MD5.
String localMd5 = inSoDir ? LoginActivity.md5(new File(filePath)) : null;
String onlineMd5 = parts.length > 1 ? parts[1] : null;
if (inSoDir && onlineMd5 != null && onlineMd5.equalsIgnoreCase(localMd5)) TvbusApi.set_soPath(filePath);
AppConfig.soUrls = soUrls;
                    }
                }
                
                // A sessionId marks a usable session: the local server is started, the code is
                // saved for the next launch, and TvbusApi is pointed at that server on 127.0.0.1.
                if (jsonResponse.has("sessionId")) {
                    AppConfig.cmsCacheC = jsonResponse.get("sessionId").getAsString();
                    callback.activity.getApplication();
                    AppConfig.startServer();
                    AppConfig.saveAuthCode(cb.account);
                    // 同步会话状态
                    TvbusApi.set_pass(jsonResponse.get("sessionId").getAsString());
                    TvbusApi.set_user(cb.account);
                    TvbusApi.set_auth("http://127.0.0.1:" + AppConfig.serverPort);
                }
                
                if (jsonResponse.has("LoginAd1") && jsonResponse.get("LoginAd1").getAsString() != null && jsonResponse.get("LoginAd1").getAsString().length() > 0) {
                    Prefs.put("login_ad1", jsonResponse.get("LoginAd1").getAsString());
                    cb.activity.binding.appVersion.setText(jsonResponse.get("LoginAd1").getAsString() + "  " + AppConfig.deviceInfo.appVersion);
                }
                if (jsonResponse.has("LoginAd2") && jsonResponse.get("LoginAd2").getAsString() != null && jsonResponse.get("LoginAd2").getAsString().length() > 0) {
                    Prefs.put("login_ad2", jsonResponse.get("LoginAd2").getAsString());
                    cb.activity.binding.appdown.setText(jsonResponse.get("LoginAd2").getAsString());
                }
                // announcement and appUrl are read without a has check, so a reply lacking either
                // throws and goes to the catch path. An empty appUrl keeps the previous one.
                AppConfig.announcement = jsonResponse.get("announcement").getAsString();
                if (jsonResponse.get("appUrl").getAsString().length() > 0) AppConfig.appUrl = jsonResponse.get("appUrl").getAsString();
                if (jsonResponse.has("cmsUrl")) {
                    JsonArray jsonUrlArray = jsonResponse.getAsJsonArray("cmsUrl");
                    String[] urls = new String[jsonUrlArray.size()];
                    for (int i = 0; i < jsonUrlArray.size(); i++) {
                        urls[i] = jsonUrlArray.get(i).getAsString();
                    }
                    // As in CheckResponseHandler, only the first URL decides whether the list is
                    // kept, and an empty array throws.
                    if (urls[0].startsWith("http") || urls[0].startsWith("udp")) {
                        AppConfig.saveCmsHosts(urls);
                        AppConfig.cmsHosts = urls;
                    }
                }
                
                String cachedVersion = AppConfig.cmsVersion;
                // When a version is cached, cmsVer must be present or the call throws. A changed
                // value is saved and login restarts on host 1 before the remaining fields are
                // applied or HomeActivity opens.
                if (cachedVersion != null && !cachedVersion.equals(jsonResponse.get("cmsVer").getAsString())) {
                    AppConfig.saveCmsVersion(jsonResponse.get("cmsVer").getAsString());
                    cb.activity.login(1);
                    return;
                }
                
                if (jsonResponse.has("upUrl")) AppConfig.upUrl = jsonResponse.get("upUrl").getAsString();
                if (jsonResponse.has("ubinds")) AppConfig.unbinds = jsonResponse.get("ubinds").getAsString();
                if (jsonResponse.has("ads")) {
            	    AppConfig.ads = jsonResponse.get("ads").getAsString();
                }
                if (jsonResponse.has("ads2")) {
            	    AppConfig.ads2 = jsonResponse.get("ads2").getAsString();
                }
                if (jsonResponse.has("pop1"))  AppConfig.pop1 = jsonResponse.get("pop1").getAsString();
                if (jsonResponse.has("pop2")) AppConfig.pop2 = jsonResponse.get("pop2").getAsString();
                // A JSON null noexp is skipped because getAsInt would throw on it.
                if (jsonResponse.has("noexp") && !jsonResponse.get("noexp").isJsonNull()) {
                    AppConfig.retryIntervalSec = jsonResponse.get("noexp").getAsInt();
                }
                if (jsonResponse.has("uuid")) {
                    // uuid must hold a decimal integer string; anything else throws
                    // NumberFormatException and takes the catch path.
                    AppConfig.pendingCount = Integer.parseInt(jsonResponse.get("uuid").getAsString());
                    TvbusApi.debug_f = AppConfig.pendingCount;
                }
                if (jsonResponse.has("adurl")) {
                	AppConfig.adUrl = jsonResponse.get("adurl").getAsString();
                }
                if (jsonResponse.has("adfile")) {
                	AppConfig.adFile = jsonResponse.get("adfile").getAsString();
                }
                if (jsonResponse.has("adtime")) {
                	AppConfig.adTime = jsonResponse.get("adtime").getAsInt();
                }
                if (jsonResponse.has("buyurl")) {
                	AppConfig.cmsKey = jsonResponse.get("buyurl").getAsString();
                }
                if (jsonResponse.has("buyfile")) {
                	AppConfig.cmsVersionKey = jsonResponse.get("buyfile").getAsString();
                }
                if (jsonResponse.has("buyname")) {
                	AppConfig.appVersionKey = jsonResponse.get("buyname").getAsString();
                }
                // permission must be an array of at least four numbers. Only the first is used (1
                // means serverStarted), but reading the other three makes a shorter array throw.
                JsonArray permissionArray = jsonResponse.get("permission").getAsJsonArray();
                AppConfig.serverStarted = (permissionArray.get(0).getAsInt() == 1);
                permissionArray.get(1).getAsInt();
		permissionArray.get(2).getAsInt();
		permissionArray.get(3).getAsInt();
		f_2.e = AppConfig.upUrl+"/api";
                // Stores the round-trip time of this login in milliseconds before leaving for
                // HomeActivity.
                AppConfig.lastCmsTime = cb.activity.lastResponseTime - cb.startTime;
                cb.activity.startActivity(new Intent(callback.activity.getApplication(), HomeActivity.class));
                callback.activity.finish();
            } else {
                // There is no retry here. A refused code stays on screen with its status and the
                // mapped text, or error_unknown when the status has no entry.
                cb.activity.rowsAdapter.remove("progress");
                String errorMessage = cb.activity.getResources().getString(R.string.login_error);
                cb.activity.binding.time2.setText(errorMessage + String.valueOf(status) + " " +
                    (AppConfig.errorMessages.containsKey(status) ? AppConfig.errorMessages.get(status) : AppConfig.appContext.getString(R.string.error_unknown)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.activity.binding.time2.setText(response.code() + ":" + callback.activity.getResources().getString(R.string.server_response_error) + " " + callback.hostIndex);
            AlertDialog.Builder builder = new AlertDialog.Builder(callback.activity);
            // The raw body is shown so an unparseable reply can be seen. LoginRetry then runs at
            // once, because runOnUiThread called from the UI thread executes immediately, so a new
            // login starts while the dialog is open.
            builder.setTitle(String.valueOf(response.code())).setMessage(body).setPositiveButton("OK", new ClosePromptClickListener());
            builder.create().show();
            callback.activity.runOnUiThread(new LoginRetry(this));
        }
    }

    /**
     * True only when file's canonical path starts with dir's canonical path plus a separator, so a
     * sibling such as "so/ab" does not match "so/a". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
