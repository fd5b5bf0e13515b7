/*
 * Helpers for ripple backgrounds. sanitizeColor turns a null list into transparent and, on API 22
 * to 27, logs a warning when the default color is transparent but the enabled-and-pressed color is
 * not. hasEnabledActiveState reports whether a state set is enabled and also focused, pressed or
 * hovered. RippleFactory builds a RippleDrawable whose color comes from the theme's
 * colorControlHighlight, masked by an inset white oval.
 */
package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.vlive.gtotv.R;

import compat.ColorStateListHelper;
import theme.ThemeAttrs;

public final class RippleUtils {

    public static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    public static final int[] ENABLED_PRESSED_STATE_SET = {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static final String TAG = RippleUtils.class.getSimpleName();

    public static ColorStateList sanitizeColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // Only a warning is logged; the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE_SET, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    public static boolean hasEnabledActiveState(int[] stateSet) {
        boolean hasStateEnabled = false;
        boolean hasStateActive = false;

        // Order and duplicates do not matter: {state_enabled, state_pressed} gives true,
        // {state_pressed} alone gives false, and an empty set gives false.
        for (int i : stateSet) {
            if (i == android.R.attr.state_enabled) {
                hasStateEnabled = true;
            } else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
                hasStateActive = true;
            }
        }
        return hasStateEnabled && hasStateActive;
    }


    public final static class RippleFactory {
        // The ripple's mask is a white oval inset on every side by the given amount.
        private static Drawable buildRipple(Context context, int inset) {
            GradientDrawable oval = new GradientDrawable();
            oval.setColor(Color.WHITE);
            oval.setShape(GradientDrawable.OVAL);
            Drawable mask = new InsetDrawable(oval, inset, inset, inset, inset);

            ColorStateList rippleColor = ColorStateList.valueOf(Color.TRANSPARENT);
            ColorStateList highlightColor = null;
            // A nonzero resource id is loaded as a color state list, so selectors work; otherwise
            // data holds a literal color value.
            final TypedValue attribute = ThemeAttrs.resolveAttr(context, R.attr.colorControlHighlight);
            if (attribute != null) {
                if (attribute.resourceId != 0) {
                    highlightColor = ColorStateListHelper.getColorStateList(context, attribute.resourceId);
                } else {
                    highlightColor = ColorStateList.valueOf(attribute.data);
                }
            }

            // If the attribute does not resolve, the ripple stays transparent.
            if (highlightColor != null) {
                rippleColor = highlightColor;
            }
            // The content is null, so only the ripple is drawn, clipped by the mask.
            return new RippleDrawable(rippleColor, null, mask);
        }

        /**
         * The inset is in pixels, applied equally on all four sides of the mask.
         */
        public static Drawable createRipple(Context context, int inset) {
            return buildRipple(context, inset);
        }
    }


}
