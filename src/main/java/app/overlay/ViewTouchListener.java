/*
 * One touch listener class serves three kinds of target, chosen by kind: overlay detection on a
 * banner activity, pinch and tap handling for the QR scanner, and toggling a ToggleDelegate on
 * release. target must have the type its kind expects, or the cast in onTouch throws
 * ClassCastException.
 */
package app.overlay;

import errorreporting.Logger2;
import app.qrscan.QrScannerFragment;
import app.widget.ToggleDelegate;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>Touch listener shared by several targets; {@code kind} selects how the
 * target handles the event.</p>
 */

public final class ViewTouchListener implements android.view.View.OnTouchListener {
    public final int kind;
    public final Object target;

    public ViewTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean validEvent = true;
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                // When the event says another window covers this one, the banner is shown,
                // consumeTouches is set and true is returned, so the touch goes no further. An
                // unobscured touch hides the banner and returns false, so normal handling
                // continues.
                BannerOverlayActivity activity = (BannerOverlayActivity) target;

                //detect overlay scope
                if ((event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 || (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0) {
                    Logger2.instance.log("Overlay detected: " + event.getFlags() + ", " +
                            event.getX() + ", " + event.getY() + ", " + event.getRawX() + ", " + event.getRawY());
                    activity.consumeTouches = true;
                    activity.getBannerOverlayView().setVisibility(View.VISIBLE);
                } else {
                    activity.consumeTouches = false;
                    activity.getBannerOverlayView().setVisibility(View.GONE);
                    validEvent = false;
                }

                return validEvent;
            }
            case 1: {
                QrScannerFragment fragment = (QrScannerFragment) target;
                // The scale and tap detectors always see the event. The view itself handles it
                // only when neither of them did.
                boolean eventHandled = fragment.scaleDetector.onTouchEvent(event);
                boolean tapHandled = fragment.tapDetector.onTouchEvent(event);

                return eventHandled || tapHandled || view.onTouchEvent(event);
            }
            default: {
                ToggleDelegate delegate = (ToggleDelegate) target;
                // Only ACTION_UP acts, so one tap toggles once; an active delegate has dirty
                // cleared before the toggle.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (delegate.isActive()) {
                        delegate.dirty = false;
                    }
                    delegate.toggle();
                    delegate.updateState();
                }

                // Returns false for every action, so the view's other handlers still receive the
                // event.
                return false;
            }
        }
    }
}
