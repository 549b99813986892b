/*
 * Activity that shows a banner overlay with a learn-more button and an OK button, and routes every
 * touch to that overlay first. onPostCreate finds the three views, hides the learn-more button
 * when its URL string is blank, and installs the click and touch listeners. The view fields must
 * be set before dispatchTouchEvent or getBannerOverlayView is used, or an uninitialized-property
 * exception is thrown. toggleBannerOverlay flips the overlay's visibility, and consumeTouches
 * decides whether touches also reach the activity's normal dispatch.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import adaptive.availability.ActionClickListener;

import app.adaptive3.ClickListener;

import com.efgbank.digitalkey.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public class BannerOverlayActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * When true, touches go only to the overlay view and dispatchTouchEvent reports them as
     * handled; it starts false.
     */
    public boolean consumeTouches;
    public View bannerOverlayView;
    public View learnMoreButton;
    public View okButton;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);

        View view = findViewById(R.id.banner_overlay_layout);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.banner_overlay_layout)");
        setBannerOverlayView(view);

        View view2 = findViewById(R.id.learnMoreButton);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(R.id.learnMoreButton)");
        setLearnMoreButton(view2);

        View view3 = findViewById(R.id.okButton);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById(R.id.okButton)");
        setOkButton(view3);

        String learnMoreUrl = getString(R.string.overlay_protection_attack_learn_more_url);
        Intrinsics.checkNotNullExpressionValue(learnMoreUrl, "getString(R.string.overl\u2026on_attack_learn_more_url)");

        View view4 = learnMoreButton;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("learnMoreButton");
            throw null;
        }
        // The values 0 and 8 are View.VISIBLE and View.GONE; GONE also frees the button's layout
        // space.
        boolean hasLearnMoreUrl = !StringsKt.isBlank(learnMoreUrl);

        // Show the learn-more button only when a URL is configured.
        view4.setVisibility(hasLearnMoreUrl ? 0 : 8);

        View view5 = learnMoreButton;
        if (view5 != null) {
            view5.setOnClickListener(new ClickListener(this, learnMoreUrl, 1));
            View view6 = okButton;
            if (view6 != null) {
                view6.setOnClickListener(new ActionClickListener(this, 5));
                getBannerOverlayView().setOnTouchListener(new ViewTouchListener(this, 0));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("okButton");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("learnMoreButton");
        throw null;
    }

    /**
     * Throws instead of returning null when called before onPostCreate has set the view.
     */
    public final View getBannerOverlayView() {
        View view = bannerOverlayView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bannerOverlayView");
        throw null;
    }

    public final void setBannerOverlayView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        bannerOverlayView = view;
    }

    public final void setLearnMoreButton(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        learnMoreButton = view;
    }

    public final void setOkButton(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        okButton = view;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "ev");
        // The overlay receives every event first, whatever its visibility, before consumeTouches
        // decides whether the activity handles it too.
        getBannerOverlayView().dispatchTouchEvent(motionEvent);
        if (consumeTouches) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    // Hides the overlay if it is visible, shows it otherwise.
    public final void toggleBannerOverlay() {
        boolean isVisible = false;
        // Only VISIBLE counts as shown, so an INVISIBLE overlay becomes VISIBLE as well.
        if (getBannerOverlayView().getVisibility() == 0) {
            isVisible = true;
        }
        if (isVisible) {
            getBannerOverlayView().setVisibility(8);
        } else {
            getBannerOverlayView().setVisibility(0);
        }
    }
}
