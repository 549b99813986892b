package com.alrenix.mobileapp.ui.modal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adaptive.availability.NavigationClickListener;
import app.overlay.BaseActivity;

/**
 * Tells that the backend holds no account to restore to this phone. OK closes it; the home screen
 * reloads its list on the result (request 1007).
 */
public class NoAccountsToRestoreActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int COMPANION = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("No accounts to restore");
        title.setTextSize(22);
        layout.addView(title);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new NavigationClickListener(this, 3));
        layout.addView(ok);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
