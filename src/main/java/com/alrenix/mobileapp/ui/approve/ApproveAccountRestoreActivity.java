package com.alrenix.mobileapp.ui.approve;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import adaptive.availability.NavigationClickListener;
import adaptive.availability.SwitchClickListener;
import app.overlay.BaseActivity;

/**
 * Asks whether to restore the accounts found for this phone. Restore closes it with RESULT_OK and
 * hands EXTRA_ADAPTIVE_MIGRATION back; cancel just closes it. The caller's request code (1012, or
 * 1013 when the accounts are PIN protected) then opens the PIN screen.
 */
public class ApproveAccountRestoreActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int INIT_MARKER = 0;
    public static final int COMPANION = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("Restore your accounts on this phone?");
        title.setTextSize(22);
        layout.addView(title);
        Button restore = new Button(this);
        restore.setText(android.R.string.ok);
        restore.setOnClickListener(new NavigationClickListener(this, 1));
        layout.addView(restore);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new SwitchClickListener(this, 4));
        layout.addView(cancel);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
