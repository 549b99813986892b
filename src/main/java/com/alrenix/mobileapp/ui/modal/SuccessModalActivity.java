package com.alrenix.mobileapp.ui.modal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrenix.mobileapp.model.Account;

import adaptive.availability.ActionClickListener;
import app.overlay.BaseActivity;

/**
 * Confirms a finished enrolment ("success_account", null when the account is not known here). OK
 * closes it (ActionClickListener 9).
 */
public class SuccessModalActivity extends BaseActivity {

    public static final int INIT_MARKER = 0;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Account account = getIntent().getParcelableExtra("success_account");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("Account added");
        title.setTextSize(22);
        layout.addView(title);

        if (account != null && account.getServiceName() != null) {
            TextView service = new TextView(this);
            service.setText(account.getServiceName());
            layout.addView(service);
        }

        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new ActionClickListener(this, 9));
        layout.addView(ok);

        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
