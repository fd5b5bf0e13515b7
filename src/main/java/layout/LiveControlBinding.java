package layout;

import android.view.View;

public final class LiveControlBinding {
    public final View target;

    public LiveControlBinding(View target) {
        this.target = target;
    }
}
