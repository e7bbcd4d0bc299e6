/*
 * Keeps the app's preferences as plain fields, filled from the default SharedPreferences by load()
 * and written back by save(). Callers change the fields directly and must call save() to keep the
 * changes. load() overwrites any changes that were not saved.
 */
package app.records;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.SecureRandom;

import app.security.SecurityUtils;

public final class AppSettings {
    public final SharedPreferences prefs;
    public boolean firstTime;
    public String hash;
    public String categories;
    public boolean showPassword;
    public int sortOrder;
    public String additionalHash;
    public int tmpCategoryFilter;
    public String tmpCurrentItemUUID;
    public int themeId;

    public AppSettings(BaseActivity activity) {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        load();
    }

    public final void load() {
        SharedPreferences s = prefs;
        // Defaults apply when a key is absent: first run true, empty strings, sort order 0, theme
        // 0 and no category filter (-1).
        firstTime = s.getBoolean("FirstTime", true);
        hash = s.getString("Hash", "");
        categories = s.getString("Categories", "");
        showPassword = s.getBoolean("ShowPass", false);
        additionalHash = s.getString("AdditionalHash", "");
        sortOrder = s.getInt("SortOrder", 0);
        // A missing or malformed value is replaced by a freshly generated 32-character hash.
        if (additionalHash.length() != 32) {
            // The new value stays only in memory until save() writes it, so each load before then
            // produces a different one.
            additionalHash = SecurityUtils.hash("" + new SecureRandom().nextDouble());
        }
        themeId = s.getInt("ThemeId", 0);
        tmpCategoryFilter = s.getInt("TmpCategoryFilter", -1);
        tmpCurrentItemUUID = s.getString("TmpCurrentItemUUID", "");
    }

    public final void save() {
        SharedPreferences.Editor e = prefs.edit();
        e.putBoolean("FirstTime", firstTime);
        e.putString("Hash", hash);
        e.putString("Categories", categories);
        e.putBoolean("ShowPass", showPassword);
        e.putInt("SortOrder", sortOrder);
        e.putString("AdditionalHash", additionalHash);
        e.putInt("ThemeId", themeId);
        e.putInt("TmpCategoryFilter", tmpCategoryFilter);
        e.putString("TmpCurrentItemUUID", tmpCurrentItemUUID);
        // commit() writes synchronously and blocks until the preferences are stored.
        e.commit();
    }
}
