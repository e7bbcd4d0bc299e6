/*
 * Robolectric tests of the entry list and its editors. They check the row text and icons, add and
 * edit password entries and notes, and delete by long press. The helpers find a row by its title
 * among the displayed titles and click it at that position, and text reads one TextView from a
 * row. After each change, Screens.unlock reopens the safe to prove that the edit reached the
 * stored records, not only the adapter.
 */
package com.velnonia.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.records.CategoryIconAdapter;
import app.records.Record;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {
    static final String PASSWORD = "master key";

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int position(MainActivity main, String title) {
        // The result is -1 when no row has the title; the delete test relies on this.
        return Screens.titles(main).indexOf(title);
    }

    static void click(MainActivity main, String title) {
        int pos = position(main, title);
        // The position doubles as the item id passed to the click.
        main.listView.performItemClick(Screens.row(main, pos), pos, pos);
    }

    @Test
    public void listShowsEachEntryWithItsCategoryIconAndTheCount() {
        MainActivity main = Screens.createSafe(PASSWORD);
        // The status is a space followed by the formatted entry count for four entries.
        assertEquals(" " + main.getString(R.string.entry_count_msg, 4), main.statusText.getText().toString());

        View google = Screens.row(main, position(main, "My Google email"));
        assertEquals("Username: test@gmail.com", text(google, R.id.row_detail));
        // With ShowPass off, the footer masks the password; this stored password has eight
        // characters, as the unmasked check at the end shows.
        assertEquals("Password: ********", text(google, R.id.row_footer));
        ImageView icon = google.findViewById(R.id.row_icon);
        // The icon drawable is matched by resource id: category 0 maps to iconIds[0].
        assertEquals(CategoryIconAdapter.iconIds[0], shadowOf(icon.getDrawable()).getCreatedFromResId());

        View pin = Screens.row(main, position(main, "My visa pin"));
        // The PIN entry shows its text as the detail and has an empty footer.
        assertEquals("1234", text(pin, R.id.row_detail));
        assertEquals("", text(pin, R.id.row_footer));
        icon = pin.findViewById(R.id.row_icon);
        assertEquals(CategoryIconAdapter.iconIds[3], shadowOf(icon.getDrawable()).getCreatedFromResId());

        // commit writes the setting synchronously, so the reopened list reads ShowPass as true and
        // prints the password in clear.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("ShowPass", true).commit();
        main = Screens.unlock(PASSWORD);
        assertEquals("Password: 12345678", text(Screens.row(main, position(main, "My Google email")), R.id.row_footer));
    }

    @Test
    public void passwordEntryIsAddedAndEditedKeepingTheOldPair() {
        MainActivity main = Screens.createSafe(PASSWORD);
        main.newPasswordButton.performClick();
        NewPasswordEntryActivity add = Screens.follow(main, NewPasswordEntryActivity.class);
        // A new entry starts with the extra fields hidden, and saving without a title alerts and
        // keeps the screen open.
        assertEquals(View.GONE, add.extrasLayout.getVisibility());
        add.saveButton.performClick();
        assertEquals(add.getString(R.string.no_entry_title), Screens.alert());
        assertFalse(add.isFinishing());

        add.titleEdit.setText("Bank");
        add.categorySpinner.setSelection(2);
        add.usernameEdit.setText("alice");
        add.passwordEdit.setText("first");
        // The toggle reveals the URL and notes fields.
        add.toggleExtrasButton.performClick();
        assertEquals(View.VISIBLE, add.extrasLayout.getVisibility());
        add.urlEdit.setText("https://bank.example");
        add.notesEdit.setText("branch 12");
        add.saveButton.performClick();
        Screens.finishInto(main, add);
        assertEquals(main.getString(R.string.item_saved), ShadowToast.getTextOfLatestToast());
        // The added entry makes a fifth row.
        assertEquals(5, main.listView.getAdapter().getCount());

        click(main, "Bank");
        NewPasswordEntryActivity edit = Screens.follow(main, NewPasswordEntryActivity.class);
        assertEquals("alice", edit.usernameEdit.getText().toString());
        // An entry with extras opens with them shown. The info button stays invisible while the
        // entry has no earlier username and password.
        assertEquals(View.VISIBLE, edit.extrasLayout.getVisibility());
        assertEquals(View.INVISIBLE, edit.infoButton.getVisibility());
        edit.toggleExtrasButton.performClick();
        assertEquals(View.GONE, edit.extrasLayout.getVisibility());
        edit.passwordEdit.setText("second");
        edit.saveButton.performClick();
        Screens.finishInto(main, edit);
        // Saving an edit replaces the entry, so the row count stays at five.
        assertEquals(5, main.listView.getAdapter().getCount());

        main = Screens.unlock(PASSWORD);
        // The new entry is stored fifth, after the four created ones.
        Record bank = main.entryStore.records.get(4);
        assertEquals("second", bank.password);
        assertEquals(2, bank.groupId);
        assertEquals("https://bank.example", bank.url);
        // Changing the password keeps the previous pair at index 0 of the history arrays.
        assertEquals("alice", bank.oldUsernames[0]);
        assertEquals("first", bank.oldPasswords[0]);

        click(main, "Bank");
        edit = Screens.follow(main, NewPasswordEntryActivity.class);
        // Once a previous pair exists, the info button appears, and its dialog lists the old
        // username and password together.
        assertEquals(View.VISIBLE, edit.infoButton.getVisibility());
        edit.infoButton.performClick();
        String info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(info, info.contains("alice first"));
    }

    @Test
    public void noteIsAddedAndEdited() {
        MainActivity main = Screens.createSafe(PASSWORD);
        main.newNoteButton.performClick();
        NewNoteActivity add = Screens.follow(main, NewNoteActivity.class);
        // A title of only spaces counts as missing.
        add.titleEdit.setText("   ");
        add.saveButton.performClick();
        assertEquals(add.getString(R.string.no_title), Screens.alert());

        add.titleEdit.setText("Locker");
        add.notesEdit.setText("code 4711");
        add.categorySpinner.setSelection(5);
        add.saveButton.performClick();
        Screens.finishInto(main, add);
        assertEquals(5, main.listView.getAdapter().getCount());

        click(main, "Locker");
        NewNoteActivity edit = Screens.follow(main, NewNoteActivity.class);
        assertEquals("code 4711", edit.notesEdit.getText().toString());
        // The editor restores the spinner to the stored category, position 5.
        assertEquals(5, edit.categorySpinner.getSelectedItemPosition());
        edit.notesEdit.setText("code 0815");
        edit.saveButton.performClick();
        Screens.finishInto(main, edit);
        assertEquals("code 0815", text(Screens.row(main, position(main, "Locker")), R.id.row_detail));

        main = Screens.unlock(PASSWORD);
        assertEquals(5, main.entryStore.records.size());
        Record note = main.entryStore.records.get(4);
        // Notes are stored with kind 1.
        assertEquals(1, note.kind);
        assertEquals(5, note.groupId);
        assertEquals("code 0815", note.notes);
    }

    @Test
    public void longPressDeletesAnEntryAfterOk() {
        MainActivity main = Screens.createSafe(PASSWORD);
        int pos = position(main, "My visa pin");
        main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, Screens.row(main, pos), pos, pos);
        // The negative button cancels the delete, so all four rows stay.
        Screens.press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(4, main.listView.getAdapter().getCount());

        pos = position(main, "My visa pin");
        main.listView.getOnItemLongClickListener().onItemLongClick(main.listView, Screens.row(main, pos), pos, pos);
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, main.listView.getAdapter().getCount());
        // After OK, the title is gone from the displayed list and from the reopened safe.
        assertEquals(-1, position(main, "My visa pin"));

        main = Screens.unlock(PASSWORD);
        assertEquals(3, main.entryStore.records.size());
        // An unknown id gives null rather than an exception.
        assertNull(main.entryStore.findById("no such id"));
    }
}
