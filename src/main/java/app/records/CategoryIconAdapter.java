/*
 * Supplies a fixed list of twelve icons, one ImageView per position. Items carry no data, so
 * getItem returns null and every id is 0.
 */
package app.records;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velnonia.safe.CategoriesActivity;

public final class CategoryIconAdapter extends BaseAdapter {
    public CategoriesActivity activity;

    /**
     * Positions follow this array's order, so reordering it changes which icon each position
     * shows.
     */
    public static final int[] iconIds = new int[]{
            2131230887,
            2131230888,
            2131230891,
            2131230892,
            2131230893,
            2131230894,
            2131230895,
            2131230896,
            2131230897,
            2131230898,
            2131230889,
            2131230890
    };

    @Override
    public final int getCount() {
        return iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View root, ViewGroup parent) {
        // A new ImageView is built on every call without reuse of root. activity must be set before
        // the adapter is shown.
        ImageView iv = new ImageView(activity);
        // position must be below iconIds.length, or this throws.
        iv.setImageResource(iconIds[position]);
        return iv;
    }
}
