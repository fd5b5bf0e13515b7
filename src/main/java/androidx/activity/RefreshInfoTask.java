package androidx.activity;

import com.tornerix.android.tv.ui.activity.LiveActivity;

// Task 26: redraws the live info of the activity it is given.
public final class RefreshInfoTask implements Runnable {
    public final Object target;
    public final int task;

    public RefreshInfoTask(Object o, int i) {
        target = o;
        task = i;
    }

    @Override
    public void run() {
        if (task == 26) ((LiveActivity) target).refreshInfo();
    }
}
