/*
 * Fills each list row from a Record: the title, then for kind 0 the username and either the
 * password or a mask, otherwise the trimmed notes, then a group icon and theme colours. Rows reuse
 * convertView when one is given. settings and storage must be assigned before the first getView
 * call.
 */
package app.records;

public final class RecordAdapter extends android.widget.ArrayAdapter<Record> {
    public AppSettings settings;
    public app.categories.CategoryStore storage;
    public final android.content.Context context;
    public final java.util.ArrayList<Record> records;

    public RecordAdapter(android.content.Context ctx, java.util.ArrayList<Record> items) {
        super(ctx, 2131492975, items);
        this.context = ctx;
        this.records = items;
    }

    @Override public final int getCount() { return records.size(); }
    @Override public final Record getItem(int i) { return records.get(i); }

    @Override
    public final android.view.View getView(int pos, android.view.View convertView, android.view.ViewGroup parent) {
        android.view.View v = convertView;
        if (v == null)
            v = ((android.view.LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE))
                .inflate(2131492975, parent, false);

        Record r = records.get(pos);
        android.widget.ImageView iconView = v.findViewById(2131296781);
        android.widget.TextView titleView = v.findViewById(2131296783);
        android.widget.TextView detailView = v.findViewById(2131296784);
        android.widget.TextView footerView = v.findViewById(2131296782);

        titleView.setText(r.title);
        if (r.kind == 0) {
            detailView.setText(context.getResources().getString(2131755135) + " " + r.username);
            // The password is shown in clear only when showPassword is set; otherwise a fixed
            // string resource follows the label instead.
            if (this.settings.showPassword)
                footerView.setText(context.getResources().getString(2131755134) + " " + r.password);
            else
                footerView.setText(context.getResources().getString(2131755134) + " " + context.getResources().getString(2131755133));
        } else {
            detailView.setText(r.notes.trim());
            footerView.setText("");
        }

        // Only group ids inside storage.icons change the icon; any other id leaves the image view
        // as it was.
        if (r.groupId >= 0 && r.groupId < this.storage.icons.length) {
            int iconIdx = this.storage.icons[r.groupId];
            // Icon indexes 0 to 11 pick from CategoryIconAdapter.iconIds; any other index, such as
            // 12 or -1, gets one fallback drawable.
            if (iconIdx >= 0 & iconIdx < 12)
                iconView.setImageResource(CategoryIconAdapter.iconIds[iconIdx]);
            else
                iconView.setImageResource(2131230869);
        }

        // Theme 1 sets a blue title with black detail and footer and returns. Themes 0 and 2 fall
        // through to white detail and footer. Any other value returns without touching colours.
        int theme = this.settings.themeId;
        if (theme != 0) {
            if (theme == 1) {
                titleView.setTextColor(android.graphics.Color.BLUE);
                detailView.setTextColor(android.graphics.Color.BLACK);
                footerView.setTextColor(android.graphics.Color.BLACK);
                return v;
            }
            if (theme != 2) return v;
        }
        detailView.setTextColor(android.graphics.Color.WHITE);
        footerView.setTextColor(android.graphics.Color.WHITE);
        return v;
    }
}
