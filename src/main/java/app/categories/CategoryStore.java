package app.categories;

import android.content.Context;

import com.velnonia.safe.R;

/**
 * The eight category names and their icons (positions in CategoryIconAdapter.iconIds), read from
 * the Categories setting that MainActivity writes.
 */
public final class CategoryStore {
    public final Context context;
    public String[] names;
    public int[] icons;

    public CategoryStore(Context context) {
        this.context = context;
    }

    /**
     * Reads "@categories:" then "@iconids:", each followed by eight values that each end in
     * _@##@_. An empty or unreadable string gives the default names and icons 0 to 7.
     */
    public final void load(String data) {
        names = context.getResources().getStringArray(R.array.default_categories);
        icons = new int[]{0, 1, 2, 3, 4, 5, 6, 7};
        int iconsAt = data.indexOf("@iconids:");
        if (!data.startsWith("@categories:") || iconsAt < 0) return;
        String[] storedNames = data.substring("@categories:".length(), iconsAt).split("_@##@_");
        String[] storedIcons = data.substring(iconsAt + "@iconids:".length()).split("_@##@_");
        if (storedNames.length < 8 || storedIcons.length < 8) return;
        int[] parsedIcons = new int[8];
        try {
            for (int i = 0; i < 8; i++) parsedIcons[i] = Integer.parseInt(storedIcons[i]);
        } catch (NumberFormatException e) {
            return;
        }
        for (int i = 0; i < 8; i++) names[i] = storedNames[i];
        icons = parsedIcons;
    }
}
