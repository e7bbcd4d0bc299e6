// Stand-in (stubs/) for the support library's theme-colour helper that TintHelper calls under a
// shortened name: theme colours and the state sets of a colour list, read with framework calls.
package h;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public final class z0_2 {
    public static final int[] b_3 = {-android.R.attr.state_enabled};
    public static final int[] c = {android.R.attr.state_focused};
    public static final int[] d = {android.R.attr.state_pressed};
    public static final int[] e = {android.R.attr.state_checked};
    public static final int[] f = new int[0];

    /** The theme's colour for attr. */
    public static int c(Context ctx, int attr) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /** The theme's colour for attr at the theme's disabled alpha. */
    public static int b(Context ctx, int attr) {
        int color = c(ctx, attr);
        TypedValue value = new TypedValue();
        float alpha = ctx.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true) ? value.getFloat() : 0.5f;
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The theme's colour list for attr, or null when it has none. */
    public static ColorStateList d(Context ctx, int attr) {
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }
}
