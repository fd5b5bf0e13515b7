/*
 * An AlertDialog.Builder that is always built with a theme resource.
 */
package widget;

import android.app.AlertDialog;
import android.content.Context;

public final class AlertBuilder extends AlertDialog.Builder {
    public AlertBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
