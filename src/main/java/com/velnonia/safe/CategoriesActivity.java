/*
 * Edits one category's name and icon for a caller that starts it for a result. onCreate reads the
 * extras category, id and icon_id, puts the name in the text field and selects the icon position
 * in a gallery backed by CategoryIconAdapter. On save, the trimmed name, the unchanged id and the
 * gallery's selected position are returned under the same keys with RESULT_OK. MainActivity's
 * request 666 branch reads exactly these keys to rewrite one category slot. Cancel finishes
 * without setting a result.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import app.records.CategoryIconAdapter;
import app.records.IdleTimeoutActivity;

/**
 * @brief This activity let the user edit a category
 */
public class CategoriesActivity extends IdleTimeoutActivity implements View.OnClickListener {
    public Button saveButton, cancelButton;
    public EditText nameInput;
    public Gallery iconGallery;

    public String initialCategory;
    public int categoryId;
    public int initialIconId;

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            finish();
            return;
        }
        if (v == saveButton) {
            Intent intent = new Intent();
            String category = nameInput.getText().toString().trim();
            // A name of only spaces trims to empty, so "   " is rejected and the activity stays
            // open.
            if (category.length() == 0) {
                showAlert(R.string.enter_valid_cat);
                return;
            }
            intent.putExtra("category", category);
            // The id comes back unchanged from onCreate so the caller knows which slot to
            // overwrite.
            intent.putExtra("id", categoryId);
            // The icon id is the gallery position, so it only has meaning against the order of
            // CategoryIconAdapter's items.
            intent.putExtra("icon_id", iconGallery.getSelectedItemPosition());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        SecurityUtils.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.categories_layout);

        initialCategory = getIntent().getStringExtra("category");
        // Missing extras default to 0, so a caller that omits id gets id 0 back on save.
        categoryId = getIntent().getIntExtra("id", 0);
        initialIconId = getIntent().getIntExtra("icon_id", 0);

        saveButton = findViewById(R.id.category_save_btn);
        cancelButton = findViewById(R.id.category_cancel_btn);

        nameInput = findViewById(R.id.category_text);
        iconGallery = findViewById(R.id.category_gallery);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        nameInput.requestFocus();
        nameInput.setText(initialCategory);

        CategoryIconAdapter categoryIconAdapter = new CategoryIconAdapter();
        categoryIconAdapter.activity = this;
        iconGallery.setAdapter(categoryIconAdapter);
        // initialIconId is used as a gallery position, matching how onClick returns the position
        // as icon_id.
        iconGallery.setSelection(initialIconId);

        // Focus ends on the cancel button, because this later request takes focus away from
        // nameInput.
        cancelButton.requestFocus();
    }
}
