/*
 * Binds five child views of a layout inflated straight into a parent. inflate adds the children to
 * the parent, and bind looks each one up by id below whatever root it is given, in a fixed order.
 * The root is held as a ViewGroup and returned by getRoot.
 */
package com.efgbank.digitalkey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.efgbank.digitalkey.R;

/**
 * View binding for R.layout.view_completable_checkview, in the form the Android build generates.
 */
public final class ViewCompletableCheckviewBinding implements ViewBinding {
    private final ViewGroup rootView;

    public final ImageView completeIcon;

    public final ImageView errorIcon;

    public final TextView errorText;

    public final SwitchCompat switchView;

    public final TextView titleText;

    public ViewCompletableCheckviewBinding(ViewGroup rootView, ImageView completeIcon, ImageView errorIcon, TextView errorText, SwitchCompat switchView, TextView titleText) {
        this.rootView = rootView;
        this.completeIcon = completeIcon;
        this.errorIcon = errorIcon;
        this.errorText = errorText;
        this.switchView = switchView;
        this.titleText = titleText;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    public static ViewCompletableCheckviewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The parent is required because the layout's views are added to it and it becomes the
        // binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent, so the children land in it and the parent
        // itself is what bind receives.
        inflater.inflate(R.layout.view_completable_checkview, parent);
        return bind(parent);
    }

    public static ViewCompletableCheckviewBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // Lookups run in order, and the first null breaks out to the throw below with id still
        // holding that lookup's id, so only the first missing view is reported. For example, if
        // errorIcon is absent, id is R.id.errorIcon and the later lookups never run.
        missingId: {
            id = R.id.completeIcon;
            ImageView completeIcon = ViewBindings.findChildViewById(rootView, id);
            if (completeIcon == null) {
                break missingId;
            }

            id = R.id.errorIcon;
            ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
            if (errorIcon == null) {
                break missingId;
            }

            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.switchView;
            SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new ViewCompletableCheckviewBinding((ViewGroup) rootView, completeIcon, errorIcon, errorText, switchView, titleText);
        }
        // getResourceName gives the id's package:type/name form for the message, and it throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
