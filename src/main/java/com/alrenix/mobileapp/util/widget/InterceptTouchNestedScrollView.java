/*
 * A NestedScrollView that calls an optional TouchListener when a gesture reaching its intercept
 * step ends or is cancelled. The scroll view's own interception and scrolling are untouched,
 * because the result is always delegated.
 */
package com.alrenix.mobileapp.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import touch.TouchListener;

public final class InterceptTouchNestedScrollView extends NestedScrollView {

    public TouchListener onInterceptTouchListener;

    public InterceptTouchNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Notify the listener when a gesture ends or is cancelled.
        if ((ev.getActionMasked() == MotionEvent.ACTION_UP)
                || (ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            if (onInterceptTouchListener != null) {
                onInterceptTouchListener.onInterceptTouch();
            }
        }
        // NestedScrollView still decides whether to intercept, so a drag can still start scrolling
        // after the listener runs.
        return super.onInterceptTouchEvent(ev);
    }

    public final TouchListener getOnInterceptTouchListener() {
        return onInterceptTouchListener;
    }

    public final void setOnInterceptTouchListener(TouchListener onInterceptTouchListener) {
        this.onInterceptTouchListener = onInterceptTouchListener;
    }
}
