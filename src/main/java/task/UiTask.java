package task;

import com.tornerix.android.tv.ui.activity.SearchActivity;

import java.util.List;

public final class UiTask implements Runnable {
    private final Object target;
    private final Object data;
    private final int action;

    public UiTask(Object target, Object data, int action) {
        this.target = target;
        this.data = data;
        this.action = action;
    }

    @Override
    public void run() {
    }
}
