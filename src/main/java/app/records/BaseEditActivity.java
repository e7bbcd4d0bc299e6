/*
 * Base for edit screens: it applies the theme before the parent onCreate, loads the settings and
 * the category list, and reads from the intent whether the entry is new. Subclasses must supply
 * onClick.
 */
package app.records;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.categories.CategoryStore;
import app.security.SecurityUtils;

public abstract class BaseEditActivity extends IdleTimeoutActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public String[] categories;
    public boolean isNewEntry;
    public CategoryStore helper;
    public AppSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecurityUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        settings = new AppSettings(this);
        helper = new CategoryStore(this);
        helper.load(settings.categories);
        // A copy, so edits to categories leave helper.names unchanged.
        categories = helper.names.clone();
        isNewEntry = getIntent().getBooleanExtra("entryIsNew", false);
    }

    @Override
    public abstract void onClick(View view);
}
