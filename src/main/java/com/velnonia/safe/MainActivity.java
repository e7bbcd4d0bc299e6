/*
 * Runs the main list of password and note records. onCreate loads safe.fps from the app's files
 * directory with the master password from the launch intent's passWord extra, then binds
 * entryStore.visibleRecords to the list. Taps open NewNoteActivity or NewPasswordEntryActivity,
 * and onActivityResult applies each result by request code: 665 password change, 666 category
 * edit, 667 and 668 new and edited note, 669 and 670 new and edited password entry. Each record
 * change saves the file, clears a filter that would hide the record, refreshes the status text and
 * scrolls to it. The lifecycle methods carry the category filter and the selected record through
 * settings.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import app.categories.CategoryStore;

import app.tasks.DeferredAction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.records.ActionClickListener;
import app.records.AppSettings;
import app.records.ConfirmClickListener;
import app.records.DismissClickListener;
import app.records.IdleTimeoutActivity;
import app.records.MainDialogListener;
import app.records.Record;
import app.records.RecordAdapter;
import app.records.RecordStore;
import app.records.TintHelper;

import java.util.ArrayList;

/**
 * Main app activity
 *
 */
public class MainActivity extends IdleTimeoutActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    // Master password
    public static String masterPassword = "";

    // Path of the opened file
    public String filePath;

    // Application settings
    public AppSettings settings;

    // Categories list
    public CategoryStore categories;

    // Simple tool to select a category
    public TintHelper categoryPicker;

    // List of entries in the currently opened file
    public RecordStore entryStore;

    // List view that displays the entries
    public ListView listView;

    // Adapter used to populate the 'listView'
    public RecordAdapter entryAdapter;

    // Category id used in the filter
    public int selectedCategory;

    // Settings value watched for changes that require a restart
    public int lastThemeId;

    // Buttons and text views
    public Button newPasswordButton, newNoteButton, menuButton,
            categoryFilterButton, sortButton;
    /**
     * Filled by refreshList with either an empty-file message or record counts.
     */
    public TextView statusText;

    // The entry visible to the user that has been long pressed
    public Record longPressedEntry;

    // position to use while scrolling the items list
    public int scrollTarget;

    @Override
    public final void onCreate(Bundle bundle) {

        SecurityUtils.applyTheme(this);

        super.onCreate(bundle);

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // Screens under 320 pixels on the shorter side drop the title bar. Window features must be
        // requested before setContentView, hence this order.
        if (Math.min(point.x, point.y) < 320)
            requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main_layout);

        filePath = getFilesDir() + "/safe.fps";
        // getExtras must be non-null and carry passWord. The value goes into a static field shared
        // by every instance of this class.
        masterPassword = getIntent().getExtras().getString("passWord");

        settings = new AppSettings(this);

        entryStore = new RecordStore();

        // lastThemeId holds the theme id seen at start; onResume restarts the activity when it
        // changes.
        lastThemeId = settings.themeId;

        categoryPicker = new TintHelper();
        categoryPicker.accentIds = this;

        // Nine slots: slot 0 for the all-categories item plus up to eight categories, as the sort
        // button handler fills them.
        categoryPicker.ids = new int[9];
        // This list is reused for the sort dialog's labels and cleared each time that dialog
        // opens.
        categoryPicker.tertiaryIds = new ArrayList<CharSequence>();

        categoryPicker.trackIds = this;

        newPasswordButton = findViewById(R.id.newPasswordButton);
        newPasswordButton.setOnClickListener(this);

        newNoteButton = findViewById(R.id.newNoteButton);
        newNoteButton.setOnClickListener(this);

        menuButton = findViewById(R.id.optionsButton);
        menuButton.setOnClickListener(this);

        categoryFilterButton = findViewById(R.id.filterCatButton);
        categoryFilterButton.setOnClickListener(this);

        sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(this);

        statusText = findViewById(R.id.statusTextLabel);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        categories = new CategoryStore(this);
        // settings.categories holds the string that the request 666 branch of onActivityResult
        // writes.
        categories.load(settings.categories);

        // -1 means no category filter, both here and in settings.tmpCategoryFilter.
        selectedCategory = -1;

        // If loading fails, the user is alerted and the file at filePath is left as it was.
        try {
            entryStore.load(filePath, masterPassword);
        } catch (Throwable th) {
            showAlert(R.string.something_went_wrong);
        }

        // The mapping is inverted: sortOrder 0 selects mode 1 and 1 selects mode 0. Any other
        // value leaves the store's default mode.
        switch (settings.sortOrder) {
            case 0:
                entryStore.setSortMode(1);
                break;
            case 1:
                entryStore.setSortMode(0);
                break;
        }

        TextView aboutLabel = findViewById(R.id.aboutButton);
        // This is the same listener class as on the about screen, with code 1 here instead of 0.
        aboutLabel.setOnClickListener(new ActionClickListener(this, 1));

        // The click handlers index entryStore.visibleRecords by list position, so they rely on
        // this adapter showing that list in the same order.
        entryAdapter = new RecordAdapter(getApplicationContext(), entryStore.visibleRecords);
        entryAdapter.settings = settings;
        entryAdapter.storage = categories;

        listView.setAdapter(entryAdapter);

        // Widens the existing divider by one pixel.
        listView.setDividerHeight(listView.getDividerHeight() + 1);

        refreshList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onItemClick(AdapterView<?> v, View item, int pos, long id) {
        if (v == listView) {
            // Open the entry for editing
            Record entry = entryStore.visibleRecords.get(pos);
            if (entry == null)
                return;
            // Kind 1 opens the note editor under request 668 and kind 0 the password editor under
            // 670; other kinds do nothing.
            switch (entry.kind) {
                case 1:
                    Intent intent = new Intent(this, NewNoteActivity.class);
                    intent.putExtra("entryIsNew", false);
                    intent.putExtra("uuid", entry.uuid);
                    intent.putExtra("title", entry.title);
                    intent.putExtra("notes", entry.notes);
                    intent.putExtra("categoryId", entry.groupId);
                    startActivityForResult(intent, 668);
                    break;
                case 0:
                    intent = new Intent(this,
                            NewPasswordEntryActivity.class);
                    intent.putExtra("entryIsNew", false);
                    intent.putExtra("uuid", entry.uuid);
                    intent.putExtra("title", entry.title);
                    intent.putExtra("categoryId", entry.groupId);
                    intent.putExtra("username", entry.username);
                    intent.putExtra("password", entry.password);
                    intent.putExtra("url", entry.url);
                    intent.putExtra("notes", entry.notes);
                    // Three history pairs go out as u0/p0 to u2/p2, so oldUsernames and
                    // oldPasswords need at least three slots.
                    intent.putExtra("u0", entry.oldUsernames[0]);
                    intent.putExtra("p0", entry.oldPasswords[0]);
                    intent.putExtra("u1", entry.oldUsernames[1]);
                    intent.putExtra("p1", entry.oldPasswords[1]);
                    intent.putExtra("u2", entry.oldUsernames[2]);
                    intent.putExtra("p2", entry.oldPasswords[2]);
                    startActivityForResult(intent, 670);
                    break;
            }
        }
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> v, View item,
                                         int position, long id) {
        if (v == listView) {
            //Confirm entry deletion
            longPressedEntry = entryStore.visibleRecords.get(position);
            // longPressedEntry keeps the record the dialog is about. OK goes to MainDialogListener
            // with this activity and code 2, and cancel goes to DismissClickListener with code 3.
            if (longPressedEntry != null) {
                String iFmt = getString(R.string.delete_x_confirmation);
                // The record title fills the format's placeholder.
                String msg = String.format(iFmt, longPressedEntry.title);
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .create();
                alertDialog.setTitle(getString(android.R.string.dialog_alert_title));
                alertDialog.setMessage(msg);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        getResources().getString(android.R.string.ok),
                        new MainDialogListener(this, 2));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        getResources().getString(android.R.string.cancel),
                        new DismissClickListener(3));
                alertDialog.show();
            }
        }
        // Returning true marks the long press as handled, so it is not also taken as a click.
        return true;
    }

    //Handles option menu's clicks
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_categories:
                startActivity(new Intent(this, OptionsActivity.class));
                return true;
            case R.id.change_password:
                // Request 665 is handled in onActivityResult, which re-saves the file and
                // relaunches the app.
                startActivityForResult(new Intent(this,
                        ChangePasswordActivity.class), 665);
                return true;
            case R.id.menu_edit_categoryname:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // A copy of the names is listed, and the chosen index goes to MainDialogListener
                // with code 1.
                String[] mStringArray = categories.names.clone();
                builder.setTitle(getString(R.string.edit_category_name));
                builder.setItems(mStringArray, new MainDialogListener(this,
                        1));
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            case R.id.menu_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The selected uuid, or an empty string when nothing is selected, lets onStart scroll back
        // to the same record; onStart skips the scroll on an empty string.
        Record entry = (Record) listView.getSelectedItem();
        if (entry != null)
            settings.tmpCurrentItemUUID = entry.uuid;
        else
            settings.tmpCurrentItemUUID = "";
        settings.save();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Settings are reread so values saved while this activity was in the background take
        // effect.
        settings.load();
        int i = settings.themeId;
        // The theme changed in settings. lastThemeId is updated first, then the activity restarts
        // with the same intent so onCreate applies the new theme.
        if (lastThemeId != i) {
            lastThemeId = i;
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // Redraws visible rows, whose adapter reads settings.
        listView.invalidateViews();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // tmpCategoryFilter is written by onStop; -1 leaves the current filter as it is.
        int i = settings.tmpCategoryFilter;
        String s = settings.tmpCurrentItemUUID;
        if (i != -1) {
            selectedCategory = i;
            entryStore.filterGroup = i;
            entryStore.applyFilter();
        }
        refreshList();
        // This is the uuid saved in onPause, empty when nothing was selected.
        if (s.length() > 0)
            scrollToEntry(s);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Saves the filter so the next onStart restores it.
        settings.tmpCategoryFilter = selectedCategory;
        settings.save();
    }

    // Clears the category filter unless it is unset or already shows the given category
    public final void clearFilterUnless(int categoryId) {
        int current = selectedCategory;
        if (current == -1)
            return;
        if (current == categoryId)
            return;
        // Example: with category 3 filtered, saving a record in category 5 clears the filter so
        // the record is visible; saving into category 3 keeps the filter.
        selectedCategory = -1;
        entryStore.filterGroup = -1;
        entryStore.applyFilter();
    }

    /**
     * scrolls the list view to the specified entry
     *
     * @param uuid uuid of the entry of interest
     */
    public final void scrollToEntry(String uuid) {
        if (uuid.length() == 0)
            return;
        // Returns early for an empty uuid or one that no record has.
        if (entryStore.findById(uuid) == null)
            return;
        // Scroll until the target entry is visible
        for (int i = 0; i < listView.getCount(); i++) {
            // Positions are searched one by one. A record hidden by the filter is not in the list,
            // so nothing is scrolled for it.
            Record entry = (Record) listView.getItemAtPosition(i);
            if (entry == null)
                continue;
            if (entry.uuid.equals(uuid)) {
                // scrollTarget holds the found position for the posted DeferredAction, built with
                // code 8 and this activity.
                scrollTarget = i;
                // Create Runnable Action
                Runnable myAction = new DeferredAction(8, this);
                // Post so the list can complete its layout first
                listView.post(myAction);
                break;
            }
        }
    }

    //refresh list view and update status text
    public final void refreshList() {
        entryAdapter.notifyDataSetChanged();
        listView.invalidateViews();
        // There are three outcomes: no records at all, an unfiltered total, or a filtered count
        // with the category name. Example: 12 records with category 2 showing 4 give count 4,
        // total 12 and names[2].
        if (entryStore.records.isEmpty()) {
            statusText.setText(" " + getString(R.string.no_items_msg));
            return;
        }
        int totalEntries = entryStore.records.size();
        if (selectedCategory == -1) {
            // Without a filter, only the total count is shown.
            statusText.setText(String.format(" " + getResources().getString(2131755260), totalEntries));
            return;
        }
        // selectedCategory must be a valid index into names here.
        String categoryName = categories.names[selectedCategory];
        int count = entryStore.visibleRecords.size();
        if (selectedCategory != -1)
            statusText.setText(String.format(" " + getString(R.string.filter_status_label_msg), count,
                    totalEntries, categoryName));
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode,
                                       Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Only RESULT_OK results are acted on, so cancelled editors change nothing.
        if (responseCode == RESULT_OK && requestCode == 666) {
            String newName = intent.getStringExtra("category");
            int id = intent.getIntExtra("id", 0);

            // id picks the slot to overwrite, and the icon defaults to 0 when absent.
            categories.names[id] = newName;
            categories.icons[id] = intent.getIntExtra("icon_id", 0);

            showToast(R.string.category_changed);
            //Save new categories
            String categoriesData = "@categories:";
            // Only slots 0 to 7 are written. Example: names A and B start the string as
            // @categories:A_@##@_B_@##@_, then @iconids: follows with the eight icon ids, each
            // also followed by _@##@_.
            for (int i = 0; i < 8; i++) {
                categoriesData = new StringBuilder(categoriesData).append(categories.names[i]).append("_@##@_").toString();
            }
            String iconsData = "@iconids:";
            for (int i = 0; i < 8; i++) {
                iconsData = new StringBuilder(iconsData).append(categories.icons[i]).append("_@##@_").toString();
            }
            // This is the string that onCreate passes to categories.load on the next start.
            settings.categories = categoriesData + iconsData;
            settings.save();
            refreshList();
        } else if (responseCode == RESULT_OK && requestCode == 665) {
            masterPassword = intent.getStringExtra("changedPassword");
            // The file is re-saved with the new password before the relaunch, so the file matches
            // the hash that ChangePasswordActivity stored.
            entryStore.save(filePath, masterPassword);
            expired = true;

            Context context = getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            // Relaunches the app's launch activity in a task, clearing activities above it if it
            // is already running there.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        } else if (responseCode == RESULT_OK && requestCode == 667) { // new note

            Record note = new Record();
            // Notes are kind 1, and scrollToEntry later finds the new record by its uuid.
            note.kind = 1;
            note.title = intent.getExtras().getString("title");
            note.notes = intent.getExtras().getString("notes");
            note.groupId = intent.getExtras().getInt("categoryId");

            // Add entry
            entryStore.addRecord(note);

            showToast(R.string.item_saved);

            // The file is saved after each change with the current master password.
            entryStore.save(filePath, masterPassword);

            // The filter is cleared before refreshList and scrollToEntry, so the counts and the
            // list search both include this record.
            clearFilterUnless(note.groupId);
            refreshList();
            scrollToEntry(note.uuid);
        } else if (responseCode == RESULT_OK && requestCode == 668) { // modify note
            String uuid = intent.getExtras().getString("uuid");
            Record note = entryStore.findById(uuid);
            // An unknown uuid ends here, with nothing changed or saved.
            if (note == null)
                return;

            note.title = intent.getExtras().getString("title");
            note.kind = 1;
            note.notes = intent.getExtras().getString("notes");
            note.groupId = intent.getExtras().getInt("categoryId");

            showToast(R.string.item_saved);

            entryStore.save(filePath, masterPassword);

            clearFilterUnless(note.groupId);

            refreshList();

            scrollToEntry(note.uuid);
        } else if (responseCode == RESULT_OK && requestCode == 669) { // Add password
            // entry
            Record entry = new Record();
            // Password entries are kind 0, and their history slots are not set here.
            entry.kind = 0;
            entry.title = intent.getExtras().getString("title");
            entry.notes = intent.getExtras().getString("notes");
            entry.groupId = intent.getExtras().getInt("categoryId");
            entry.username = intent.getExtras().getString("username");
            entry.password = intent.getExtras().getString("password");
            entry.url = intent.getExtras().getString("url"); // URL

            // Add entry
            entryStore.addRecord(entry);

            showToast(R.string.item_saved);

            entryStore.save(filePath, masterPassword);

            clearFilterUnless(entry.groupId);
            refreshList();
            scrollToEntry(entry.uuid);
        } else if (responseCode == RESULT_OK && requestCode == 670) {

            // modify entry
            String uuid = intent.getExtras().getString("uuid");
            Record entry = entryStore.findById(uuid);
            if (entry == null)
                return;
            entry.kind = 0;
            entry.title = intent.getExtras().getString("title");
            entry.notes = intent.getExtras().getString("notes");
            entry.groupId = intent.getExtras().getInt("categoryId");
            // The stored and returned usernames and passwords must be non-null for the comparison
            // below.
            String username = intent.getExtras().getString("username");
            String password = intent.getExtras().getString("password");

            //If the username or password has been changed
            boolean pwChanged = !(entry.username.compareTo(username) == 0
                    & entry.password.compareTo(password) == 0);

            //If the username or password has been changed, keep the old pair in oldUsernames and
            //oldPasswords
            if (pwChanged) {
                String shiftedUsername;
                String shiftedPassword;
                // Slot 1 moves to 2 and slot 0 to 1, dropping the old slot 2; the previous pair
                // then fills slot 0. Example: oldUsernames [a, b, c] with old username D become
                // [D, a, b].
                for (int i = 2; i > 0; i--) {
                    shiftedUsername = "" + entry.oldUsernames[i - 1];
                    shiftedPassword = "" + entry.oldPasswords[i - 1];
                    entry.oldUsernames[i] = shiftedUsername;
                    entry.oldPasswords[i] = shiftedPassword;
                }
                entry.oldUsernames[0] = entry.username;
                entry.oldPasswords[0] = entry.password;
            }

            // If neither value changed, the history is left alone and these assignments keep the
            // same values.
            entry.username = username;
            entry.password = password;
            entry.url = intent.getExtras().getString("url");

            showToast(R.string.item_saved);

            entryStore.save(filePath, masterPassword);

            clearFilterUnless(entry.groupId);

            refreshList();

            scrollToEntry(entry.uuid);
        }
    }

    public void onClick(View v) {
        // Open the options menu
        if (v == menuButton) {
            openOptionsMenu();
            return;
        } else if (v == sortButton) {
            // accentIds was set to this activity in onCreate, so the cast yields this.
            MainActivity activity = (MainActivity) categoryPicker.accentIds;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            categoryPicker.primaryIds = categories;
            categoryPicker.secondaryIds = entryStore;
            ArrayList<CharSequence> array = (ArrayList<CharSequence>) categoryPicker.tertiaryIds;
            array.clear();
            array.add(activity.getResources().getString(R.string.all_categories_label));
            // first item shows all categories
            int[] ids = categoryPicker.ids;
            ids[0] = -1;
            int i = 0;
            int idx = 1;
            // following items are the categories in use
            while (i < 8) {
                if (((RecordStore) categoryPicker.secondaryIds).hasGroup(i)) {
                    array.add(((CategoryStore) categoryPicker.primaryIds).names[i]);
                    ids[idx] = i;
                    idx++;
                }
                i++;
            }
            CharSequence charSequence[] = array
                    .toArray(new CharSequence[array.size()]);
            builder.setTitle(activity.getResources().getString(R.string.sort_category));
            // The choice goes to ConfirmClickListener with code 2 and the picker, which now holds
            // the categories, the store, the labels and the ids.
            builder.setItems(charSequence, new ConfirmClickListener(2, categoryPicker));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // show returns before the user picks, so this refresh runs on the current state.
            refreshList();
        } else if (v == categoryFilterButton) {
            // Filter by category
            if (!entryStore.records.isEmpty()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String[] itemsArray = new String[]{getString(R.string.show_only_x_entries), getString(R.string.show_everything)};

                builder.setTitle(getString(R.string.select_category));
                builder.setItems(itemsArray,
                        new MainDialogListener(this, 0));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                refreshList();
            } else
                showToast(R.string.no_cats);

        }

        // The menu branch returns; the sort and filter branches fall through to these checks,
        // which do not match their views.
        if (v == newNoteButton) {
            // Open activity for note creation
            Intent intent = new Intent(this, NewNoteActivity.class);
            intent.putExtra("entryIsNew", true);
            // 667 and 669 are the create codes, while 668 and 670 from onItemClick are the edit
            // codes.
            startActivityForResult(intent, 667);
            return;
        }

        if (v == newPasswordButton) {
            // Open activity for password entry creation
            Intent intent = new Intent(this, NewPasswordEntryActivity.class);
            intent.putExtra("entryIsNew", true);
            startActivityForResult(intent, 669);
            return;
        }

    }
}
