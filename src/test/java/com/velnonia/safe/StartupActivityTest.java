/*
 * Drives the startup screen through the Screens helpers and checks what it leaves behind. A first
 * launch shows setup, rates the typed password, rejects empty or mismatched input with alerts,
 * then stores the password hash under "Hash", writes safe.fps and opens the main screen with four
 * records. Later tests first call createSafe, so the stored hash and file send the next launch
 * down the login path. The login menu can delete the safe, and the about screen opens from the
 * start menu.
 */
package com.velnonia.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.security.SecurityUtils;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void firstStartCreatesTheSafe() {
        StartupActivity start = Screens.launch();
        // Prints the visible texts of the whole window to the test output as a debugging aid;
        // nothing here is asserted.
        System.out.println(Screens.describe(start.getWindow().getDecorView()));
        // With no stored safe, only the setup layout is shown.
        assertEquals(View.VISIBLE, start.setupLayout.getVisibility());
        assertEquals(View.GONE, start.loginLayout.getVisibility());

        start.newPasswordEdit.setText("abc");
        // The hint follows each edit: "abc" is rated weak and the longer mixed password superb.
        assertEquals(start.getString(R.string.weak_password), start.hintView.getText().toString());
        start.newPasswordEdit.setText("Tr0ub4dor&3");
        assertEquals(start.getString(R.string.superb_password), start.hintView.getText().toString());

        start.newPasswordEdit.setText("");
        // An empty new password raises an alert; Screens.alert closes it with OK so the next click
        // can open a fresh one.
        start.createButton.performClick();
        assertEquals(start.getString(R.string.no_password), Screens.alert());

        start.newPasswordEdit.setText("Tr0ub4dor&3");
        start.confirmPasswordEdit.setText("Tr0ub4dor&4");
        start.createButton.performClick();
        assertEquals(start.getString(R.string.passwords_do_not_match), Screens.alert());
        // A mismatch clears both fields, which is why both are typed again below.
        assertEquals("", start.newPasswordEdit.getText().toString());
        assertEquals("", start.confirmPasswordEdit.getText().toString());

        start.newPasswordEdit.setText("Tr0ub4dor&3");
        start.confirmPasswordEdit.setText("Tr0ub4dor&3");
        start.createButton.performClick();
        // Success finishes the startup screen before MainActivity is followed.
        assertTrue(start.isFinishing());
        assertEquals(SecurityUtils.hash("Tr0ub4dor&3"), PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Hash", ""));
        assertTrue(new File(start.getFilesDir(), "safe.fps").isFile());

        MainActivity main = Screens.follow(start, MainActivity.class);
        // A new safe starts with four records; the first has this title and the fourth has notes.
        assertEquals(4, main.listView.getAdapter().getCount());
        assertEquals("My Google email", main.entryStore.records.get(0).title);
        assertFalse(main.entryStore.records.get(3).notes.isEmpty());
    }

    @Test
    public void laterStartUnlocksWithTheRightPasswordOnly() {
        // The safe made here is what makes the next launch hide setup and show the login title.
        Screens.createSafe("secret pass");
        StartupActivity start = Screens.launch();
        assertEquals(View.GONE, start.setupLayout.getVisibility());
        assertEquals(start.getString(R.string.login_title), start.titleView.getText().toString());

        start.loginPasswordEdit.setText("secret");
        start.unlockButton.performClick();
        // "secret" is a prefix of the real password, yet it is still refused: the field is cleared
        // and the screen stays open.
        assertEquals(start.getString(R.string.wrong_password), Screens.alert());
        assertEquals("", start.loginPasswordEdit.getText().toString());
        assertFalse(start.isFinishing());

        start.loginPasswordEdit.setText("secret pass");
        start.unlockButton.performClick();
        MainActivity main = Screens.follow(start, MainActivity.class);
        // The accepted password is kept in the static MainActivity.masterPassword.
        assertEquals("secret pass", MainActivity.masterPassword);
        assertEquals(4, main.listView.getAdapter().getCount());
    }

    @Test
    public void deleteSafeFromTheLoginMenuStartsOverAtSetup() {
        Screens.createSafe("secret pass");
        StartupActivity start = Screens.launch();
        // Delete is offered once a safe exists, while help is hidden on this screen.
        Menu menu = Screens.menu(start);
        assertTrue(menu.findItem(R.id.action_delete_safe).isVisible());
        assertFalse(menu.findItem(R.id.action_help).isVisible());

        shadowOf(start).clickMenuItem(R.id.action_delete_safe);
        // Cancelling the confirmation leaves the safe file in place.
        Screens.press(AlertDialog.BUTTON_NEGATIVE);
        File safe = new File(start.getFilesDir(), "safe.fps");
        assertTrue(safe.isFile());

        shadowOf(start).clickMenuItem(R.id.action_delete_safe);
        // Confirming removes the file and both preference keys, then starts StartupActivity again,
        // which shows setup without the delete item.
        Screens.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(safe.exists());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(start);
        assertFalse(prefs.contains("Hash"));
        assertFalse(prefs.contains("FirstTime"));

        StartupActivity again = Screens.follow(start, StartupActivity.class);
        assertEquals(View.VISIBLE, again.setupLayout.getVisibility());
        assertFalse(Screens.menu(again).findItem(R.id.action_delete_safe).isVisible());
    }

    @Test
    public void aboutOpensFromTheStartMenuAndCloses() {
        StartupActivity start = Screens.launch();
        // About needs no safe, so it is reached from a first launch.
        shadowOf(start).clickMenuItem(R.id.action_about);
        AboutActivity about = Screens.follow(start, AboutActivity.class);
        assertNotNull(about.findViewById(R.id.about_name));
        about.closeButton.performClick();
        assertTrue(about.isFinishing());
    }
}
