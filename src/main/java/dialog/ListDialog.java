/*
 * Lists every live source held in LiveConfig, one text row each, in a vertical grid that fills the
 * dialog. A click on a row records that source as current, closes the dialog, and then has the
 * live screen reload.
 */
package dialog;

import android.app.Dialog;
import android.widget.TextView;

import androidx.activity.DispatchTask;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.LiveActivityTask;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LiveActivity;

import live.LiveConfig;

import widget.ItemPresenter;

// The live sources of the config; choosing one loads its channels.
public final class ListDialog extends Dialog {
    public final Owner owner = new Owner();

    public static final class Owner {
        public RecyclerView list;
    }

    public ListDialog(LiveActivity activity) {
        super(activity);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new ItemPresenter() {
            @Override
            public void onBindViewHolder(ViewHolder holder, Object item) {
                ((TextView) holder.view).setText(((LiveConfig.Live) item).name);
                // The chosen source is stored in the shared LiveConfig before initData runs and
                // before the task is posted, so both come after the change.
                holder.view.setOnClickListener(v -> {
                    LiveConfig.Holder.instance.current = (LiveConfig.Live) item;
                    dismiss();
                    activity.initData();
                    App.post(new LiveActivityTask(activity, 2));
                });
            }
        });
        // The adapter copies the sources once, here. Sources added to LiveConfig later show up
        // only in a dialog built after that.
        adapter.addAll(0, LiveConfig.Holder.instance.items);
        owner.list = new VerticalGridView(activity);
        owner.list.setAdapter(new ItemBridgeAdapter(adapter));
        setContentView(owner.list);
    }

    @Override
    public void show() {
        super.show();
        // The task is posted only after super.show(), so it runs once the dialog is showing.
        App.post(new DispatchTask(this, 99));
    }
}
