/*
 * Caps how far a list can be dragged past its top or bottom. Every overScrollBy call has its
 * vertical overscroll limit replaced by a fixed distance, converted from dp to pixels at
 * construction. The horizontal limit and all other arguments pass through unchanged.
 */
package com.galnotix.wateryscreenlive.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that may be pulled a bounded distance past its ends.
 */
public class OverscrollListView extends ListView {
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;
    private int maxYOverscrollDistance;

    public OverscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance is in dp, so it feels the same on every screen density.
        maxYOverscrollDistance = (int) (context.getResources().getDisplayMetrics().density * MAX_Y_OVERSCROLL_DISTANCE);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The caller's maxOverScrollY is ignored. On a density-2 screen the limit is 2 * 100 = 200
        // px.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxYOverscrollDistance, isTouchEvent);
    }
}
