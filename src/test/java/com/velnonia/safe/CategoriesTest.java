/*
 * Robolectric tests of the category screens: the filter dialog, the sort dialog, renaming a
 * category with a new icon, and CategoryStore's parsing of the saved "Categories" setting. Each
 * test starts from Screens.createSafe with the same master password and a list of four entries. It
 * then drives buttons and dialogs through pick, which reads the newest AlertDialog's rows, clicks
 * one and idles the main looper. Persistence is checked by reopening the list with Screens.unlock,
 * or by loading the setting into a fresh CategoryStore.
 */
package com.velnonia.safe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.categories.CategoryStore;
import app.records.CategoryIconAdapter;
import app.records.Record;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    static final String PASSWORD = "master key";

    /** Picks a row of the dialog on screen and returns the rows it offered. */
    static List<String> pick(int index) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The rows are copied before the click, so the returned list shows what the dialog offered
        // even after the click has acted.
        List<String> items = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) items.add(item.toString());
        dialog.clickOnItem(index);
        // Idling the main looper runs anything the click posted, so the caller's assertions see
        // the updated list, toast and status text.
        shadowOf(Looper.getMainLooper()).idle();
        return items;
    }

    @Test
    public void filterShowsOneCategoryThenAll() {
        MainActivity main = Screens.createSafe(PASSWORD);
        // sortButton opens the category filter. It offers "All categories" plus three categories
        // rather than all eight names, so row 3 here is PIN codes.
        main.sortButton.performClick();
        assertEquals(List.of("All categories", "Email", "Social networks", "PIN codes"), pick(3));
        assertEquals(List.of("My visa pin"), Screens.titles(main));
        assertEquals("Showing only PIN codes.", ShadowToast.getTextOfLatestToast());
        // The status reads visible count "of" total count in the category, with a leading space:
        // one PIN entry out of four.
        assertEquals(" 1 of 4 in PIN codes", main.statusText.getText().toString());

        main.sortButton.performClick();
        pick(0);
        assertEquals(4, Screens.titles(main).size());
        assertEquals(main.getString(R.string.all_categories_shown), ShadowToast.getTextOfLatestToast());
        // Row 0 clears the filter, and the status falls back to the plain count form.
        assertEquals(" 4 entries", main.statusText.getText().toString());
    }

    @Test
    public void sortOrdersByTitleOrCategoryAndAnEmptySafeToasts() {
        MainActivity main = Screens.createSafe(PASSWORD);
        // categoryFilterButton opens the two-row sort dialog. Row 1 orders alphabetically by
        // title, and row 0 orders by category, so the two Email entries come first and the PIN
        // entry comes last.
        main.categoryFilterButton.performClick();
        assertEquals(List.of("By category", "By title"), pick(1));
        assertEquals(List.of("Facebook account No.1", "My Google email", "My Hotmail email", "My visa pin"), Screens.titles(main));
        main.categoryFilterButton.performClick();
        pick(0);
        assertEquals(List.of("My Google email", "My Hotmail email", "Facebook account No.1", "My visa pin"), Screens.titles(main));

        // This deletes every entry through long-press and OK on row 0 until none remain. The
        // long-click listener gets a null row view, so only the position is used.
        while (!main.entryStore.records.isEmpty()) {
            main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, null, 0, 0);
            Screens.press(AlertDialog.BUTTON_POSITIVE);
        }
        main.categoryFilterButton.performClick();
        // With no entries there is nothing to sort, so a toast replaces the dialog.
        assertEquals(main.getString(R.string.no_cats), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedCategoryShowsEverywhereAndAfterARestart() {
        MainActivity main = Screens.createSafe(PASSWORD);
        // This menu item lists all eight names. The editor opens prefilled with the chosen name,
        // and the gallery sits at icon 3, the default icon for category 3.
        shadowOf(main).clickMenuItem(R.id.menu_edit_categoryname);
        assertEquals("PIN codes", pick(3).get(3));
        CategoriesActivity cancel = Screens.follow(main, CategoriesActivity.class);
        assertEquals("PIN codes", cancel.nameInput.getText().toString());
        assertEquals(3, cancel.iconGallery.getSelectedItemPosition());
        cancel.cancelButton.performClick();
        // Cancel must leave the name unchanged in MainActivity.
        Screens.finishInto(main, cancel);
        assertEquals("PIN codes", main.categories.names[3]);

        shadowOf(main).clickMenuItem(R.id.menu_edit_categoryname);
        pick(3);
        CategoriesActivity edit = Screens.follow(main, CategoriesActivity.class);
        // A name of only spaces is rejected with an alert, and the editor stays open for the valid
        // name below.
        edit.nameInput.setText("  ");
        edit.saveButton.performClick();
        assertEquals(edit.getString(R.string.enter_valid_cat), Screens.alert());
        edit.nameInput.setText("Cards");
        // Icon 9 lies outside the default range 0 to 7, so the change cannot be mistaken for a
        // default.
        edit.iconGallery.setSelection(9);
        edit.saveButton.performClick();
        Screens.finishInto(main, edit);

        // Unlocking again proves the new name and icon were stored. The row icon, the filter
        // dialog and the note editor's spinner and icon must all reflect them.
        main = Screens.unlock(PASSWORD);
        int pin = Screens.titles(main).indexOf("My visa pin");
        ImageView icon = Screens.row(main, pin).findViewById(R.id.row_icon);
        assertEquals(CategoryIconAdapter.iconIds[9], shadowOf(icon.getDrawable()).getCreatedFromResId());
        main.sortButton.performClick();
        assertEquals("Cards", pick(3).get(3));
        main.newNoteButton.performClick();
        NewNoteActivity note = Screens.follow(main, NewNoteActivity.class);
        note.categorySpinner.setSelection(3);
        assertEquals("Cards", note.categorySpinner.getSelectedItem());
        assertEquals(CategoryIconAdapter.iconIds[9], shadowOf(note.iconView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void categoryStoreReadsTheSettingBackOrFallsBackToTheDefaults() {
        MainActivity main = Screens.createSafe(PASSWORD);
        shadowOf(main).clickMenuItem(R.id.menu_edit_categoryname);
        pick(7);
        CategoriesActivity edit = Screens.follow(main, CategoriesActivity.class);
        edit.nameInput.setText("Travel");
        edit.iconGallery.setSelection(11);
        edit.saveButton.performClick();
        Screens.finishInto(main, edit);

        // A separate store reads back exactly what CategoriesActivity saved. Category 7 becomes
        // Travel with icon 11, and the other names and icons keep their defaults 0 to 6.
        CategoryStore store = new CategoryStore(RuntimeEnvironment.getApplication());
        store.load(PreferenceManager.getDefaultSharedPreferences(main).getString("Categories", ""));
        assertEquals("Travel", store.names[7]);
        assertEquals("Email", store.names[0]);
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 11}, store.icons);

        // These are three strings load must reject: an empty string lacking the "@categories:"
        // start, a string with only two names and two icons, and one with eight names whose second
        // icon "x" fails parseInt. Reusing the store also proves that load resets the earlier
        // Travel values.
        for (String unreadable : new String[]{"", "@categories:A_@##@_B_@##@_@iconids:1_@##@_2_@##@_",
                "@categories:A_@##@_B_@##@_C_@##@_D_@##@_E_@##@_F_@##@_G_@##@_H_@##@_@iconids:0_@##@_x_@##@_2_@##@_3_@##@_4_@##@_5_@##@_6_@##@_7_@##@_"}) {
            store.load(unreadable);
            assertEquals("Email", store.names[0]);
            assertEquals("Other", store.names[7]);
            assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 7}, store.icons);
        }
    }

    @Test
    public void filterAndSelectedEntryAreKeptWhenComingBack() {
        Screens.createSafe(PASSWORD);
        // The list is built from the intent StartupActivity started, and a controller is kept so
        // the screen can be paused, stopped and destroyed as when leaving the app.
        StartupActivity start = Screens.launch();
        start.loginPasswordEdit.setText(PASSWORD);
        start.unlockButton.performClick();
        ActivityController<MainActivity> list =
                Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        MainActivity main = list.get();
        main.sortButton.performClick();
        // This filters to Email and selects the second visible row, remembering its uuid.
        pick(1);
        main.listView.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        String selected = ((Record) main.listView.getSelectedItem()).uuid;
        list.pause().stop().destroy();

        MainActivity back = Screens.unlock(PASSWORD);
        // Idling runs any posted work, such as a restored selection, before checking that the
        // filter, the status and the selected entry came back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("My Google email", "My Hotmail email"), Screens.titles(back));
        assertEquals(" 2 of 4 in Email", back.statusText.getText().toString());
        assertEquals(selected, ((Record) back.listView.getSelectedItem()).uuid);
    }
}
