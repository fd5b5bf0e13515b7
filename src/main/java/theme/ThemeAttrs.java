package theme;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttrs {
    // The attribute's value in the context's theme, or null when the theme does not set it.
    public static TypedValue resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }
}
