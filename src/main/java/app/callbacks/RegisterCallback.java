/*
 * Handles the server's reply to a registration request from the login screen. Network callbacks
 * arrive off the UI thread, so all view changes go through runOnUiThread. The body is parsed as
 * JSON, and its integer "status" picks the result: success, three distinct error messages, or no
 * change. On success the returned "auth" code is shown, copied into the code field and used to log
 * in with the same loginType.
 */
package app.callbacks;

import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vlive.gtotv.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.core.AppConfig;

public final class RegisterCallback implements Callback {

    private final LoginActivity activity;
    /**
     * A positive loginType is saved as the CMS host index before login; a value of 0 or less skips
     * that save.
     */
    private final int loginType;

    public RegisterCallback(LoginActivity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.rowsAdapter.remove("progress");
                activity.binding.time2.setText(activity.getResources().getString(R.string.error_unknown));
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The body is read on the callback thread, so the UI runnable works only with text
            // already in memory.
            final String json = responseBody.string();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.rowsAdapter.remove("progress");
                    try {
                        // Malformed JSON or a missing "status" throws and is caught below as the
                        // unknown-error text.
                        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        if (status == 1) {
                            if(loginType > 0) {
                                // Saved before "auth" is read, so the index is already stored even
                                // if a missing "auth" field throws next.
                                AppConfig.saveCmsHostIndex(loginType);
                            }
                            activity.binding.time2.setText(activity.getResources().getString(R.string.regok) + obj.get("auth").getAsString());
                            activity.binding.etAuthCode.setText(obj.get("auth").getAsString());
                            // This code already runs on the UI thread, where runOnUiThread
                            // executes the action immediately, so login follows straight after the
                            // field is filled.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.login(loginType);
                                }
                            });
                        }
                        else if(status == 2) {
                            activity.binding.time2.setText(activity.getResources().getString(R.string.reg_err2));
                        }
                        else if(status == 3) {
                            activity.binding.time2.setText(activity.getResources().getString(R.string.reg_err3));
                        }
                        else if(status == 4) {
                            activity.binding.time2.setText(activity.getResources().getString(R.string.reg_err4));
                        }
                        else {
                            activity.rowsAdapter.remove("progress");
                        }
                    }
                    catch(Exception errE) {
                        activity.binding.time2.setText(activity.getResources().getString(R.string.error_unknown));
                        errE.printStackTrace();
                    }
                }
            });
        }
    }
}
