/*
 * Robolectric tests of the menu screens and timers: changing the master password, saving or
 * cancelling options, the idle timeout, and the store links. Password checks rely on
 * SecurityUtils: strength labels follow passwordStrength, and the stored "Hash" setting is
 * compared with SecurityUtils.hash. Each test starts from Screens.createSafe and follows the
 * started activities in order. After option or password changes, the test continues in the new
 * MainActivity or StartupActivity that the old one started.
 */
package com.velnonia.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.security.SecurityUtils;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static final String PASSWORD = "master key";

    @Test
    public void changedMasterPasswordReencryptsTheSafeAndOpensIt() {
        MainActivity main = Screens.createSafe(PASSWORD);
        shadowOf(main).clickMenuItem(R.id.change_password);
        ChangePasswordActivity change = Screens.follow(main, ChangePasswordActivity.class);
        change.newPasswordInput.setText("abc");
        // "abc" is under six characters, so passwordStrength gives 0 and the label is PwStr1.
        // "Abcdef1!" scores 1 plus mixed case, digit and symbol, giving 4 and the label PwStr5;
        // the label index is one above the score.
        assertEquals(change.getString(R.string.PwStr1), change.strengthText.getText().toString());
        change.newPasswordInput.setText("Abcdef1!");
        assertEquals(change.getString(R.string.PwStr5), change.strengthText.getText().toString());

        change.currentPasswordInput.setText("guess");
        change.saveButton.performClick();
        assertEquals(change.getString(R.string.wrong_current_password), Screens.alert());
        // A wrong current password alerts and clears that field.
        assertEquals("", change.currentPasswordInput.getText().toString());

        change.currentPasswordInput.setText(PASSWORD);
        change.newPasswordInput.setText("");
        change.saveButton.performClick();
        assertEquals(change.getString(R.string.new_password_empty), Screens.alert());

        change.newPasswordInput.setText("new key");
        change.confirmPasswordInput.setText("new kex");
        change.saveButton.performClick();
        assertEquals(change.getString(R.string.password_mismatch), Screens.alert());
        // A mismatch clears both the new and confirm fields but keeps the current password.
        assertEquals("", change.newPasswordInput.getText().toString());
        assertEquals("", change.confirmPasswordInput.getText().toString());

        change.newPasswordInput.setText("new key");
        change.confirmPasswordInput.setText("new key");
        change.saveButton.performClick();
        assertEquals(change.getString(R.string.password_change_success), Screens.alert());
        // The stored hash is the 32-character MD5 hex of the new password.
        assertEquals(SecurityUtils.hash("new key"),
                PreferenceManager.getDefaultSharedPreferences(main).getString("Hash", ""));
        Screens.finishInto(main, change);

        // The app returns to the login screen. The old password is now refused, and the new one
        // opens all four records, so the file can only be read with the new key.
        StartupActivity login = Screens.follow(main, StartupActivity.class);
        assertEquals(View.VISIBLE, login.loginLayout.getVisibility());
        login.loginPasswordEdit.setText(PASSWORD);
        login.unlockButton.performClick();
        assertEquals(login.getString(R.string.wrong_password), Screens.alert());
        login.loginPasswordEdit.setText("new key");
        login.unlockButton.performClick();
        assertEquals(4, Screens.follow(login, MainActivity.class).entryStore.records.size());
    }

    @Test
    public void optionsAreSavedOrCancelledAndTheListFollowsThem() {
        MainActivity main = Screens.createSafe(PASSWORD);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // This menu item opens OptionsActivity.
        shadowOf(main).clickMenuItem(R.id.menu_categories);
        OptionsActivity cancelled = Screens.follow(main, OptionsActivity.class);
        cancelled.showPasswordCheck.setChecked(true);
        cancelled.randomButton.performClick();
        cancelled.cancelButton.performClick();
        assertTrue(cancelled.isFinishing());
        // Cancel finishes without writing anything, even after the checkbox and random button were
        // used.
        assertFalse(prefs.getBoolean("ShowPass", false));

        shadowOf(main).clickMenuItem(R.id.menu_categories);
        OptionsActivity options = Screens.follow(main, OptionsActivity.class);
        String oldHash = options.passwordView.getText().toString();
        options.randomButton.performClick();
        String newHash = options.passwordView.getText().toString();
        // The random value has 32 characters, the same length as SecurityUtils.hash output, and
        // differs from the previous one.
        assertEquals(32, newHash.length());
        assertNotEquals(oldHash, newHash);
        options.sortSpinner.setSelection(1);
        options.themeSpinner.setSelection(1);
        options.showPasswordCheck.setChecked(true);
        options.saveButton.performClick();
        assertEquals(main.getString(R.string.login_settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(newHash, prefs.getString("AdditionalHash", ""));
        assertEquals(1, prefs.getInt("SortOrder", 0));

        // Resuming after changed options finishes this list and starts a new MainActivity, so the
        // new theme is applied before the screen is built.
        main.onResume();
        assertTrue(main.isFinishing());
        MainActivity light = Screens.follow(main, MainActivity.class);
        TypedValue isLight = new TypedValue();
        light.getTheme().resolveAttribute(android.R.attr.isLightTheme, isLight, true);
        // Theme 1 selects the Material Light theme in applyTheme, so isLightTheme resolves to
        // nonzero.
        assertTrue(isLight.data != 0);
        // SortOrder 1 sorts by title, putting the Facebook entry first, and ShowPass now shows the
        // password in clear.
        assertEquals("Facebook account No.1", light.entryStore.visibleRecords.get(0).title);
        View row = Screens.row(light, 0);
        assertEquals("Password: 12345678", ((TextView) row.findViewById(R.id.row_footer)).getText().toString());
        // In the light theme the row title is drawn in opaque blue (ARGB 0xFF0000FF).
        assertEquals(0xFF0000FF, ((TextView) row.findViewById(R.id.row_title)).getCurrentTextColor());

        light.newPasswordButton.performClick();
        NewPasswordEntryActivity entry = Screens.follow(light, NewPasswordEntryActivity.class);
        assertEquals(entry.getColor(R.color.blue), entry.passwordEdit.getCurrentTextColor());
    }

    @Test
    public void fiveIdleMinutesCloseTheOpenScreensAndATouchPostponesThat() {
        MainActivity main = Screens.createSafe(PASSWORD);
        // Four idle minutes, a touch, and four more minutes make eight in total, yet nothing
        // closes, because the touch restarts the five-minute count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertFalse(main.isFinishing());

        main.newNoteButton.performClick();
        NewNoteActivity note = Screens.follow(main, NewNoteActivity.class);
        // Five untouched minutes close both the note editor and the list beneath it, and a fresh
        // launch asks for the password again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(note.isFinishing());
        assertTrue(main.isFinishing());

        assertEquals(View.VISIBLE, Screens.launch().loginLayout.getVisibility());
    }

    @Test
    public void aboutAndTheListLabelOpenTheStoreSearch() {
        MainActivity main = Screens.createSafe(PASSWORD);
        shadowOf(main).clickMenuItem(R.id.menu_about);
        AboutActivity about = Screens.follow(main, AboutActivity.class);
        // The name on the About screen opens a market search for the publisher.
        about.findViewById(R.id.about_name).performClick();
        Intent search = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("market://search?q=pub:Example Studio", search.getDataString());

        // No market app here, only a browser: the label falls back to the web store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Since no app handles the market scheme, the list's about button opens the web store
        // search instead.
        main.findViewById(R.id.aboutButton).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/search?q=Example+Studio"),
                shadowOf(main).getNextStartedActivity().getData());
    }
}
