package layout;

import android.view.View;

import com.vlive.gtotv.R;

// The live screen's control panel and its focus target.
public final class LiveControlBinding {
    public final View root;
    public final View target;

    public LiveControlBinding(View root) {
        this.root = root;
        target = root.findViewById(R.id.target);
    }
}
