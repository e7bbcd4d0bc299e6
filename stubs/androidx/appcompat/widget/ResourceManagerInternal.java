// Stand-in (stubs/) for AppCompat's ResourceManagerInternal, served only in an AAR that Maven puts
// on no class path: drawables loaded with the framework call.
package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceManagerInternal {
    public Drawable getDrawable(Context ctx, int id) {
        return ctx.getDrawable(id);
    }
}
