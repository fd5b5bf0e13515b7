package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A panel over the screen; state is 1 while a panel shows, else 0.
public final class Panel extends FrameLayout {
    public static int state;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        state = visible ? 1 : 0;
    }
}
