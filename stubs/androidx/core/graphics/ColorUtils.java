// Stand-in (stubs/) for AndroidX Core's ColorUtils, served only in an AAR that Maven puts on no
// class path: the colour compositing that TintHelper calls.
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {
    /** fg drawn over bg ("source over"), as one colour. */
    public static int compositeColors(int fg, int bg) {
        int fa = Color.alpha(fg), ba = Color.alpha(bg);
        int a = 255 - (255 - fa) * (255 - ba) / 255;
        if (a == 0) return 0;
        return Color.argb(a,
                mix(Color.red(fg), fa, Color.red(bg), ba, a),
                mix(Color.green(fg), fa, Color.green(bg), ba, a),
                mix(Color.blue(fg), fa, Color.blue(bg), ba, a));
    }

    private static int mix(int fc, int fa, int bc, int ba, int a) {
        return (fc * fa * 255 + bc * ba * (255 - fa)) / (a * 255);
    }
}
