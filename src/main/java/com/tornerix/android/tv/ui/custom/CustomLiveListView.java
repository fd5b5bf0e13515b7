/*
 * A leanback vertical grid for the live channel list; select just forwards a position to
 * setSelectedPosition.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

public final class CustomLiveListView extends VerticalGridView {
    public CustomLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select(int position) {
        setSelectedPosition(position);
    }
}
