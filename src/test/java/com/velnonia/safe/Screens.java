package com.velnonia.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.records.Record;

/** Drives the app as a user would: the launcher, typed text, clicks and the screens they open. */
final class Screens {

    static StartupActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnonia.safe");
        return Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
    }

    /** Builds the activity that `from` started last, after checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the result of a finished screen back to the one that started it. */
    static void finishInto(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    static MainActivity createSafe(String password) {
        StartupActivity start = launch();
        start.newPasswordEdit.setText(password);
        start.confirmPasswordEdit.setText(password);
        start.createButton.performClick();
        return follow(start, MainActivity.class);
    }

    static MainActivity unlock(String password) {
        StartupActivity start = launch();
        start.loginPasswordEdit.setText(password);
        start.unlockButton.performClick();
        return follow(start, MainActivity.class);
    }

    /** The titles of the list rows, top to bottom. */
    static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.listView.getAdapter().getCount(); i++)
            titles.add(((Record) main.listView.getAdapter().getItem(i)).title);
        return titles;
    }

    /** The row view that the list shows at a position. */
    static View row(MainActivity main, int position) {
        return main.listView.getAdapter().getView(position, null, main.listView);
    }

    /** The options menu as the framework builds it when the user opens it. */
    static Menu menu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The message of the alert on screen, which is then closed with OK. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        press(AlertDialog.BUTTON_POSITIVE);
        return message;
    }

    /** Clicks a button of the latest dialog and lets its handler run. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a screen, one per line. */
    static String describe(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append(view.getClass().getSimpleName()).append(": ").append(text.getText())
                    .append(text.getText().length() == 0 && text.getHint() != null ? "[" + text.getHint() + "]" : "")
                    .append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(describe(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
