/*
 * Handles the server's reply to a VIP activation request sent from the accounts screen. OkHttp
 * calls it off the UI thread, so every change to the adapter or the status text is wrapped in
 * runOnUiThread. A body that starts with "TV" is Base64-decoded and passed through
 * AccountsActivity.decompress before it is parsed as JSON. The integer "status" field then picks
 * an outcome: success, a rejection message, or no visible change. On success the home screen is
 * refreshed, the tvbus service is stopped, RefreshEvent is reinitialised and the activity closes,
 * in that order.
 */
package app.callbacks;

import android.util.Base64;

import com.tornerix.android.tv.ui.activity.AccountsActivity;
import com.tornerix.android.tv.ui.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tvbus.engine.TvbusApi;
import com.vlive.gtotv.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import utils.RefreshEvent;

public final class ActivateVipCallback implements Callback {

    /**
     * Screen whose adapter and binding this callback updates once the reply arrives.
     */
    private final AccountsActivity activity;

    public ActivateVipCallback(AccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the "progress" row that ActivateVipClickListener added before it
                // enqueued the request.
                activity.adapter.remove("progress");
                activity.binding.time2.setText(activity.getResources().getString(R.string.error_unknown));
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            // The body is read here on the callback thread, so the UI runnable only has to parse
            // text that is already in memory.
            String tmp = responseBody.string();
            // Example: a body of "TVxyz..." is decoded and decompressed first, while a body
            // starting with "{" is parsed unchanged.
            if(tmp.startsWith("TV")) {
                tmp = new String(AccountsActivity.decompress(Base64.decode(tmp, Base64.DEFAULT)));
            }
            // A final copy is needed because tmp may be reassigned above, and the anonymous
            // Runnable can only capture a final or effectively final variable.
            final String json = tmp;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.adapter.remove("progress");
                    try {
                        // Malformed JSON, or a reply with no "status" key (obj.get returns null),
                        // throws here and ends up in the catch below as the unknown-error text.
                        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        if (status == 1) {
                            activity.binding.time2.setText(activity.getResources().getString(R.string.activating_vip_ok));
                            RefreshEvent.getInstance().refresh(HomeActivity.current);
                            TvbusApi.tvbuser.stopTvBusService();//关闭服务
                            RefreshEvent.getInstance().reinit();
                            activity.finish();
                        } else if (status == 2) {
                            activity.binding.time2.setText(activity.getResources().getString(R.string.activating_vip_err));
                        } else {
                            activity.adapter.remove("progress");
                        }
                    } catch (Exception errE) {
                        activity.binding.time2.setText(activity.getResources().getString(R.string.error_unknown));
                        errE.printStackTrace();
                    }
                }
            });
        }
    }
}
