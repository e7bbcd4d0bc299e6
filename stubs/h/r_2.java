// Stand-in (stubs/) for the support library's tint-filter helper that TintHelper calls under a
// shortened name.
package h;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class r_2 {
    /** The default tint mode. */
    public static final PorterDuff.Mode b = PorterDuff.Mode.SRC_IN;

    public static PorterDuffColorFilter b(int color, PorterDuff.Mode mode) {
        return new PorterDuffColorFilter(color, mode);
    }
}
