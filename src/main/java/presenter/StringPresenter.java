package presenter;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.leanback.widget.Presenter;

// The rows adapter's string items are its "progress" marker, shown as a loading row.
public final class StringPresenter extends Presenter {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ProgressBar bar = new ProgressBar(parent.getContext());
        bar.setIndeterminate(true);
        return new ViewHolder(bar);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
