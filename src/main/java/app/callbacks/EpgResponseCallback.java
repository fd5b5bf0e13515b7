/*
 * Receives a channel's program guide over HTTP, parses it with Gson into an Epg, and applies the
 * activity's timeFormat to it. The result is stored on that channel. The info display is refreshed
 * only if that channel is still the current one.
 */
package app.callbacks;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;

import callback.SimpleCallback;
import model.Channel;
import model.Epg;
import okhttp3.Call;
import okhttp3.Response;

public final class EpgResponseCallback extends SimpleCallback {

    private final LiveActivity activity;
    private final Channel item;

    public EpgResponseCallback(LiveActivity activity, Channel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        SimpleDateFormat format = activity.timeFormat;
        Epg epg;
        try {
            // Once the body is read, any parse or format failure replaces the guide with an empty
            // Epg, so the channel still gets an Epg object.
            epg = new Gson().fromJson(body, Epg.class);
            epg.applyFormat(format);
        } catch (Exception e) {
            epg = new Epg();
        }
        item.epg = epg;
        // The user may have switched channels while the request ran, so only a match with the
        // current channel posts a RefreshInfoTask through App.post.
        if (activity.channel.equals(item)) App.post(new androidx.activity.RefreshInfoTask(activity, 26));
    }
}
