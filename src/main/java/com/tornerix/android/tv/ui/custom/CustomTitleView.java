package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A screen's title line; the screens that own a menu implement one of its listeners.
public final class CustomTitleView extends TextView {

    public interface OnMenuListener {
        void showMenu();
    }

    public interface Listener {
        void showDialog();
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
