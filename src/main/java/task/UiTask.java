package task;

import com.tornerix.android.tv.ui.activity.SearchActivity;

import java.util.List;

// Work handed to the main thread, chosen by an action code.
public final class UiTask implements Runnable {
    private final Object target;
    private final Object data;
    private final int action;

    public UiTask(Object target, Object data, int action) {
        this.target = target;
        this.data = data;
        this.action = action;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // 23: the search screen's suggestions.
        if (action == 23) ((SearchActivity) target).showSuggest((List<String>) data);
    }
}
