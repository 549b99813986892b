/*
 * Gives typed access to a toolbar's child views, or to the views of a card row, through one set of
 * fields. bind takes an already inflated root, requires four child IDs in a fixed order, and
 * treats the root itself as the Toolbar. toolbar and toolbarContainer hold the same object under
 * both constructors. The second constructor reuses the fields: the card goes in
 * notificationsIconDot, the subtitle text in toolbar and toolbarContainer, and the title in
 * toolbarTitle.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.efgbank.digitalkey.R;
import com.google.android.material.card.MaterialCardView;

import common.ScanResultFilter;

public final class ToolbarBinding {
    public final ViewGroup rootView;

    public final View notificationsIconDot;

    public final View toolbar;

    /** The same view as toolbar, under the name the home screen and the account rows read. */
    public final View toolbarContainer;

    public final ImageView toolbarBackButton;

    public final TextView toolbarTitle;

    public ToolbarBinding(Toolbar rootView, View notificationsIconDot,
        Toolbar toolbar, ImageView toolbarBackButton,
        TextView toolbarTitle) {
        this.rootView = rootView;
        this.notificationsIconDot = notificationsIconDot;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbar;
        this.toolbarBackButton = toolbarBackButton;
        this.toolbarTitle = toolbarTitle;
    }

    public static ToolbarBinding bind(View rootView) {
        int id;
        // Any null lookup breaks to the throw below, with id still naming the failed view.
        missingId: {
            id = R.id.notificationsIcon;
            // This icon must exist even though the binding keeps no field for it.
            ImageView notificationsIcon = (ImageView) ScanResultFilter.findChildViewById(rootView, id);
            if (notificationsIcon == null) {
                break missingId;
            }

            id = R.id.notificationsIconDot;
            View notificationsIconDot = ScanResultFilter.findChildViewById(rootView, id);
            if (notificationsIconDot == null) {
                break missingId;
            }

            // The root is cast rather than looked up. A root that is not a Toolbar throws
            // ClassCastException, but only after the two checks above pass.
            Toolbar toolbar = (Toolbar) rootView;

            id = R.id.toolbar_back_button;
            ImageView toolbarBackButton = (ImageView) ScanResultFilter.findChildViewById(rootView, id);
            if (toolbarBackButton == null) {
                break missingId;
            }

            id = R.id.toolbar_title;
            TextView toolbarTitle = (TextView) ScanResultFilter.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            // The same Toolbar fills both rootView and toolbar, and the constructor then copies it
            // into toolbarContainer.
            return new ToolbarBinding(toolbar, notificationsIconDot, toolbar,
                toolbarBackButton, toolbarTitle);
        }
        // The message ends with the missing view's resource name, such as the name for
        // toolbar_title when that child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ToolbarBinding(ConstraintLayout root, MaterialCardView card,
        TextView titleText, TextView subtitleText, ImageView icon) {
        this.rootView = root;
        this.notificationsIconDot = card;
        this.toolbarTitle = titleText;
        // The subtitle text, not the title, is what toolbar and toolbarContainer refer to in this
        // form.
        this.toolbar = subtitleText;
        this.toolbarContainer = subtitleText;
        this.toolbarBackButton = icon;
    }
}
