/*
 * Builds the Accounts tab's view tree in code and exposes its views as fields for
 * AccountController. inflate stacks the banners layout above the listing in a vertical
 * LinearLayout, and the constructor then picks the named views out of both. A banner view missing
 * from its layout stops construction with an exception that names the resource.
 */
package accounts.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.efgbank.digitalkey.R;

import app.ui.ListingBinding;

/**
 * View holder of the Accounts tab: the banners of R.layout.accounts_tab_banners stacked above the
 * account listing of R.layout.fragment_listing. The listing's home banner serves as the restore
 * banner and its small banner as the restore hint.
 */
public final class AccountsBinding {
    public final LinearLayout rootView;

    public final ListingBinding listing;

    public final ListView listView;

    public final View restoreBanner;

    public final View restoreHint;

    public final View infoBanner;

    public final View infoBannerButton;

    public final View tooltipView;

    public final View newAccountButton;

    public final View restoreButton;

    public AccountsBinding(LinearLayout rootView, ListingBinding listing, View banners) {
        this.rootView = rootView;
        this.listing = listing;
        this.listView = listing.rootView.findViewById(R.id.listing_list_view);
        this.restoreBanner = listing.homeBanner;
        this.restoreHint = listing.homeBannerSmall;
        // Each banner view goes through required, so a missing id fails here rather than leaving a
        // null field for AccountController to use later.
        this.infoBanner = required(banners, R.id.info_banner);
        this.infoBannerButton = required(banners, R.id.info_banner_button);
        this.tooltipView = required(banners, R.id.tooltip_view);
        this.newAccountButton = required(banners, R.id.new_account_button);
        this.restoreButton = required(banners, R.id.restore_button);
    }

    /**
     * The banners go first and the listing takes the remaining height.
     */
    public static AccountsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The root is passed only so the XML's own layout parameters are read; the view is
        // attached below, before the listing, so the banners sit on top.
        View banners = inflater.inflate(R.layout.accounts_tab_banners, root, false);
        ListingBinding listing = ListingBinding.inflate(inflater, root);
        root.addView(banners);
        // A height of 0 with weight 1 gives the listing whatever height the banners leave in the
        // vertical root.
        root.addView(listing.rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        return new AccountsBinding(root, listing, banners);
    }

    private static View required(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            // The message carries the resource name looked up from the id, so the failing view can
            // be identified.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
