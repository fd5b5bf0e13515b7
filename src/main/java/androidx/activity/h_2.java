package androidx.activity;

import com.tornerix.android.tv.ui.activity.LiveActivity;

public final class h_2 implements Runnable {
    public final Object h;
    public final int f;

    public h_2(Object o, int i) {
        h = o;
        f = i;
    }

    @Override
    public void run() {
        ((LiveActivity) h).refreshInfo();
    }
}
