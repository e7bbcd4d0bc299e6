/*
 * Changes the master password. As the new password is typed, afterTextChanged maps
 * SecurityUtils.passwordStrength to one of five labels. On save, onClick checks three things in
 * order: the hash of the current-password field must equal the hash held in AppSettings, the new
 * password must be non-empty, and it must match the confirmation. Only then is the new hash stored
 * and saved and the plain new password returned in the changedPassword extra with RESULT_OK. An
 * info dialog is then shown, and its OK button goes to ConfirmClickListener with code 1 and this
 * activity.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.records.AppSettings;
import app.records.ConfirmClickListener;
import app.records.IdleTimeoutActivity;

/**
 * @brief This activity let the user change the application's master password
 *
 */
public class ChangePasswordActivity extends IdleTimeoutActivity implements View.OnClickListener, TextWatcher {
    public AppSettings passwordStore;
    public Button saveButton,cancelButton;
    public TextView currentPasswordInput, newPasswordInput, confirmPasswordInput, strengthText;

    @Override
    public final void afterTextChanged(Editable s) {
        String msg;
        // Strength values 0 to 4 pick labels PwStr1 to PwStr5. Any other value falls back to the
        // weakest label, PwStr1.
        switch (SecurityUtils.passwordStrength(s.toString())) {
            case 0:
                msg = getResources().getString(R.string.PwStr1);
                break;
            case 1:
                msg = getResources().getString(R.string.PwStr2);
                break;
            case 2:
                msg = getResources().getString(R.string.PwStr3);
                break;
            case 3:
                msg = getResources().getString(R.string.PwStr4);
                break;
            case 4:
                msg = getResources().getString(R.string.PwStr5);
                break;
            default:
                msg = getResources().getString(R.string.PwStr1);
                break;
        }
        strengthText.setText(msg);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
            return;
        }
        if (v == saveButton) {
            String currentPassword = currentPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            String currentPasswordHash = SecurityUtils.hash(currentPassword);
            // compareTo is nonzero for any difference, so the typed password is accepted only if
            // its hash equals the stored one. On failure, only the current field is cleared.
            if (currentPasswordHash.compareTo(passwordStore.hash) != 0) {
                showAlert(R.string.wrong_current_password);
                currentPasswordInput.setText("");
                currentPasswordInput.requestFocus();
                return;
            }
            // The current password is checked first, so a wrong current password is reported even
            // when the new fields are also invalid.
            if (newPassword.length() == 0) {
                newPasswordInput.requestFocus();
                showAlert(R.string.new_password_empty);
                return;
            }
            if (!newPassword.equals(confirmPassword)) {
                // On a mismatch both new fields are cleared so the user retypes the pair.
                newPasswordInput.setText("");
                confirmPasswordInput.setText("");
                newPasswordInput.requestFocus();
                showAlert(R.string.password_mismatch);
                return;
            }
            String newPasswordHash = SecurityUtils.hash(newPassword);
            // The settings are saved before the result is set, so the stored hash is already the
            // new one when the caller handles the result.
            passwordStore.hash = newPasswordHash;
            passwordStore.save();
            Intent intent = new Intent();
            // The plain password goes back so that MainActivity's request 665 branch can re-save
            // the records file with it.
            intent.putExtra("changedPassword", newPassword);
            // setResult only records the result; it reaches the caller once the activity finishes,
            // which this method does not do itself.
            setResult(Activity.RESULT_OK, intent);
            String sFmt = getResources().getString(R.string.password_change_success);
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(android.R.string.dialog_alert_title));
            alertDialog.setMessage(sFmt);
            alertDialog.setIcon(android.R.drawable.ic_dialog_info);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    getResources().getString(android.R.string.ok),
                    new ConfirmClickListener(1, this));
            alertDialog.show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SecurityUtils.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.change_password_layout);

        // passwordStore supplies the stored hash that onClick compares against, and it receives
        // the new hash.
        passwordStore = new AppSettings(this);

        currentPasswordInput = findViewById(R.id.cp_txtCurrent);
        newPasswordInput = findViewById(R.id.cp_txtPassword);
        // Only the new-password field is watched, so the strength text describes that field alone.
        newPasswordInput.addTextChangedListener(this);
        confirmPasswordInput = findViewById(R.id.cp_txtConfirm);

        strengthText = findViewById(R.id.password_strengthtext);
        // The strength label stays empty until the first edit of the new password.
        strengthText.setText("");

        saveButton = findViewById(R.id.cp_btnSave);
        cancelButton = findViewById(R.id.cp_btnCancel);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
