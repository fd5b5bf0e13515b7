/*
 * A FrameLayout shown or hidden with one boolean call.
 */
package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// A panel over the screen.
public final class Panel extends FrameLayout {
    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * GONE instead of INVISIBLE, so a hidden panel takes no layout space.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
