package com.velnonia.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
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
        System.out.println(Screens.describe(start.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, start.setupLayout.getVisibility());
        assertEquals(View.GONE, start.loginLayout.getVisibility());

        start.newPasswordEdit.setText("abc");
        assertEquals(start.getString(R.string.weak_password), start.hintView.getText().toString());
        start.newPasswordEdit.setText("Tr0ub4dor&3");
        assertEquals(start.getString(R.string.superb_password), start.hintView.getText().toString());

        start.newPasswordEdit.setText("");
        start.createButton.performClick();
        assertEquals(start.getString(R.string.no_password), Screens.alert());

        start.newPasswordEdit.setText("Tr0ub4dor&3");
        start.confirmPasswordEdit.setText("Tr0ub4dor&4");
        start.createButton.performClick();
        assertEquals(start.getString(R.string.passwords_do_not_match), Screens.alert());
        assertEquals("", start.newPasswordEdit.getText().toString());
        assertEquals("", start.confirmPasswordEdit.getText().toString());

        start.newPasswordEdit.setText("Tr0ub4dor&3");
        start.confirmPasswordEdit.setText("Tr0ub4dor&3");
        start.createButton.performClick();
        assertTrue(start.isFinishing());
        assertEquals(SecurityUtils.hash("Tr0ub4dor&3"), PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("Hash", ""));
        assertTrue(new File(start.getFilesDir(), "safe.fps").isFile());

        MainActivity main = Screens.follow(start, MainActivity.class);
        assertEquals(4, main.listView.getAdapter().getCount());
        assertEquals("My Google email", main.entryStore.records.get(0).title);
        assertFalse(main.entryStore.records.get(3).footer.isEmpty());
    }
}
