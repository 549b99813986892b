/*
 * Holds the walkthrough screen's root and six of its views exactly as they are given to the
 * constructor. With no inflate or bind of its own, it neither looks up nor checks any of them.
 */
package app.ui;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/**
 * View binding for R.layout.activity_adaptive_walkthrough, in the form the Android build generates
 * (the walkthrough activity looks its views up itself and builds it).
 */
public final class ActivityAdaptiveWalkthroughBinding implements ViewBinding {
    /**
     * The layout's top view, which getRoot returns.
     */
    public final ConstraintLayout rootView;

    public final ImageView closeIcon;

    public final DotsIndicator dotsIndicator;

    public final MaterialButton finishButton;

    public final MaterialButton nextButton;

    public final MaterialButton skipIntroButton;

    public final ViewPager2 viewPager;

    /**
     * Stores each argument unchecked, so a null passed for a view stays null in its field.
     */
    public ActivityAdaptiveWalkthroughBinding(ConstraintLayout rootView, ImageView closeIcon, DotsIndicator dotsIndicator,
            MaterialButton finishButton, MaterialButton nextButton, MaterialButton skipIntroButton, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeIcon = closeIcon;
        this.dotsIndicator = dotsIndicator;
        this.finishButton = finishButton;
        this.nextButton = nextButton;
        this.skipIntroButton = skipIntroButton;
        this.viewPager = viewPager;
    }

    /**
     * Returns the same rootView object the constructor received.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
