package app.records;

import h.r_2;
import h.u0_2;
import h.z0_2;

public final class TintHelper {
    public int[] ids;
    public Object accentIds;
    public Object primaryIds;
    public Object trackIds;
    public Object secondaryIds;
    public Object tertiaryIds;

    public static boolean containsId(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) if (ids[i] == id) return true;
        return false;
    }

    /**
     * Build a four-state ColorStateList: a themed disabled colour, two states composited
     * over {@code color}, and {@code color} itself.
     */
    public static android.content.res.ColorStateList buildColorStateList(android.content.Context ctx, int color) {
        int ts = z0_2.c(ctx, 2130968801);
        int[] colors = {
            z0_2.b(ctx, 2130968798),
            w.a_2.b(ts, color),
            w.a_2.b(ts, color),
            color
        };
        int[][] states = {
            z0_2.b_3,
            z0_2.d, z0_2.c, z0_2.f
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
            u0_2 drawables, android.content.Context ctx, int sizeRes) {
        
        int size = ctx.getResources().getDimensionPixelSize(sizeRes);
        
        // Load or create background bitmap
        android.graphics.drawable.Drawable bgDrawable = drawables.f(ctx, 2131230823);
        android.graphics.drawable.BitmapDrawable bg;
        android.graphics.drawable.BitmapDrawable progress;
        if ((bgDrawable instanceof android.graphics.drawable.BitmapDrawable) && 
                bgDrawable.getIntrinsicWidth() == size && bgDrawable.getIntrinsicHeight() == size) {
            android.graphics.drawable.BitmapDrawable bd = (android.graphics.drawable.BitmapDrawable) bgDrawable;
            bg = bd;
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
        progress.setTileModeX(android.graphics.Shader.TileMode.REPEAT);

        // Load or create secondary bitmap
        android.graphics.drawable.Drawable secDrawable = drawables.f(ctx, 2131230824);
        android.graphics.drawable.BitmapDrawable secondary;
        if ((secDrawable instanceof android.graphics.drawable.BitmapDrawable) && 
                secDrawable.getIntrinsicWidth() == size && secDrawable.getIntrinsicHeight() == size) {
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
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.secondaryProgress);
        layers.setId(2, android.R.id.progress);
        
        return layers;
    }

    /**
     * Apply a colour filter for {@code color} to the mutated drawable.
     */
    public static void applyTint(android.graphics.drawable.Drawable drawable, int color) {
        drawable.mutate().setColorFilter(
                r_2.b(color, r_2.b));
    }

    /**
     * Return a themed tint colour-list for a known resource id.
     */
    public android.content.res.ColorStateList getIconTint(android.content.Context ctx, int iconId) {
        android.content.res.ColorStateList cs;
        if (iconId == 2131230780) {
            cs = p0.a_2.v(ctx, 2131099816);
        } else if (iconId == 2131230826) {
            cs = p0.a_2.v(ctx, 2131099819);
        } else if (iconId == 2131230825) {
            // Build from themed colours
            int[][] states = new int[3][];
            int[] colors = new int[3];
            android.content.res.ColorStateList textTint =
                    z0_2.d(ctx, 2130968851);
            if (textTint != null && textTint.isStateful()) {
                states[0] = z0_2.b_3;
                colors[0] = textTint.getColorForState(states[0], 0);
                states[1] = z0_2.e;
                colors[1] = z0_2.c(ctx, 2130968800);
                states[2] = z0_2.f;
                colors[2] = textTint.getDefaultColor();
            } else {
                int textColor = z0_2.c(ctx, 2130968851);
                states[0] = z0_2.b_3;
                colors[0] = z0_2.b(ctx, 2130968851);
                states[1] = z0_2.e;
                colors[1] = z0_2.c(ctx, 2130968800);
                states[2] = z0_2.f;
                colors[2] = textColor;
            }
            cs = new android.content.res.ColorStateList(states, colors);
        } else if (iconId == 2131230768) {
            int normalColor = z0_2.c(ctx, 2130968798);
            cs = buildColorStateList(ctx, normalColor);
        } else if (iconId == 2131230762) {
            cs = buildColorStateList(ctx, 0);
        } else if (iconId == 2131230767) {
            int accentColor = z0_2.c(ctx, 2130968796);
            cs = buildColorStateList(ctx, accentColor);
        } else if (iconId == 2131230821 || iconId == 2131230822) {
            cs = p0.a_2.v(ctx, 2131099818);
        } else if (containsId((int[]) accentIds, iconId)) {
            cs = z0_2.d(ctx, 2130968802);
        } else if (containsId((int[]) secondaryIds, iconId)) {
            cs = p0.a_2.v(ctx, 2131099815);
        } else if (containsId((int[]) tertiaryIds, iconId)) {
            cs = p0.a_2.v(ctx, 2131099814);
        } else if (iconId == 2131230818) {
            cs = p0.a_2.v(ctx, 2131099817);
        } else {
            cs = null;
        }
        return cs;
    }
}
