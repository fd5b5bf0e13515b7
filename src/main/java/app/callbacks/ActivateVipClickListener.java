/*
 * Dialog button handler that checks the typed activation code and sends it to the server. It
 * always shows a progress row first. It then either rejects the code locally or enqueues a request
 * whose ActivateVipCallback removes the row and reports the result.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.activity.AccountsActivity;
import com.vlive.gtotv.R;

import okhttp3.Headers;

import app.core.AppConfig;
import net.HttpUtil;
import text.TextUtil;

public final class ActivateVipClickListener implements DialogInterface.OnClickListener {

    private final AccountsActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removing the row before adding it keeps a single progress row even when the button is
        // clicked repeatedly.
        activity.adapter.remove("progress");
        activity.adapter.add("progress");
        String vip = activity.binding.etAuthCode.getText().toString().trim();
        // Only a code of exactly 16 characters after trimming is sent; a 15-character code shows
        // the error without any network call.
        if(vip.length() != 16) {
            activity.binding.time2.setText(activity.getResources().getString(R.string.activating_vip_err));
            activity.adapter.remove("progress");
        }
        else {
            // The session id, the activation code and the device auth code travel as headers to
            // cmsUrl plus "/api/v2/getvip".
            HttpUtil.newCall(TextUtil.append(new StringBuilder(), AppConfig.cmsUrl, "/api/v2/getvip"), new Headers.Builder().add("sessionid", AppConfig.cmsCacheC).add("activationcode", vip).add("uuid", AppConfig.getAuthCode()).build()).enqueue(new ActivateVipCallback(activity));
        }
    }

    public ActivateVipClickListener(AccountsActivity activity) {
        this.activity = activity;
    }
}
