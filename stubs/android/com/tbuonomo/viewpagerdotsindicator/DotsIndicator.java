package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stand-in for the dotsindicator library's DotsIndicator (com.tbuonomo:dotsindicator), which no
 * registry reachable here serves. Written from the callers in this project: a row of round dots,
 * one per page of a ViewPager2, the current page's dot drawn opaque and wider; a tap on a dot
 * moves the pager to that page.
 */
public class DotsIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 8;
    private static final int DOT_MARGIN_DP = 4;

    private ViewPager2 viewPager;
    private int dotColor = Color.DKGRAY;

    private final ViewPager2.OnPageChangeCallback pageCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshDots();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshDots();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshDots();
        }
    };

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes attrs to LinearLayout alone, so the library's styled attributes such as dotsColor and
     * dotsSize have no effect here: the dots stay dark grey and 8dp.
     */
    public DotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Binds the dots to the pager; its adapter must be set first. */
    public void setViewPager2(ViewPager2 viewPager2) {
        if (viewPager != null) {
            viewPager.unregisterOnPageChangeCallback(pageCallback);
            RecyclerView.Adapter<?> oldAdapter = viewPager.getAdapter();
            if (oldAdapter != null) {
                oldAdapter.unregisterAdapterDataObserver(dataObserver);
            }
        }
        viewPager = viewPager2;
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        // A pager without an adapter is accepted here and simply shows no dots, where the library
        // throws IllegalStateException.
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        viewPager2.registerOnPageChangeCallback(pageCallback);
        refreshDots();
    }

    private void refreshDots() {
        removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getItemCount();
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP));
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            final int page = i;
            dot.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(page, true);
                }
            });
            addView(dot);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            boolean selected = i == position;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(dp(DOT_SIZE_DP) / 2f);
            shape.setColor(dotColor);
            shape.setAlpha(selected ? 255 : 96);
            dot.setBackground(shape);
            LayoutParams params = (LayoutParams) dot.getLayoutParams();
            // Widths change only when a page is selected, all at once, while the library's dots
            // follow the scroll offset.
            params.width = selected ? dp(DOT_SIZE_DP) * 2 : dp(DOT_SIZE_DP);
            dot.setLayoutParams(params);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
