package androidx.activity;

import com.tornerix.android.tv.ui.activity.LiveActivity;

// Case 26: redraws the live info of the activity it is given.
public final class h_2 implements Runnable {
    public final Object h;
    public final int f;

    public h_2(Object o, int i) {
        h = o;
        f = i;
    }

    @Override
    public void run() {
        if (f == 26) ((LiveActivity) h).refreshInfo();
    }
}
