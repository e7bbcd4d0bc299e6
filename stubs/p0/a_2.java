// Stand-in (stubs/) for the support library's resource helper that TintHelper calls under a
// shortened name.
package p0;

import android.content.Context;
import android.content.res.ColorStateList;

public final class a_2 {
    public static ColorStateList v(Context ctx, int id) {
        return ctx.getColorStateList(id);
    }
}
