/*
 * Shows one account's details. It binds its layout by hand, hides the small toolbar in favour of
 * the large header, pushes the fragment container below that header, and makes the large toolbar
 * the action bar. The Account parcel from the launching intent fills the header title and
 * username, and its user id, username and service name become the arguments of an
 * AccountInfoFragment placed in the container. On each resume the activity closes itself if
 * isDeviceNotSecure returns true or FeatureToggle.enabled is set.
 */
package com.alrenix.mobileapp.ui.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;
import com.google.android.material.card.MaterialCardView;

import app.overlay.BaseActivity;
import app.ui.ToolbarLargeBinding;
import app.security.FeatureToggle;
import adaptive.availability.SwitchClickListener;
import fragments.AccountInfoFragment;
import viewbinding.AccountInfoBinding;

public class AccountInfoActivity extends BaseActivity {

    /**
     * Set from the intent in onCreate and dereferenced right away, so the launching intent must
     * carry it.
     */
    public Account account;

    /**
     * Holds the root layout, the fragment container and both header bindings built in onCreate.
     */
    public AccountInfoBinding binding;

    /** The large header's toolbar once looked up (set as the action bar). */
    public Toolbar toolbarLarge;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binds the layout by hand, failing on the first missing view
        View root = getLayoutInflater().inflate(R.layout.activity_account_info, null, false);
        // Views are searched under the inflated root, since the activity's own findViewById finds
        // nothing before setContentView.
        FrameLayout container = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.account_info_fragment_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.account_info_fragment_container)));
        }
        View toolbarView = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.toolbar);
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.toolbar)));
        }
        Toolbar toolbar = (Toolbar) toolbarView;
        // Subtitle and title are searched inside the toolbar view, so the layout must nest them
        // there.
        TextView toolbarSubtitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(toolbarView, R.id.toolbar_subtitle);
        if (toolbarSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(toolbarView.getResources().getResourceName(R.id.toolbar_subtitle)));
        }
        TextView toolbarTitleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(toolbarView, R.id.toolbar_title);
        if (toolbarTitleView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(toolbarView.getResources().getResourceName(R.id.toolbar_title)));
        }
        // The same toolbar fills the first two slots of this small header binding.
        AccountInfoBinding header = new AccountInfoBinding(toolbar, toolbar, toolbarSubtitle, toolbarTitleView);
        View toolbarLargeView = androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.toolbar_large);
        if (toolbarLargeView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(R.id.toolbar_large)));
        }
        ToolbarLargeBinding headerLarge = ToolbarLargeBinding.bind(toolbarLargeView);
        // The cast requires the layout's root to be a FrameLayout, which becomes the content view.
        FrameLayout rootLayout = (FrameLayout) root;
        binding = new AccountInfoBinding(rootLayout, container, header, headerLarge);
        setContentView(rootLayout);

        ((Toolbar) ((AccountInfoBinding) binding.header).toolbarWrapper).setVisibility(View.GONE);
        ((Toolbar) ((ToolbarLargeBinding) binding.headerLarge).toolbarLarge).setVisibility(View.VISIBLE);

        // Children of the root FrameLayout stack on top of each other, so the container gets a top
        // margin of header_large_height to start below the large header; the other margins keep
        // their values.
        FrameLayout frameLayout = findViewById(R.id.account_info_fragment_container);
        FrameLayout.LayoutParams mlp = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates, so 120.75 becomes a
        // margin of 120.
        mlp.setMargins(mlp.leftMargin,
                (int) getResources().getDimension(R.dimen.header_large_height),
                mlp.rightMargin, mlp.bottomMargin);
        frameLayout.setLayoutParams(mlp);

        ((MaterialCardView) ((ToolbarLargeBinding) binding.headerLarge).toolbarLargeWrapper).setElevation(0f);
        ((MaterialCardView) ((ToolbarLargeBinding) binding.headerLarge).toolbarLargeWrapper)
                .setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, android.R.color.transparent));

        // The field starts null, so this lookup runs once; it also fills the inherited
        // toolbarTitle field, and a missing large toolbar skips both the action bar and the back
        // button setup.
        if (toolbarLarge == null) {
            toolbarLarge = findViewById(R.id.toolbar_large);
            toolbarTitle = findViewById(R.id.toolbar_title);

            if (toolbarLarge != null) {
                getDelegate().setSupportActionBar(toolbarLarge);

                View backButton = findViewById(R.id.back_button);
                if (backButton != null) {
                    backButton.setOnClickListener(new SwitchClickListener(this, 5));
                }
            }
        }

        Intent intent = getIntent();
        // getParcelableExtra gives null when no account extra exists, and getUserId below would
        // then throw, so callers must put an Account under the key account.
        account = intent.getParcelableExtra("account");

        String userId = account.getUserId();
        String username = account.getUsername();
        String serviceName = account.getServiceName();
        ((TextView) ((ToolbarLargeBinding) binding.headerLarge).headerTitle).setText(serviceName);
        ((TextView) ((ToolbarLargeBinding) binding.headerLarge).headerLargeUsername).setText(username);

        // The fragment gets plain strings under user_id, username and service_name rather than the
        // Account parcel.
        Fragment accountInfoFragment = new AccountInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putString("username", username);
        arguments.putString("service_name", serviceName);

        accountInfoFragment.setArguments(arguments);
        addFragment(R.id.account_info_fragment_container, accountInfoFragment);

        setStatusBarColor(R.color.header_large_background);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The check runs on every resume, not only at creation, so a change made while the
        // activity was in the background closes it on return.
        if (isDeviceNotSecure() || FeatureToggle.enabled) {
            finish();
        }
    }
}
