/*
 * Renders the controller's key list as a six-column grid of focusable text cells and passes each
 * click to the controller with the clicked item. The adapter keeps no list of its own. Both the
 * item count and each binding read controller.keys, so any change to that list needs a matching
 * notify call to keep the grid in step.
 */
package adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vlive.gtotv.R;

import utils.ResUtil;
import widget.KeyboardController;

// Shows the keyboard's keys in a grid of six columns; a click types the key.
public final class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.Holder> {
    private final KeyboardController controller;

    public KeyboardAdapter(KeyboardController controller) {
        this.controller = controller;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout manager is installed when the adapter attaches, so the RecyclerView needs
        // none of its own, and any manager set earlier is replaced.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 6));
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView key = new TextView(parent.getContext());
        key.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtil.dp2px(40)));
        key.setGravity(Gravity.CENTER);
        key.setFocusable(true);
        key.setBackgroundResource(R.drawable.key_background);
        return new Holder(key);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bean.Item item = controller.keys.get(position);
        ((TextView) holder.itemView).setText(item.key);
        // The lambda captures this position's item, and rebinding a recycled cell replaces the
        // listener with one for the new item.
        holder.itemView.setOnClickListener(v -> controller.onKey(item));
    }

    @Override
    public int getItemCount() {
        return controller.keys.size();
    }
}
