package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public final class CustomTypeView extends TextView {
    // Set while a type change waits to be applied.
    public boolean pending;

    public CustomTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
