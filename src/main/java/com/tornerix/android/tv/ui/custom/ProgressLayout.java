/*
 * The spinner is made in the constructor, so it is the first child: centred and hidden. setState
 * shows or hides it, and bringToFront moves it to the end of the child order so it draws over the
 * content added later from the layout.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

// Holds a screen's content; state 1 shows the content, state 2 a loading spinner over it.
public final class ProgressLayout extends FrameLayout {
    public static final int CONTENT = 1;
    public static final int LOADING = 2;
    private final ProgressBar progress;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setState(int state) {
        // Any state other than LOADING, not only CONTENT, hides the spinner.
        progress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        if (state == LOADING) progress.bringToFront();
    }
}
