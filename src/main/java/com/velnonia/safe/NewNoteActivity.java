/*
 * Edits a single note (title, notes and category) and returns the values to the caller as intent
 * extras instead of storing them itself. onCreate binds the views and fills the category spinner
 * from the inherited categories list. It then uses the inherited isNewEntry flag to show either
 * blank hints or the values passed in the launching intent. onClick checks that the title is not
 * blank, then finishes with RESULT_OK and an intent carrying title, notes, categoryId and uuid.
 * The spinner's selection drives updateIcon, which onCreate also calls once at the end.
 */
package com.velnonia.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import app.records.BaseEditActivity;
import app.records.CategoryIconAdapter;

public class NewNoteActivity extends BaseEditActivity {
    public EditText titleEdit;
    public EditText notesEdit;
    public Spinner categorySpinner;
    public ImageView iconView;
    public Button saveButton;
    public Button cancelButton;
    public Button extraButton;
    /**
     * Stays empty for a new note. In edit mode it takes the "uuid" extra, and save returns it
     * unchanged so the result refers to the same record.
     */
    public String uuid = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_note_entry);

        titleEdit = findViewById(R.id.editTitle);
        notesEdit = findViewById(R.id.editNote);
        categorySpinner = findViewById(R.id.categorySpinner);
        saveButton = findViewById(R.id.saveButton);
        cancelButton = findViewById(R.id.buttonCancel);
        extraButton = findViewById(R.id.buttonExtra);
        iconView = findViewById(R.id.categoryIcon);

        // All four clickable views share this activity as listener, and onClick tells them apart
        // by comparing references.
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        extraButton.setOnClickListener(this);
        iconView.setOnClickListener(this);
        // init category spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);
        // ArrayAdapter reports an item's id as its position, so getSelectedItemId later yields the
        // index into categories, which is what gets saved as categoryId.
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(spinnerArrayAdapter);
        categorySpinner.setOnItemSelectedListener(this);

        // The extra button is made invisible in both branches, so it never shows on this screen.
        if (isNewEntry) {
            // hide extra button
            extraButton.setVisibility(View.INVISIBLE);

            // set hints for new entries
            titleEdit.setHint(R.string.type_a_title_for_this_note);
            notesEdit.setHint(R.string.type_your_note_text_here);
            setTitle(R.string.new_note_entry_title);
        } else { // editing record
            extraButton.setVisibility(View.INVISIBLE);
            // change title
            setTitle(R.string.edit_note_entry_title);
            // fill existing entry data
            titleEdit.setText(getIntent().getStringExtra("title"));
            notesEdit.setText(getIntent().getStringExtra("notes"));
            // A missing "categoryId" extra falls back to 0, the first category in the list.
            int k = getIntent().getIntExtra("categoryId", 0);
            categorySpinner.setSelection(k);
            uuid = getIntent().getStringExtra("uuid");

        }

        // Shows the icon for the initial selection without waiting for a spinner callback.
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

        // Tapping the icon opens the spinner dropdown. There is no return, but the save check
        // below cannot match the icon view, so nothing else runs.
        if (v == iconView) {
            categorySpinner.performClick();
        }

        if (v == saveButton) {

            // check title is not empty
            if (titleEdit.getText().toString().trim().length() == 0) {
                // no title so focus on that field
                titleEdit.requestFocus();
                // A blank title blocks saving: "   " trims to length 0, so focus moves to the
                // title, an alert is shown and the activity stays open.
                this.showAlert(R.string.no_title);
                return;
            }

            Intent intent = new Intent();
            // Title and notes are trimmed before they are returned, so leading and trailing spaces
            // are dropped.
            intent.putExtra("title", titleEdit.getText().toString().trim());
            intent.putExtra("notes", notesEdit.getText().toString().trim());
            intent.putExtra("categoryId", (int) this.categorySpinner.getSelectedItemId());
            intent.putExtra("uuid", uuid);
            // The caller receives RESULT_OK only through this path; cancel finishes without
            // setting a result.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Update the category icon
     */
    public final void updateIcon() {
        // Returns without doing anything while the icon view has not been bound.
        if (iconView == null) {
            return;
        }

        // Example: selected position 2 shows CategoryIconAdapter.iconIds[helper.icons[2]], a
        // two-step lookup from category to icon slot to drawable.
        int position = (int) this.categorySpinner.getSelectedItemId();
        // Only positions 0 to 7 are looked up in helper.icons. Any other value shows the
        // default icon.
        if (position >= 0 & position < 8) {
            // The position picks an entry of helper.icons, which in turn indexes
            // CategoryIconAdapter.iconIds.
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
        // Keeps the icon in step with whichever category the spinner now shows.
        updateIcon();
    }

    /**
     * Spinner selection callback
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // not used
    }
}
