/*
 * Splits each gap between columns so that every item loses the same width, and adds a full gap
 * below each item.
 */
package widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import utils.ResUtil;

// Even gaps around the items of a grid: spacing in dp between columns and rows.
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public SpacingDecoration(int spanCount, int spacingDp) {
        this.spanCount = spanCount;
        this.spacing = ResUtil.dp2px(spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The column comes from the adapter position modulo spanCount.
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // With 3 columns and 30 px, column 0 gets 0 left and 20 right, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0, so each gap is 30 and each item loses 20.
        outRect.left = spacing * column / spanCount;
        outRect.right = spacing - spacing * (column + 1) / spanCount;
        // There is no top inset, so rows are separated only by the gap below each item.
        outRect.bottom = spacing;
    }
}
