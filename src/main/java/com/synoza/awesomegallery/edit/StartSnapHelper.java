/*
 * Snaps a RecyclerView so that an item's start edge lines up with the start of the list's padding,
 * instead of its center as in the parent class. findSnapView picks the item, and
 * calculateDistanceToFinalSnap returns how far to scroll to align it. Both use OrientationHelpers
 * that are created lazily and then cached. Layout managers that are not LinearLayoutManager fall
 * back to the parent's centering behavior.
 */
package com.synoza.awesomegallery.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StartSnapHelper extends LinearSnapHelper {

    /**
     * Each helper is created once, from the first layout manager passed in, and reused on every
     * later call.
     */
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Holds the scroll distance as {x, y}; an axis the layout manager cannot scroll gets 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // For a linear layout manager only one axis is checked: horizontal when it can scroll that
        // way, otherwise vertical.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return getStartView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return getStartView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    /**
     * If the item's decorated start is at 40 and the padding start is 16, the result is 24, so the
     * list scrolls 24 forward. A start of -50 with no padding gives -50, which scrolls back until
     * the item's start reaches the edge.
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private View getStartView(RecyclerView.LayoutManager layoutManager,
                              OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition =
                    linearLayoutManager.findFirstVisibleItemPosition();

            // When the last item is fully visible, no view is returned and no snap happens, so the
            // list can rest fully scrolled to the end.
            boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == (layoutManager.getItemCount() - 1);

            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }

            View firstChild = layoutManager.findViewByPosition(firstVisibleItemPosition);

            // Snap to the first view if at least half of it is visible, otherwise to the next one
            if (helper.getDecoratedEnd(firstChild) >= helper.getDecoratedMeasurement(firstChild)/ 2
                    && helper.getDecoratedEnd(firstChild) > 0) {
                return firstChild;
            } else {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                        == layoutManager.getItemCount() - 1) {
                    return null;
                } else {
                    // Returns null when the next position has no laid-out view.
                    return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                }
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }
}
