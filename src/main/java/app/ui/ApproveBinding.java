/*
 * Ties the approve screen layout to seventeen of its views plus the root, and exposes ten more
 * names that point at those same views. bind looks up twenty-eight ids in a fixed order; each must
 * be present, and it stops at the first missing one with an exception naming it. Eleven of those
 * ids, among them the guidelines, the header views, serviceImage and the multiNumberedChallenge
 * group, are only checked and not kept. The inflate overloads all go through the three-argument
 * one, which then calls bind.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alrenix.mobileapp.ui.approve.TimedProgressBar;
import com.alrenix.mobileapp.util.widget.InterceptTouchConstraintLayout;
import com.alrenix.mobileapp.util.widget.InterceptTouchNestedScrollView;
import com.efgbank.digitalkey.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for R.layout.activity_approve_k, in the form the Android build generates.
 */
public final class ApproveBinding implements ViewBinding {
    /**
     * Top ConstraintLayout, returned by getRoot; the cast in bind fails if the layout's top view
     * is any other type.
     */
    public final ConstraintLayout root;

    /**
     * The real accept button; titleText and approveButton hold this same object.
     */
    public final MaterialButton acceptButton;

    /**
     * Typed as TimedProgressBar, so the view under this id must be that class or a subclass, or
     * the assignment in bind throws ClassCastException.
     */
    public final TimedProgressBar approveProgressBar;

    public final InterceptTouchConstraintLayout buttonsLayout;

    /**
     * cvCancel names this same ImageView.
     */
    public final ImageView closeButton;

    /**
     * The real decline button; messageText holds this same object.
     */
    public final MaterialButton declineButton;

    public final RecyclerView extraInfoRecyclerView;

    public final View fadeoutView;

    public final MaterialButton mockAcceptButton;

    public final MaterialButton mockDeclineButton;

    /**
     * Also exposed as scrollView; both names lead to one view, so a listener set through either
     * acts on the same scroll view.
     */
    public final InterceptTouchNestedScrollView nestedScrollView;

    public final TextView remainingTime;

    /**
     * Also exposed as scrollContent.
     */
    public final LinearLayout scrollContentContainer;

    public final TextView scrollInfoSnack;

    /**
     * Kept like userActionsCardView, while the header card view is only checked for presence.
     */
    public final MaterialCardView serviceCard;

    public final TextView serviceName;

    /**
     * Also exposed as tvServiceId.
     */
    public final TextView serviceUsername;

    public final MaterialCardView userActionsCardView;

    /** TextSizeSyncer reads the two real buttons as titleText and messageText ... */
    public final MaterialButton titleText;

    /** ... and sizes the two mock buttons, read as denyButton and cancelButton, to the smaller text. */
    public final MaterialButton messageText;

    /** See titleText. */
    public final MaterialButton denyButton;

    /** See titleText. */
    public final MaterialButton cancelButton;

    /** ApproveActivity shows the close button under this name. */
    public final ImageView cvCancel;

    /** ApproveActivity names the service text so. */
    public final TextView tvServiceName;

    /** ApproveActivity names the user name text so. */
    public final TextView tvServiceId;

    /** FadeoutUpdater and ScrollFadeListener name the accept button so ... */
    public final MaterialButton approveButton;

    /** ... the scroll view so ... */
    public final InterceptTouchNestedScrollView scrollView;

    /** ... and the content inside it so. */
    public final LinearLayout scrollContent;

