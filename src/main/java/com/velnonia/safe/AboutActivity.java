/*
 * Shows the about screen in the app theme: the close button finishes the activity, and a tap on
 * the name label is handed to an ActionClickListener built with this activity and code 0.
 */
package com.velnonia.safe;

import app.security.SecurityUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.records.ActionClickListener;
import app.records.IdleTimeoutActivity;

public class AboutActivity extends IdleTimeoutActivity implements View.OnClickListener {

    public Button closeButton;

    @Override
    public final void onCreate(Bundle bundle) {
        SecurityUtils.applyTheme(this);
        super.onCreate(bundle);
        setContentView(R.layout.about_layout);

        closeButton = findViewById(R.id.about_close_btn);
        closeButton.setOnClickListener(this);

        TextView name = findViewById(R.id.about_name);
        name.setOnClickListener(new ActionClickListener(this, 0));
    }

    public void onClick(View v) {
        // Only closeButton is registered with this listener in onCreate, so the name label's taps
        // never reach here.
        if (v == closeButton)
            finish();
    }
}
