/*
 * Builds Android tint colour lists and a tiled progress LayerDrawable. getIconTint maps a drawable
 * id to a ColorStateList. The list comes from a colour resource, a theme attribute, or
 * buildColorStateList. Groups of ids are held in the Object fields and matched through containsId.
 * createProgressDrawable turns two drawables into fixed-size bitmaps and stacks them as
 * background, secondary progress and progress layers. applyTint sets a colour filter on a mutated
 * drawable.
 */
package app.records;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public final class TintHelper {
    public int[] ids;
    /**
     * getIconTint casts accentIds, secondaryIds and tertiaryIds to int[], so each must hold an int
     * array before a lookup reaches its check.
     */
    public Object accentIds;
    public Object primaryIds;
    public Object trackIds;
    public Object secondaryIds;
    public Object tertiaryIds;

    /**
     * Linear scan; returns false for an empty array.
     */
    public static boolean containsId(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) if (ids[i] == id) return true;
        return false;
    }

    /**
     * Build a four-state ColorStateList: a themed disabled colour, two states composited
     * over {@code color}, and {@code color} itself.
     */
    public static android.content.res.ColorStateList buildColorStateList(android.content.Context ctx, int color) {
        // This theme colour is composited over color for the pressed and focused entries.
        int ts = ThemeUtils.getThemeAttrColor(ctx, 2130968801);
        int[] colors = {
            ThemeUtils.getDisabledThemeAttrColor(ctx, 2130968798),
            ColorUtils.compositeColors(ts, color),
            ColorUtils.compositeColors(ts, color),
            color
        };
        // ColorStateList picks the first state set that a view's state matches, so disabled wins
        // over pressed, and the empty set placed last acts as the default.
        int[][] states = {
            ThemeUtils.DISABLED_STATE_SET,
            ThemeUtils.PRESSED_STATE_SET, ThemeUtils.FOCUSED_STATE_SET, ThemeUtils.EMPTY_STATE_SET
        };
        return new android.content.res.ColorStateList(states, colors);
    }

    /**
     * Build a three-layer progress LayerDrawable from two drawables rendered at a fixed size.
     * 
     * @param drawables source of the layer drawables
     * @param ctx       Context for drawable loading
     * @param sizeRes   R.dimen id for the desired bitmap size
     * @return LayerDrawable with background, secondary progress and horizontally tiled progress layers,
     *         the two progress layers clipped from the start to their level
     */
    public static android.graphics.drawable.LayerDrawable createProgressDrawable(
            ResourceManagerInternal drawables, android.content.Context ctx, int sizeRes) {
        
        // Both bitmaps are rendered as squares of this pixel size.
        int size = ctx.getResources().getDimensionPixelSize(sizeRes);
        
        // Load or create background bitmap
        android.graphics.drawable.Drawable bgDrawable = drawables.getDrawable(ctx, 2131230823);
        android.graphics.drawable.BitmapDrawable bg;
        android.graphics.drawable.BitmapDrawable progress;
        // A BitmapDrawable already at size by size is reused as is; anything else is drawn into a
        // new ARGB_8888 bitmap of that size.
        if ((bgDrawable instanceof android.graphics.drawable.BitmapDrawable) && 
                bgDrawable.getIntrinsicWidth() == size && bgDrawable.getIntrinsicHeight() == size) {
            android.graphics.drawable.BitmapDrawable bd = (android.graphics.drawable.BitmapDrawable) bgDrawable;
            bg = bd;
            // The progress layer is a separate drawable over the same bitmap, so its tile mode
            // does not change the background layer.
            progress = new android.graphics.drawable.BitmapDrawable(bd.getBitmap());
        } else {
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(size, size, 
                    android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
            bgDrawable.setBounds(0, 0, size, size);
            bgDrawable.draw(canvas);
            bg = new android.graphics.drawable.BitmapDrawable(bmp);
            progress = new android.graphics.drawable.BitmapDrawable(bmp);
        }
        // Horizontal repeat lets the progress bitmap tile across a bar wider than one bitmap.
        progress.setTileModeX(android.graphics.Shader.TileMode.REPEAT);

        // Load or create secondary bitmap
        android.graphics.drawable.Drawable secDrawable = drawables.getDrawable(ctx, 2131230824);
        android.graphics.drawable.BitmapDrawable secondary;
        if ((secDrawable instanceof android.graphics.drawable.BitmapDrawable) && 
                secDrawable.getIntrinsicWidth() == size && secDrawable.getIntrinsicHeight() == size) {
            // A matching secondary drawable is used directly rather than copied.
            secondary = (android.graphics.drawable.BitmapDrawable) secDrawable;
        } else {
            android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(size, size, 
                    android.graphics.Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bmp);
            secDrawable.setBounds(0, 0, size, size);
            secDrawable.draw(canvas);
            secondary = new android.graphics.drawable.BitmapDrawable(bmp);
        }

        // Build LayerDrawable with layers
        android.graphics.drawable.LayerDrawable layers = 
                new android.graphics.drawable.LayerDrawable(new android.graphics.drawable.Drawable[] {
                    bg,
                    new android.graphics.drawable.ClipDrawable(secondary, android.view.Gravity.START, android.graphics.drawable.ClipDrawable.HORIZONTAL),
                    new android.graphics.drawable.ClipDrawable(progress, android.view.Gravity.START, android.graphics.drawable.ClipDrawable.HORIZONTAL)
                });
        // A ProgressBar looks its layers up by these standard ids, so layer order and ids must
        // match. Each ClipDrawable layer shows a share of its width from the start edge, set by
        // its level out of 10000; at level 5000 the left half shows.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        
        return layers;
    }

    /**
     * Apply a colour filter for {@code color} to the mutated drawable.
     */
    public static void applyTint(android.graphics.drawable.Drawable drawable, int color) {
        // mutate gives the drawable its own state, so the filter does not reach other drawables
        // sharing the same constant state.
        drawable.mutate().setColorFilter(
                AppCompatDrawableManager.getPorterDuffColorFilter(color, AppCompatDrawableManager.DEFAULT_MODE));
    }

    /**
     * Return a themed tint colour-list for a known resource id.
     */
    public android.content.res.ColorStateList getIconTint(android.content.Context ctx, int iconId) {
        // Returns null for any id not listed. Fixed ids are checked first, then the accent,
        // secondary and tertiary arrays in that order, so an id in more than one array takes the
        // earlier match.
        android.content.res.ColorStateList cs;
        if (iconId == 2131230780) {
            cs = ContextCompat.getColorStateList(ctx, 2131099816);
        } else if (iconId == 2131230826) {
            cs = ContextCompat.getColorStateList(ctx, 2131099819);
        } else if (iconId == 2131230825) {
            // Build from themed colours
            int[][] states = new int[3][];
            int[] colors = new int[3];
            android.content.res.ColorStateList textTint =
                    ThemeUtils.getThemeAttrColorStateList(ctx, 2130968851);
            // A stateful text colour list supplies its own disabled and default colours. Otherwise
            // a single theme colour is used with a derived disabled colour. Both branches give the
            // checked state the same theme colour.
            if (textTint != null && textTint.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = textTint.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(ctx, 2130968800);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = textTint.getDefaultColor();
            } else {
                int textColor = ThemeUtils.getThemeAttrColor(ctx, 2130968851);
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(ctx, 2130968851);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(ctx, 2130968800);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = textColor;
            }
            cs = new android.content.res.ColorStateList(states, colors);
        } else if (iconId == 2131230768) {
            int normalColor = ThemeUtils.getThemeAttrColor(ctx, 2130968798);
            cs = buildColorStateList(ctx, normalColor);
        } else if (iconId == 2131230762) {
            // With base 0, which is fully transparent, compositing leaves the pressed and focused
            // entries equal to the theme colour.
            cs = buildColorStateList(ctx, 0);
        } else if (iconId == 2131230767) {
            int accentColor = ThemeUtils.getThemeAttrColor(ctx, 2130968796);
            cs = buildColorStateList(ctx, accentColor);
        } else if (iconId == 2131230821 || iconId == 2131230822) {
            cs = ContextCompat.getColorStateList(ctx, 2131099818);
        } else if (containsId((int[]) accentIds, iconId)) {
            cs = ThemeUtils.getThemeAttrColorStateList(ctx, 2130968802);
        } else if (containsId((int[]) secondaryIds, iconId)) {
            cs = ContextCompat.getColorStateList(ctx, 2131099815);
        } else if (containsId((int[]) tertiaryIds, iconId)) {
            cs = ContextCompat.getColorStateList(ctx, 2131099814);
        } else if (iconId == 2131230818) {
            cs = ContextCompat.getColorStateList(ctx, 2131099817);
        } else {
            cs = null;
        }
        return cs;
    }
}