    /**
     * Takes the seventeen views in the same alphabetical order in which bind looks them up, and
     * stores each unchecked.
     */
    public ApproveBinding(ConstraintLayout root, MaterialButton acceptButton, TimedProgressBar approveProgressBar, InterceptTouchConstraintLayout buttonsLayout, ImageView closeButton, MaterialButton declineButton, RecyclerView extraInfoRecyclerView, View fadeoutView, MaterialButton mockAcceptButton, MaterialButton mockDeclineButton, InterceptTouchNestedScrollView nestedScrollView, TextView remainingTime, LinearLayout scrollContentContainer, TextView scrollInfoSnack, MaterialCardView serviceCard, TextView serviceName, TextView serviceUsername, MaterialCardView userActionsCardView) {
        this.root = root;
        this.acceptButton = acceptButton;
        this.approveProgressBar = approveProgressBar;
        this.buttonsLayout = buttonsLayout;
        this.closeButton = closeButton;
        this.declineButton = declineButton;
        this.extraInfoRecyclerView = extraInfoRecyclerView;
        this.fadeoutView = fadeoutView;
        this.mockAcceptButton = mockAcceptButton;
        this.mockDeclineButton = mockDeclineButton;
        this.nestedScrollView = nestedScrollView;
        this.remainingTime = remainingTime;
        this.scrollContentContainer = scrollContentContainer;
        this.scrollInfoSnack = scrollInfoSnack;
        this.serviceCard = serviceCard;
        this.serviceName = serviceName;
        this.serviceUsername = serviceUsername;
        this.userActionsCardView = userActionsCardView;
        // The ten aliases copy references to views already stored above, so no view is looked up
        // twice. For example, titleText, acceptButton and approveButton are one MaterialButton,
        // and text set through one name shows through all three.
        this.titleText = acceptButton;
        this.messageText = declineButton;
        this.denyButton = mockAcceptButton;
        this.cancelButton = mockDeclineButton;
        this.cvCancel = closeButton;
        this.tvServiceName = serviceName;
        this.tvServiceId = serviceUsername;
        this.approveButton = acceptButton;
        this.scrollView = nestedScrollView;
        this.scrollContent = scrollContentContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout that bind cast from rootView.
        return root;
    }

    /**
     * No parent: the root takes no layout parameters from one and is not attached.
     */
    public static ApproveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ApproveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that this layout's own root comes back; when attachToParent is
        // true it is added by hand, and a null parent then throws.
        View root = inflater.inflate(R.layout.activity_approve_k, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every id below must resolve under rootView. Each view is typed by its assignment, so a view
     * of another class under one of these ids fails with ClassCastException.
     */
    public static ApproveBinding bind(View rootView) {
        // The id of the view being looked up, so that a missing one is named in the error.
        int id;
        // A failed lookup breaks out past the return to the throw, with id still naming the view
        // that was missing.
        missingId: {
            // The lookups run in alphabetical id order, which also decides which id is reported
            // when several are absent.
            id = R.id.acceptButton;
            MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }

            id = R.id.approveProgressBar;
            TimedProgressBar approveProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (approveProgressBar == null) {
                break missingId;
            }

            // The guideline is required although no field keeps it, so removing it from the layout
            // makes bind throw.
            id = R.id.buttomCardGuideline;
            Guideline buttomCardGuideline = ViewBindings.findChildViewById(rootView, id);
            if (buttomCardGuideline == null) {
                break missingId;
            }

            id = R.id.buttonsLayout;
            InterceptTouchConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.closeButton;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.declineButton;
            MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
            if (declineButton == null) {
                break missingId;
            }

            id = R.id.extraInfoRecyclerView;
            RecyclerView extraInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (extraInfoRecyclerView == null) {
                break missingId;
            }

            id = R.id.fadeoutView;
            View fadeoutView = ViewBindings.findChildViewById(rootView, id);
            if (fadeoutView == null) {
                break missingId;
            }

            // headerCardview, headerContentContainer and headerGuideline are likewise checked and
            // then dropped.
            id = R.id.headerCardview;
            MaterialCardView headerCardview = ViewBindings.findChildViewById(rootView, id);
            if (headerCardview == null) {
                break missingId;
            }

            id = R.id.headerContentContainer;
            LinearLayout headerContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContentContainer == null) {
                break missingId;
            }

            id = R.id.headerGuideline;
            Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (headerGuideline == null) {
                break missingId;
            }

            id = R.id.mockAcceptButton;
            MaterialButton mockAcceptButton = ViewBindings.findChildViewById(rootView, id);
            if (mockAcceptButton == null) {
                break missingId;
            }

            id = R.id.mockDeclineButton;
            MaterialButton mockDeclineButton = ViewBindings.findChildViewById(rootView, id);
            if (mockDeclineButton == null) {
                break missingId;
            }

            // The six multiNumberedChallenge ids (three choice buttons, their layout, the deny
            // view and the prompt) are all required, and none of them is kept.
            id = R.id.multiNumberedChallengeChoice1Button;
            AppCompatButton multiNumberedChallengeChoice1Button = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengeChoice1Button == null) {
                break missingId;
            }

