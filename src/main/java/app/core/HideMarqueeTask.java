/*
 * A Runnable that hides a MarqueeView by setting it GONE, which also removes it from layout; post
 * it to the UI thread, since views may only change there.
 */
package app.core;

import android.view.View;

import com.tornerix.android.tv.ui.cms.MarqueeView;

public final class HideMarqueeTask implements Runnable {

    public final MarqueeView marquee;

    public HideMarqueeTask(MarqueeView mv) {
        this.marquee = mv;
    }

    @Override
    public void run() {
        marquee.setVisibility(View.GONE);
    }
}
