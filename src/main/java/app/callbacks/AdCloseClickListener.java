/*
 * Closes the ad screen on click by hiding the ad container and then finishing the AdActivity.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;

import com.tornerix.android.tv.ui.activity.AdActivity;
import com.vlive.gtotv.R;

public final class AdCloseClickListener implements View.OnClickListener {

    private final AdActivity activity;

    public AdCloseClickListener(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FrameLayout adContainerView = activity.findViewById(R.id.adContainer);
        // The container is hidden before finish() is called.
        adContainerView.setVisibility(View.GONE);
        activity.finish();//关闭当前广告窗口
    }
}
