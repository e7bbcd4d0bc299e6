// Stand-in (stubs/) for the support library's drawable manager that TintHelper calls under a
// shortened name.
package h;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class u0_2 {
    public Drawable f(Context ctx, int id) {
        return ctx.getDrawable(id);
    }
}
