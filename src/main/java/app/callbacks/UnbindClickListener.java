/*
 * Dialog button handler that shows a progress row, then either reports an unbind error locally or
 * enqueues an unbind request. UnbindCallback handles that request's reply.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.activity.AccountsActivity;
import com.vlive.gtotv.R;

import okhttp3.Headers;

import app.core.AppConfig;
import net.HttpUtil;
import text.TextUtil;

/**
 * On click, asks the server to unbind this device, unless AppConfig.unbinds parses to 0.
 */
public final class UnbindClickListener implements DialogInterface.OnClickListener {

    private final AccountsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.adapter.remove("progress");
        activity.adapter.add("progress");
        // Integer.parseInt throws NumberFormatException when unbinds is null or not numeric, and
        // the exception leaves onClick with the progress row still shown.
        if(Integer.parseInt(AppConfig.unbinds) == 0) {
            activity.binding.time2.setText(activity.getResources().getString(R.string.unbundle_err));
            activity.adapter.remove("progress");
        }
        else {
            // Only the session id and the device auth code are sent as headers, to cmsUrl plus
            // "/api/v2/getubind".
            HttpUtil.newCall(TextUtil.append(new StringBuilder(), AppConfig.cmsUrl, "/api/v2/getubind"), new Headers.Builder().add("sessionid", AppConfig.cmsCacheC).add("uuid", AppConfig.getAuthCode()).build()).enqueue(new UnbindCallback(activity));
        }
    }

    public UnbindClickListener(AccountsActivity activity) {
        this.activity = activity;
    }
}
