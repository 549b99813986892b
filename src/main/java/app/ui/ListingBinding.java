/*
 * Inflates the listing screen's layout and gives callers typed fields for its banner, header,
 * progress, empty-state and no-accounts views. inflate creates the view tree without attaching it,
 * then looks up twenty child IDs in a fixed order. It builds the binding from fifteen of those
 * views plus the root. All twenty IDs must be present, including five whose views get no field. If
 * any lookup comes back null, inflate throws instead of returning a partial binding.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.efgbank.digitalkey.R;

import common.ScanResultFilter;

public final class ListingBinding {
    public final ConstraintLayout rootView;

    public final LinearLayout homeBanner;

    public final LinearLayout homeBannerDismissButton;

    public final ImageView homeBannerIcon;

    public final LinearLayout homeBannerSmall;

    public final TextView homeBannerSubtitle;

    public final TextView homeBannerTitle;

    public final LinearLayout listingEmptyLayout;

    public final View listingHeaderBorder;

    public final ProgressBar listingProgress;

    public final TextView listingSubtitleText;

    public final TextView listingTitleText;

    public final LinearLayout noAccountsButtonsLayout;

    public final LinearLayout noAccountsManualEntryButton;

    public final LinearLayout noAccountsQrScannerButton;

    public final ImageView serviceLogo;

    /**
     * The constructor only assigns and checks nothing, so the presence rule is enforced in inflate
     * alone.
     */
    public ListingBinding(ConstraintLayout rootView,
        LinearLayout homeBanner, LinearLayout homeBannerDismissButton,
        ImageView homeBannerIcon, LinearLayout homeBannerSmall,
        TextView homeBannerSubtitle, TextView homeBannerTitle,
        LinearLayout listingEmptyLayout, View listingHeaderBorder,
        ProgressBar listingProgress, TextView listingSubtitleText,
        TextView listingTitleText, LinearLayout noAccountsButtonsLayout,
        LinearLayout noAccountsManualEntryButton,
        LinearLayout noAccountsQrScannerButton, ImageView serviceLogo) {
        this.rootView = rootView;
        this.homeBanner = homeBanner;
        this.homeBannerDismissButton = homeBannerDismissButton;
        this.homeBannerIcon = homeBannerIcon;
        this.homeBannerSmall = homeBannerSmall;
        this.homeBannerSubtitle = homeBannerSubtitle;
        this.homeBannerTitle = homeBannerTitle;
        this.listingEmptyLayout = listingEmptyLayout;
        this.listingHeaderBorder = listingHeaderBorder;
        this.listingProgress = listingProgress;
        this.listingSubtitleText = listingSubtitleText;
        this.listingTitleText = listingTitleText;
        this.noAccountsButtonsLayout = noAccountsButtonsLayout;
        this.noAccountsManualEntryButton = noAccountsManualEntryButton;
        this.noAccountsQrScannerButton = noAccountsQrScannerButton;
        this.serviceLogo = serviceLogo;
    }

    public static ListingBinding inflate(LayoutInflater inflater,
        ViewGroup parent) {
        // With attachToRoot false, the inflated root itself is returned rather than parent. parent
        // only supplies layout parameters, and the caller must attach the view.
        View root = inflater.inflate(R.layout.fragment_listing, parent, false);
        // id is declared outside the labeled block so that, after a break, it still holds the ID
        // whose lookup failed.
        int id;
        // Any null lookup breaks out of this block to the throw below. Only passing all twenty
        // checks reaches the return.
        missingId: {
            id = R.id.home_banner;
            LinearLayout homeBanner = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (homeBanner == null) {
                break missingId;
            }
            id = R.id.home_banner_dismiss_button;
            LinearLayout homeBannerDismissButton = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerDismissButton == null) {
                break missingId;
            }
            id = R.id.home_banner_icon;
            ImageView homeBannerIcon = (ImageView) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerIcon == null) {
                break missingId;
            }
            id = R.id.home_banner_small;
            LinearLayout homeBannerSmall = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerSmall == null) {
                break missingId;
            }
            id = R.id.home_banner_small_title;
            // This title view gets no field, yet a null result still aborts the whole inflate.
            TextView homeBannerSmallTitle = (TextView) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerSmallTitle == null) {
                break missingId;
            }
            id = R.id.home_banner_subtitle;
            TextView homeBannerSubtitle = (TextView) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerSubtitle == null) {
                break missingId;
            }
            id = R.id.home_banner_title;
            TextView homeBannerTitle = (TextView) ScanResultFilter.findChildViewById(root, id);
            if (homeBannerTitle == null) {
                break missingId;
            }
            id = R.id.listing_empty_layout;
            LinearLayout listingEmptyLayout = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (listingEmptyLayout == null) {
                break missingId;
            }
            id = R.id.listing_empty_view;
            // Required like the others, although the binding keeps no field for it.
            ImageView listingEmptyView = (ImageView) ScanResultFilter.findChildViewById(root, id);
            if (listingEmptyView == null) {
                break missingId;
            }
            id = R.id.listing_header_border;
            // No cast is applied, so any view type under this ID passes as long as it exists.
            View listingHeaderBorder = ScanResultFilter.findChildViewById(root, id);
            if (listingHeaderBorder == null) {
                break missingId;
            }
            id = R.id.listing_list_view;
            // The list view must be present, but the binding does not store it.
            ListView listingListView = (ListView) ScanResultFilter.findChildViewById(root, id);
            if (listingListView == null) {
                break missingId;
            }
            id = R.id.listing_progress;
            ProgressBar listingProgress = (ProgressBar) ScanResultFilter.findChildViewById(root, id);
            if (listingProgress == null) {
                break missingId;
            }
            id = R.id.listing_subtitle_text;
            TextView listingSubtitleText = (TextView) ScanResultFilter.findChildViewById(root, id);
            if (listingSubtitleText == null) {
                break missingId;
            }
            id = R.id.listing_title_text;
            TextView listingTitleText = (TextView) ScanResultFilter.findChildViewById(root, id);
            if (listingTitleText == null) {
                break missingId;
            }
            id = R.id.no_accounts_buttons_layout;
            LinearLayout noAccountsButtonsLayout = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (noAccountsButtonsLayout == null) {
                break missingId;
            }
            id = R.id.no_accounts_manual_entry_button;
            LinearLayout noAccountsManualEntryButton = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (noAccountsManualEntryButton == null) {
                break missingId;
            }
            id = R.id.no_accounts_manual_entry_button_icon;
            // Both button icons are required in the same way, and neither has a field.
            ImageView noAccountsManualEntryButtonIcon = (ImageView) ScanResultFilter.findChildViewById(root, id);
            if (noAccountsManualEntryButtonIcon == null) {
                break missingId;
            }
            id = R.id.no_accounts_qr_scanner_button;
            LinearLayout noAccountsQrScannerButton = (LinearLayout) ScanResultFilter.findChildViewById(root, id);
            if (noAccountsQrScannerButton == null) {
                break missingId;
            }
            id = R.id.no_accounts_qr_scanner_button_icon;
            ImageView noAccountsQrScannerButtonIcon = (ImageView) ScanResultFilter.findChildViewById(root, id);
            if (noAccountsQrScannerButtonIcon == null) {
                break missingId;
            }
            id = R.id.service_logo;
            ImageView serviceLogo = (ImageView) ScanResultFilter.findChildViewById(root, id);
            if (serviceLogo == null) {
                break missingId;
            }

            // The root is cast without a check. If the layout's root is not a ConstraintLayout,
            // this throws ClassCastException rather than the missing-view error.
            return new ListingBinding((ConstraintLayout) root, homeBanner,
                homeBannerDismissButton, homeBannerIcon, homeBannerSmall, homeBannerSubtitle,
                homeBannerTitle, listingEmptyLayout, listingHeaderBorder, listingProgress,
                listingSubtitleText, listingTitleText, noAccountsButtonsLayout,
                noAccountsManualEntryButton, noAccountsQrScannerButton, serviceLogo);
        }
        // Example: if listing_progress is absent, id still holds R.id.listing_progress, and the
        // message ends with its full name in package:type/entry form, ending in
        // id/listing_progress.
        String missingId = root.getResources().getResourceName(id);
        // Callers get an exception and never a null binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
