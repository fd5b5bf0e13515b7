/*
 * Inflates the progress layout and keeps its root and its percent label for the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vlive.gtotv.R;

import viewbind.Binding;

// The download dialog's views: a bar and, in its layout part, the percent text.
public final class ProgressBinding implements Binding {
    public final View root;
    public final Layout layout;

    /**
     * Nests the percent label so that callers write layout.percent.
     */
    public static final class Layout {
        public final TextView percent;

        Layout(TextView percent) {
            this.percent = percent;
        }
    }

    private ProgressBinding(View root) {
        this.root = root;
        this.layout = new Layout(root.findViewById(R.id.percent));
    }

    /**
     * Inflated with no parent, so the view stays detached until a dialog or window takes it.
     */
    public static ProgressBinding inflate(LayoutInflater inflater) {
        return new ProgressBinding(inflater.inflate(R.layout.dialog_progress, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
