/*
 * Controls access to the safe. On first run it takes a master password and its confirmation,
 * stores the password's hash, and writes a safe file seeded with sample records. On later runs it
 * shows a login form that compares the hash of the typed password with the stored one.
 * AppSettings.firstTime sets passwordSet, which picks the layout and decides whether the menu
 * offers deleting the safe. While the new password is typed, afterTextChanged rates it and shows a
 * strength hint. Both success paths pass the plain password to MainActivity as the "passWord"
 * extra.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.records.AppSettings;
import app.records.BaseActivity;
import app.records.ConfirmClickListener;
import app.records.DismissClickListener;
import app.records.Record;
import app.records.RecordStore;

public class StartupActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    public Button unlockButton;
    public Button createButton;
    public TextView hintView;
    public TextView titleView;
    public EditText loginPasswordEdit;
    public EditText newPasswordEdit;
    public EditText confirmPasswordEdit;
    public LinearLayout setupLayout;
    public LinearLayout loginLayout;
    /**
     * True once a master password exists. Read in onCreate to choose the layout and in
     * onPrepareOptionsMenu for the delete item.
     */
    public boolean passwordSet;

    public AppSettings settings;

    /**
     * Activity initialisation
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SecurityUtils.secureWindow(this);
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set view layout
        setContentView(R.layout.startup);

        settings = new AppSettings(this);

        passwordSet = !this.settings.firstTime;

        // Fetch ui elements
        titleView = findViewById(R.id.textViewTitle);
        TextView subtitleView = findViewById(R.id.textViewSubtitle);
        hintView = findViewById(R.id.textViewHint);
        loginPasswordEdit = findViewById(R.id.editLoginPassword);
        newPasswordEdit = findViewById(R.id.editNewPassword);
        confirmPasswordEdit = findViewById(R.id.editConfirmPassword);
        setupLayout = findViewById(R.id.setupLayout);
        loginLayout = findViewById(R.id.loginLayout);
        unlockButton = findViewById(R.id.buttonUnlock);
        createButton = findViewById(R.id.buttonCreate);

        unlockButton.setOnClickListener(this);
        createButton.setOnClickListener(this);

        // Only the new-password field is rated; the confirmation field has no watcher.
        newPasswordEdit.addTextChangedListener(this);

        if (passwordSet) {
            // show the login UI
            setupLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.login_title));
            hintView.setVisibility(View.VISIBLE);
            // On the login screen the hint starts blank; in setup it is filled by
            // afterTextChanged.
            hintView.setText("");
        } else {
            // show the setup UI
            loginLayout.setVisibility(View.GONE);
            titleView.setText(getString(R.string.setup_title));

            // Before any safe exists, setup resets the temporary category filter to -1 and the
            // current item UUID to empty, and persists both.
            settings.tmpCategoryFilter = -1;
            settings.tmpCurrentItemUUID = "";
            settings.save();
        }
    }

    /**
     * Handle presses on input button spinner items
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Setup page create button pressed
        if (v == createButton) {
            String password = newPasswordEdit.getText().toString();
            String confirm = confirmPasswordEdit.getText().toString();
            // check password is not empty
            if (password.length() == 0) {
                // Only a zero-length password is rejected. It is not trimmed, so a password of
                // spaces passes.
                newPasswordEdit.requestFocus();
                this.showAlert(R.string.no_password);

                return;
            }
            // check password and confirmation match otherwise show alert
            if (!password.equals(confirm)) {
                // A mismatch clears both fields, so the password has to be entered twice again.
                newPasswordEdit.setText("");
                confirmPasswordEdit.setText("");
                newPasswordEdit.requestFocus();
                this.showAlert(R.string.passwords_do_not_match);

                return;
            }
            // no longer the first time
            AppSettings newSettings = new AppSettings(this);
            newSettings.firstTime = false;

            // hash and keep password
            newSettings.hash = SecurityUtils.hash(password);
            newSettings.save();
            Toast.makeText(this, getResources().getString(R.string.password_created), Toast.LENGTH_LONG)
                    .show();
            // create a new empty data set
            RecordStore recordStore = new RecordStore();
            // add some example data
            final String filepath = getFilesDir() + "/safe.fps";

            // Both lists are cleared before seeding, so the new safe holds exactly the four sample
            // records added below.
            recordStore.records.clear();
            recordStore.visibleRecords.clear();

            // add some dummy entries for default Account groups
            Record record = new Record();
            // The same Record variable is reassigned for each sample: three use kind 0 with groups
            // 0 and 1, and the last uses kind 1 with group 3.
            record.kind = 0;
            record.groupId = 0;
            record.title = "My Google email";
            record.username = "test@gmail.com";
            record.password = "12345678";
            record.url = "http://www.gmail.com";
            record.notes = "Used +30312345678 as confirmation mobile phone";
            recordStore.addRecord(record);

            record = new Record();
            record.kind = 0;
            record.groupId = 0;
            record.title = "My Hotmail email";
            record.username = "test@hotmail.com";
            record.password = "12345678";
            record.url = "http://www.hotmail.com";
            record.notes = "My very own email\nHope this works";
            recordStore.addRecord(record);

            record = new Record();
            record.kind = 0;
            record.groupId = 1;
            record.title = "Facebook account No.1";
            record.username = "test@facebook.com";
            record.password = "12345678";
            record.url = "http://www.facebook.com";
            record.notes = "Used test@hotmail com to register initially";
            recordStore.addRecord(record);

            // add some dummy entries for default Pin Groups
            record = new Record();
            record.kind = 1;
            record.groupId = 3;
            record.title = "My visa pin";
            record.notes = "1234";
            recordStore.addRecord(record);
            // Written once, after all four records are added, with the password just entered.
            recordStore.save(filepath, password);

            // start main activity
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("passWord", password);
            startActivity(i);
            finish();
        }
        // Login page unlock button pressed
        if (v == unlockButton) {
            // check the password hash
            boolean ok = false;
            String password = loginPasswordEdit.getText().toString();
            // compareTo returning 0 means the strings are equal. The stored hash is read from a
            // fresh AppSettings, so it reflects the latest saved value.
            if (SecurityUtils.hash(password).compareTo(new AppSettings(this).hash) == 0) {
                ok = true;
            }
            // password hash was ok?
            if (ok) {
                // start main activity

                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("passWord", password);
                startActivity(i);
                finish();
            } else {
                // incorrect password
                showAlert(R.string.wrong_password);
                // A wrong password clears the field and refocuses it, and the user stays on this
                // screen.
                loginPasswordEdit.setText("");
                loginPasswordEdit.requestFocus();
            }
        }
    }

    /**
     * Called as the text is changing
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Called as the text is changing
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Called after the text was changed
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Ratings 1 to 4 map to good, great, excellent and superb. Any other value, such as 0,
        // shows the weak hint.
        int result = SecurityUtils.passwordStrength(s.toString());
        String hint;
        switch (result) {
            case 1:
                hint = getString(R.string.good_password);
                break;
            case 2:
                hint = getString(R.string.great_password);
                break;
            case 3:
                hint = getString(R.string.excellent_password);
                break;
            case 4:
                hint = getString(R.string.superb_password);
                break;
            default:
                hint = getString(R.string.weak_password);
                break;
        }

        hintView.setText(hint);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.startup_menu, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The delete item is offered only on the login screen, once a safe exists.
        menu.findItem(R.id.action_delete_safe).setVisible(passwordSet);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;
            case R.id.action_help:
                // Help is consumed without any action.
                return true;
            case R.id.action_delete_safe:
                String alertMsg = getResources().getString(R.string.warning_delete_safe);
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getString(android.R.string.dialog_alert_title));
                alertDialog.setMessage(alertMsg);
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                // OK is wired to ConfirmClickListener with this activity, while cancel only
                // dismisses the dialog.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        getResources().getString(android.R.string.ok), new ConfirmClickListener(0, this));

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                        getResources().getString(android.R.string.cancel), new DismissClickListener(this));

                alertDialog.show();
                return true;
            default:
                // Items not handled here go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

}
