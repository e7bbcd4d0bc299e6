// Stand-in (stubs/) for AppCompat's ThemeUtils, whose state sets the served AppCompat keeps
// package-private: theme colours and the state sets of a colour list, read with framework calls.
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public final class ThemeUtils {
    public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];

    /** The theme's colour for attr. */
    public static int getThemeAttrColor(Context ctx, int attr) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** The theme's colour for attr at the theme's disabled alpha. */
    public static int getDisabledThemeAttrColor(Context ctx, int attr) {
        int color = getThemeAttrColor(ctx, attr);
        TypedValue value = new TypedValue();
        float alpha = ctx.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true) ? value.getFloat() : 0.5f;
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The theme's colour list for attr, or null when it has none. */
    public static ColorStateList getThemeAttrColorStateList(Context ctx, int attr) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }
}
