/*
 * Edits a password record, returning title, category, username, password, url and notes to the
 * caller as intent extras rather than saving them. In edit mode it also reads three
 * username/password pairs (u0/p0 to u2/p2) from the intent. These pairs are never edited here,
 * only listed read-only in a dialog behind the info button. The url and notes fields sit in a
 * collapsible panel that setExtrasVisible opens and closes. The password text colour follows the
 * "ThemeId" preference, and the category selection drives updateIcon.
 */
package com.velnonia.safe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import app.records.BaseEditActivity;
import app.records.CategoryIconAdapter;
import app.records.DismissClickListener;

public class NewPasswordEntryActivity extends BaseEditActivity {
    public EditText titleEdit;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText notesEdit;
    public EditText urlEdit;
    public Spinner categorySpinner;
    public Button saveButton;
    public Button cancelButton;
    public Button extraButton;
    public Button toggleExtrasButton;
    public ImageView iconView;
    public ImageButton infoButton;
    public RelativeLayout extrasLayout;
    /**
     * uuid identifies the edited record and goes back unchanged on save. u0 to u2 and p0 to p2
     * hold up to three extra username/password pairs, stay empty for new entries, and are used
     * only for the info button and its dialog.
     */
    public String uuid = "", u0 = "", u1 = "", u2 = "", p0 = "", p1 = "", p2 = "";

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_password_entry);

        titleEdit = findViewById(R.id.editTitle);
        usernameEdit = findViewById(R.id.editUsername);
        passwordEdit = findViewById(R.id.editPassword);
        urlEdit = findViewById(R.id.editUrl);
        notesEdit = findViewById(R.id.editNotes);
        categorySpinner = findViewById(R.id.categorySpinner);
        iconView = findViewById(R.id.categoryIcon);
        infoButton = findViewById(R.id.infomationBtn);
        extrasLayout = findViewById(R.id.extras_layout);
        saveButton = findViewById(R.id.saveButton);
        cancelButton = findViewById(R.id.buttonCancel);
        extraButton = findViewById(R.id.buttonExtra);
        toggleExtrasButton = findViewById(R.id.buttonExtras);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        toggleExtrasButton.setOnClickListener(this);

        // The icon and info views also route to onClick, which compares the clicked view against
        // each field.
        iconView.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        // init category spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(spinnerArrayAdapter);
        categorySpinner.setOnItemSelectedListener(this);

        // A new entry clears every field, hides the extra and info buttons, and starts with the
        // optional panel collapsed.
        if (isNewEntry) { // new entry layout
            setTitle(R.string.new_password_entry_title);
            // hide extra and information buttons
            extraButton.setVisibility(View.INVISIBLE);
            infoButton.setVisibility(View.INVISIBLE);
            // set hints for new entries
            titleEdit.setHint(R.string.enter_the_name_of_this_service);
            titleEdit.setText("");
            usernameEdit.setText("");
            passwordEdit.setText("");
            urlEdit.setText("");
            urlEdit.setHint("http://");
            notesEdit.setText("");
            setExtrasVisible(false);
        } else { // editing record
            extraButton.setVisibility(View.INVISIBLE);
            // change title
            setTitle(R.string.edit_password_entry_title);
            // fill existing entry data
            titleEdit.setText(getIntent().getStringExtra("title"));
            // A missing "categoryId" extra selects position 0.
            categorySpinner.setSelection(getIntent().getIntExtra("categoryId", 0));
            titleEdit.setText(getIntent().getStringExtra("title"));
            usernameEdit.setText(getIntent().getStringExtra("username"));
            passwordEdit.setText(getIntent().getStringExtra("password"));
            urlEdit.setHint("http://");
            urlEdit.setText(getIntent().getStringExtra("url"));
            notesEdit.setText(getIntent().getStringExtra("notes"));

            // The optional panel opens only when url or notes has content. For example, url "" and
            // notes "abc" gives k = 3 and the panel is shown, while both empty gives 0 and it
            // stays collapsed.
            int k = getIntent().getStringExtra("url").length() + getIntent().getStringExtra("notes").length();
            if (k == 0) {
                setExtrasVisible(false);

            } else {
                setExtrasVisible(true);
            }

            uuid = getIntent().getStringExtra("uuid");

            // Each pair value is trimmed, so whitespace-only values count as empty in the length
            // sum below and in the info dialog.
            u0 = getIntent().getStringExtra("u0").trim();
            p0 = getIntent().getStringExtra("p0").trim();

            u1 = getIntent().getStringExtra("u1").trim();
            p1 = getIntent().getStringExtra("p1").trim();

            u2 = getIntent().getStringExtra("u2").trim();
            p2 = getIntent().getStringExtra("p2").trim();

            int j = u0.length() + p0.length() + u1.length() + p1.length() + u2.length() + p2.length();

            // The info button appears when any of the six trimmed values is non-empty, and stays
            // invisible otherwise.
            if (j > 0) {
                infoButton.setVisibility(View.VISIBLE);
            } else {
                infoButton.setVisibility(View.INVISIBLE);
            }
        }

        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Theme id 1 gives a blue password; 0 and any unrecognised id give green.
        switch (mPreferences.getInt("ThemeId", 0)) {
            case 0:
                passwordEdit.setTextColor(getResources().getColor(R.color.green));
                break;
            case 1:
                passwordEdit.setTextColor(getResources().getColor(R.color.blue));
                break;
            default:
                passwordEdit.setTextColor(getResources().getColor(R.color.green));
                break;
        }

        updateIcon();
    }

    /**
     * Handle presses on input button spinner items
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // cancel button pressed? then finish this activity
        if (v == cancelButton) {
            finish();
            return;
        }

        // Opens the category dropdown. Execution continues, but no later branch matches the icon
        // view.
        if (v == iconView) {
            categorySpinner.performClick();
        }

        // save button pressed? then finish this activity
        if (v == saveButton) {
            // check title is not empty
            if (titleEdit.getText().toString().trim().length() == 0) {
                // no title so focus on that field
                titleEdit.requestFocus();
                // A title that trims to empty keeps the activity open with focus on the title
                // field.
                this.showAlert(R.string.no_entry_title);
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("title", titleEdit.getText().toString().trim());
            intent.putExtra("categoryId", (int) this.categorySpinner.getSelectedItemId());
            intent.putExtra("username", usernameEdit.getText().toString().trim());
            // The password is trimmed like the other fields, so spaces typed at either end are not
            // returned.
            intent.putExtra("password", passwordEdit.getText().toString().trim());
            intent.putExtra("notes", notesEdit.getText().toString().trim());
            intent.putExtra("url", urlEdit.getText().toString().trim());

            intent.putExtra("uuid", uuid);

            setResult(Activity.RESULT_OK, intent);
            finish();
            // Returns after finishing so the info and toggle checks are skipped.
            return;
        }

        if (v == infoButton) {
            // The message starts with the information string and adds one "username password" line
            // per non-empty pair, each followed by a blank line. Example: u0 "admin" and p0 ""
            // appends "admin ????????", while a pair with both parts empty is skipped.
            String information = getString(R.string.information);

            if (u0.length() + p0.length() > 0) {
                information += emptyToPlaceholder(u0) + " " + emptyToPlaceholder(p0) + "\n\n";
            }

            if (u1.length() + p1.length() > 0) {
                information += emptyToPlaceholder(u1) + " " + emptyToPlaceholder(p1) + "\n\n";
            }

            if (u2.length() + p2.length() > 0) {
                information += emptyToPlaceholder(u2) + " " + emptyToPlaceholder(p2) + "\n\n";
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // get the App Name using the package manager.
            final Context c = getApplicationContext();
            final PackageManager pm = c.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }

            final String applicationName = (String) (applicationInfo != null ? pm.getApplicationLabel(applicationInfo)
                    : "");

            // setCancelable(false) stops the back key from closing the dialog, so it is closed
            // through its OK button.
            alertDialogBuilder.setTitle(applicationName).setMessage(information).setCancelable(false)
                    .setIcon(android.R.drawable.ic_dialog_info).setPositiveButton(
                            getResources().getString(android.R.string.ok), new DismissClickListener(1))
                    .create().show();
        }

        if (v == toggleExtrasButton) {
            // GONE means collapsed, so the toggle opens it; VISIBLE, or anything else, collapses
            // it.
            if (extrasLayout.getVisibility() == View.GONE) {
                setExtrasVisible(true);
            } else {
                setExtrasVisible(false);
            }
        }
    }


    /**
     * Update the category icon
     */
    public final void updateIcon() {
        if (iconView == null) {
            return;
        }

        // Same mapping as the note editor: position 5, for example, shows
        // CategoryIconAdapter.iconIds[helper.icons[5]].
        int position = (int) this.categorySpinner.getSelectedItemId();
        // Only positions 0 to 7 are looked up in helper.icons. Any other value shows the
        // default icon.
        if (position >= 0 & position < 8) {
            int i = helper.icons[position];
            iconView.setImageResource(CategoryIconAdapter.iconIds[i]);

        }

        else {
            iconView.setImageResource(R.drawable.default_icon);
        }
    }

    /**
     * Spinner selection callback
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        updateIcon();
    }

    /**
     * Spinner selection callback
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // not used
    }

    /**
     * Keeps the toggle label matched to the panel state. Hiding uses GONE rather than INVISIBLE,
     * so the collapsed panel takes no layout space, and the toggle handler checks for exactly
     * GONE.
     */
    public final void setExtrasVisible(boolean enabled) {
        if (enabled) {
            toggleExtrasButton.setText(R.string.hide_optional_fields);
            extrasLayout.setVisibility(View.VISIBLE);
        } else {
            toggleExtrasButton.setText(R.string.show_optional_fields);
            extrasLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces an empty string with a fixed run of question marks, so an unset half of a pair
     * still shows in the dialog; other values pass through. The value must not be null, as
     * length() is called on it.
     */
    public static String emptyToPlaceholder(String value) {
        if (value.length() == 0)
            return "????????";
        else
            return value;
    }
}
