/*
 * Shows and edits the stored app settings: an additional hash string, list sort order, theme id
 * and show-password flag. They are loaded through AppSettings when the screen is created and
 * written back only when save is pressed. The random button replaces the additional-hash text with
 * the hash of a freshly drawn random number. Cancel closes without writing anything.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.security.SecureRandom;

import app.records.AppSettings;
import app.records.IdleTimeoutActivity;

/**
 * Implementation of options screen
 */
public class OptionsActivity extends IdleTimeoutActivity implements View.OnClickListener {
    public Button cancelButton;
    public Button saveButton;
    public ImageButton randomButton;
    public Spinner sortSpinner;
    public Spinner themeSpinner;
    public TextView passwordView;
    public CheckBox showPasswordCheck;
    /**
     * Loaded once in onCreate; its fields are changed only in the save branch, just before save()
     * persists them.
     */
    public AppSettings settings;

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SecurityUtils.secureWindow(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.options);
        settings = new AppSettings(this);
        sortSpinner = findViewById(R.id.spinnerSort);
        themeSpinner = findViewById(R.id.spinnerTheme);
        showPasswordCheck = findViewById(R.id.checkShow);
        passwordView = findViewById(R.id.textAdditionalPassword);
        randomButton = findViewById(R.id.buttonRandom);
        cancelButton = findViewById(R.id.buttonOptionsCancel);
        saveButton = findViewById(R.id.buttonSave);

        // fill in existing values
        passwordView.setText(settings.additionalHash);
        // The stored sortOrder and themeId are used directly as spinner positions. Save reads them
        // back with getSelectedItemId, so whatever number is stored must be a valid position in
        // each spinner's list.
        sortSpinner.setSelection(settings.sortOrder);

        themeSpinner.setSelection(settings.themeId);
        showPasswordCheck.setChecked(settings.showPassword);

        // register button listeners
        randomButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    /**
     * Respond to button clicks
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
        } else if (v == randomButton) {
            // Builds a string from the decimal text of a random double in [0, 1), for example
            // "0.7351…", and puts its hash in the field. Nothing is stored until save.
            passwordView.setText(SecurityUtils.hash("" + new SecureRandom().nextDouble()));
        } else if (v == saveButton) {
            // Changes are persisted only here, in the order copy fields, save, confirm with a
            // toast, then close.
            settings.additionalHash = passwordView.getText().toString();
            settings.sortOrder = (int) sortSpinner.getSelectedItemId();
            settings.themeId = (int) themeSpinner.getSelectedItemId();
            settings.showPassword = showPasswordCheck.isChecked();
            settings.save();
            this.showToast(R.string.login_settings_saved);
            finish();
        }
    }
}
