/*
 * A ConstraintLayout that tells an optional TouchListener whenever a gesture going through its
 * intercept step ends with ACTION_UP or ACTION_CANCEL. Interception itself is unchanged: the
 * return value always comes from ConstraintLayout, so children keep getting events exactly as
 * before.
 */
package com.alrenix.mobileapp.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import touch.TouchListener;

public final class InterceptTouchConstraintLayout extends ConstraintLayout {

    public TouchListener onInterceptTouchListener;

    public InterceptTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Notify the listener when a gesture ends or is cancelled.
        if ((ev != null && ev.getActionMasked() == MotionEvent.ACTION_UP)
                || (ev != null && ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            if (onInterceptTouchListener != null) {
                onInterceptTouchListener.onInterceptTouch();
            }
        }
        // Notifying does not affect the decision, so the listener cannot take the gesture away
        // from a child.
        return super.onInterceptTouchEvent(ev);
    }

    public final TouchListener getOnInterceptTouchListener() {
        return onInterceptTouchListener;
    }

    /**
     * Setting null turns notifications off. The check before the call handles that case.
     */
    public final void setOnInterceptTouchListener(TouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }
}
