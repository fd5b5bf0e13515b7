/*
 * Carries one login request's start time, host number and code from login to the UI thread.
 * Network failures go to NetworkErrorHandler, and replies go to LoginResponseHandler after the
 * same "TV"-prefix decoding that CheckCallback uses.
 */
package com.tornerix.android.tv.ui.activity;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class LoginCallback implements Callback {
    public final LoginActivity activity;
    public final long startTime;
    public final int hostIndex;
    public final String account;
    public LoginCallback(LoginActivity activity, long startTime, int n, String account) {
        this.activity = activity;
        this.startTime = startTime;
        this.hostIndex = n;
        this.account = account;
    }
    
    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new NetworkErrorHandler(this, e));
    }
    
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // A reply without a body is dropped here. Nothing is posted, so the progress row stays and
        // no retry follows.
        if (body == null) return;
        final String responseBody = body.string();
        String processedBody = responseBody.startsWith("TV") ? 
            new String(LoginActivity.inflate2(Base64.decode(responseBody, Base64.DEFAULT))) : responseBody;
        activity.runOnUiThread(new LoginResponseHandler(this, processedBody, response));
    }
}
