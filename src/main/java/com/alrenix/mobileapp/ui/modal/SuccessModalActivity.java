/*
 * Builds its screen in code through showModal, which LoginStatusModalActivity and
 * NoAccountsToRestoreActivity also call with their own titles and OK handlers; here the title is
 * fixed and the account comes from the extras.
 */
package com.alrenix.mobileapp.ui.modal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
        // An absent extra gives null, which showModal treats as an unknown account.
        Account account = getIntent().getParcelableExtra("success_account");

        showModal(this, "Account added", account, new ActionClickListener(this, 9));
    }

    /** The modal's view, built in code: a title, the account's service name when known, and OK. */
    static void showModal(Activity activity, String titleText, Account account, View.OnClickListener onOk) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 24 dp to pixels by the display density, e.g. 24 × 2.0 = 48 px at density 2.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(titleText);
        title.setTextSize(22);
        layout.addView(title);

        // The service line is skipped when the account or its service name is missing, so the
        // button then follows the title directly.
        if (account != null && account.getServiceName() != null) {
            TextView service = new TextView(activity);
            service.setText(account.getServiceName());
            layout.addView(service);
        }

        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(onOk);
        layout.addView(ok);

        // Replaces the activity's content with this column, which fills the whole window.
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
