// Stand-in (stubs/) for AndroidX Core's ContextCompat, served only in an AAR that Maven puts on no
// class path: the colour-list lookup that TintHelper calls, done with the framework call.
package androidx.core.content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ContextCompat {
    public static ColorStateList getColorStateList(Context ctx, int id) {
        return ctx.getColorStateList(id);
    }
}
