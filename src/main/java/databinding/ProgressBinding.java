package databinding;

import android.view.View;
import android.widget.TextView;

import viewbind.Binding;

// The download dialog's views: a bar and, in its layout part, the percent text.
public final class ProgressBinding implements Binding {
    public final View root;
    public final Layout layout;

    public static final class Layout {
        public final TextView percent;

        public Layout(TextView percent) {
            this.percent = percent;
        }
    }

    public ProgressBinding(View root, TextView percent) {
        this.root = root;
        this.layout = new Layout(percent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
