package com.alrenix.mobileapp.ui.home;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adaptive.availability.ClickDispatcher;
import app.overlay.BaseActivity;
import lang.ValueHolder;

/**
 * Shows one disclaimer (title, text and button from the string ids in the extras). The button
 * stores the acceptance under the given preference name and returns RESULT_OK (ClickDispatcher);
 * back leaves it unaccepted, so it shows again.
 */
public class DisclaimerActivity extends BaseActivity {

    public static final int INIT_MARKER = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(getIntent().getIntExtra("disclaimer_title_id", 0));
        title.setTextSize(22);
        layout.addView(title);

        TextView text = new TextView(this);
        text.setText(getIntent().getIntExtra("disclaimer_text_id", 0));
        layout.addView(text);

        Button button = new Button(this);
        button.setText(getIntent().getIntExtra("disclaimer_button_title_id", 0));
        String propertyName = getIntent().getStringExtra("disclaimer_shared_preference_property_name");
        button.setOnClickListener(new ClickDispatcher(this, new ValueHolder<>(propertyName), 1));
        layout.addView(button);

        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
