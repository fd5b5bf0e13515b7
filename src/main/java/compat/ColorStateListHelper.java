/*
 * Fetches a ColorStateList by resource id through the context's resources and theme.
 */
package compat;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ColorStateListHelper {
    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getColorStateList(id);
    }
}
