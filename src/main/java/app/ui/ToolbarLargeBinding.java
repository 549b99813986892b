/*
 * Binds the large toolbar without inflating it: bind takes a view that must already be the Toolbar
 * root and finds the wrapper card, back button, header icon, title and username by id. It stores
 * them in View-typed fields, some under two names. It does not implement ViewBinding, so callers
 * read rootView directly instead of calling getRoot.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.efgbank.digitalkey.R;
import com.google.android.material.card.MaterialCardView;

import common.ScanResultFilter;

/**
 * View binding of R.layout.toolbar_large (the large header of the account info and usernameless
 * screens). The header's one button is back_button: the account info screen uses it as back, the
 * usernameless screen as close (closeButton).
 */
public final class ToolbarLargeBinding {
    public final Toolbar rootView;

    /**
     * Always the same Toolbar as rootView; the constructor sets both from one argument.
     */
    public final View toolbarLarge;

    public final View toolbarLargeWrapper;

    /** The same card as toolbarLargeWrapper. */
    public final View headerCard;

    public final View backButton;

    /** The same view as backButton. */
    public final View closeButton;

    public final View headerIcon;

    public final View headerTitle;

    public final View headerLargeUsername;

    /**
     * The parameters are typed, but the fields are plain View, so callers must cast to set text or
     * images.
     */
    public ToolbarLargeBinding(Toolbar rootView, MaterialCardView toolbarLargeWrapper,
        ImageView backButton, ImageView headerIcon, TextView headerTitle,
        TextView headerLargeUsername) {
        this.rootView = rootView;
        this.toolbarLarge = rootView;
        this.toolbarLargeWrapper = toolbarLargeWrapper;
        this.headerCard = toolbarLargeWrapper;
        this.backButton = backButton;
        this.closeButton = backButton;
        this.headerIcon = headerIcon;
        this.headerTitle = headerTitle;
        this.headerLargeUsername = headerLargeUsername;
    }

    public static ToolbarLargeBinding bind(View rootView) {
        // Set before each lookup so that after a break it names the view that failed.
        int id;
        missingId: {
            // rootView itself must be a Toolbar, or this cast throws ClassCastException.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.toolbar_large_wrapper;
            // The result is cast before the null check, so a view of another type under this id
            // throws ClassCastException instead of reaching the missing-id error.
            MaterialCardView wrapper = (MaterialCardView) ScanResultFilter.findChildViewById(rootView, id);
            if (wrapper == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageView backButton = (ImageView) ScanResultFilter.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageView headerIcon = (ImageView) ScanResultFilter.findChildViewById(rootView, id);
            if (headerIcon == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = (TextView) ScanResultFilter.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.header_large_username;
            TextView headerLargeUsername = (TextView) ScanResultFilter.findChildViewById(rootView, id);
            if (headerLargeUsername == null) {
                break missingId;
            }

            return new ToolbarLargeBinding(toolbar, wrapper, backButton, headerIcon, headerTitle,
                headerLargeUsername);
        }
        // Reached only through a break; the NullPointerException names the first of the five ids,
        // in lookup order, that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