            id = R.id.multiNumberedChallengeChoice2Button;
            AppCompatButton multiNumberedChallengeChoice2Button = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengeChoice2Button == null) {
                break missingId;
            }

            id = R.id.multiNumberedChallengeChoice3Button;
            AppCompatButton multiNumberedChallengeChoice3Button = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengeChoice3Button == null) {
                break missingId;
            }

            id = R.id.multiNumberedChallengeConstraintLayout;
            ConstraintLayout multiNumberedChallengeConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengeConstraintLayout == null) {
                break missingId;
            }

            id = R.id.multiNumberedChallengeDenyButton;
            LinearLayout multiNumberedChallengeDenyButton = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengeDenyButton == null) {
                break missingId;
            }

            id = R.id.multiNumberedChallengePrompt;
            TextView multiNumberedChallengePrompt = ViewBindings.findChildViewById(rootView, id);
            if (multiNumberedChallengePrompt == null) {
                break missingId;
            }

            // From here the lookups again feed fields: the scroll view, the timer text, the
            // content container and the snack text.
            id = R.id.nestedScrollView;
            InterceptTouchNestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.remainingTime;
            TextView remainingTime = ViewBindings.findChildViewById(rootView, id);
            if (remainingTime == null) {
                break missingId;
            }

            id = R.id.scrollContentContainer;
            LinearLayout scrollContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContentContainer == null) {
                break missingId;
            }

            id = R.id.scrollInfoSnack;
            TextView scrollInfoSnack = ViewBindings.findChildViewById(rootView, id);
            if (scrollInfoSnack == null) {
                break missingId;
            }

            id = R.id.serviceCard;
            MaterialCardView serviceCard = ViewBindings.findChildViewById(rootView, id);
            if (serviceCard == null) {
                break missingId;
            }

            // serviceImage is checked and dropped too.
            id = R.id.serviceImage;
            ImageView serviceImage = ViewBindings.findChildViewById(rootView, id);
            if (serviceImage == null) {
                break missingId;
            }

            id = R.id.serviceName;
            TextView serviceName = ViewBindings.findChildViewById(rootView, id);
            if (serviceName == null) {
                break missingId;
            }

            id = R.id.serviceUsername;
            TextView serviceUsername = ViewBindings.findChildViewById(rootView, id);
            if (serviceUsername == null) {
                break missingId;
            }

            id = R.id.userActionsCardView;
            MaterialCardView userActionsCardView = ViewBindings.findChildViewById(rootView, id);
            if (userActionsCardView == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups succeed. The root is cast to
            // ConstraintLayout, and the eleven unkept views go out of scope with their locals.
            return new ApproveBinding((ConstraintLayout) rootView, acceptButton, approveProgressBar, buttonsLayout, closeButton, declineButton, extraInfoRecyclerView, fadeoutView, mockAcceptButton, mockDeclineButton, nestedScrollView, remainingTime, scrollContentContainer, scrollInfoSnack, serviceCard, serviceName, serviceUsername, userActionsCardView);
        }
        // Example: if only declineButton is missing, the five lookups before it pass and id holds
        // R.id.declineButton. The message then ends with that id's full resource name, in
        // package:id/declineButton form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
