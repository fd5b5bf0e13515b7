/*
 * Receives the reply to a host check from checkAuth on an OkHttp thread and moves all further work
 * to the UI thread. Failures go to FailureRetry and replies go to CheckResponseHandler, each
 * carrying hostIndex and mode.
 */
package com.tornerix.android.tv.ui.activity;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class CheckCallback implements Callback {
    public final LoginActivity activity;
    public final int hostIndex;
    public final int mode;
    public CheckCallback(LoginActivity activity, int hostIndex,int m) {
        this.activity = activity;
        this.hostIndex = hostIndex;
        mode = m;
    }
    
    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new FailureRetry(this));
        e.printStackTrace();
    }
    
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String body = response.body().string();
        // A body starting with "TV" is Base64-decoded whole, prefix included, and then inflated by
        // inflate2. Any other body is used as it is.
        String processedBody = body.startsWith("TV") ? new String(LoginActivity.inflate2(Base64.decode(body,Base64.DEFAULT)))
                : body;
        activity.runOnUiThread(new CheckResponseHandler(this, processedBody, response));
    }
}
