/*
 * Turns LinearLayoutManager into a centred gallery that attach wires to a RecyclerView. attach
 * must run before the first layout, because onLayoutCompleted reads the stored view. After each
 * layout the manager compares the view's padding with half the free space. If they differ, it
 * posts a padding change and a re-scroll instead of transforming or selecting. Every scroll step
 * reruns the transformer, but the selection is recomputed only when scrolling goes idle or a
 * layout completes with matching padding. Until something is selected, startPosition decides which
 * item gets centred.
 */
package com.velreria.birthdaysongwithname.utils.gellerylayout;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gallery: one row of items with the selected one in the middle. A scroll snaps to the item
 * nearest the middle, which becomes the selection; a transformer can restyle each item by how far
 * it is from the middle.
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    private RecyclerView recyclerView;
    private ItemTransformer itemTransformer;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Stays -1 until the first selection, so the first item found in the middle is always
     * reported.
     */
    private int selectedPosition = -1;
    private int startPosition;

    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public interface ItemTransformer {
        /** fraction is the item's distance from the middle in item sizes, negative before it. */
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        // The scroll listener is added once per RecyclerView, so attaching again to the same view
        // does not stack listeners.
        if (this.recyclerView != recyclerView) {
            this.recyclerView = recyclerView;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    // Checking the layout manager keeps this listener from acting once the view
                    // uses a different manager.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getLayoutManager() == GalleryLayoutManager.this) {
                        selectCenter();
                    }
                }
            });
        }
        // One snap helper serves whichever gallery the view has at the time.
        if (recyclerView.getOnFlingListener() == null) new LinearSnapHelper().attachToRecyclerView(recyclerView);
        // Lets items draw inside the padding added in onLayoutCompleted, so neighbours stay
        // visible beside the centred item.
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(this);
        startPosition = selectedPosition;
        scrollToPosition(selectedPosition);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (getChildCount() == 0) return;
        View first = getChildAt(0);
        boolean horizontal = getOrientation() == HORIZONTAL;
        // Padding of half the free space lets the first and last items reach the middle.
        int pad = Math.max(0, horizontal ? (getWidth() - getDecoratedMeasuredWidth(first)) / 2
                : (getHeight() - getDecoratedMeasuredHeight(first)) / 2);
        if ((horizontal ? recyclerView.getPaddingLeft() : recyclerView.getPaddingTop()) != pad) {
            int position = selectedPosition >= 0 ? selectedPosition : startPosition;
            // The padding change is posted rather than made during layout. Returning here skips
            // the transform and the selection, which then run in the layout that the change
            // triggers.
            recyclerView.post(() -> {
                if (horizontal) recyclerView.setPadding(pad, 0, pad, 0);
                else recyclerView.setPadding(0, pad, 0, pad);
                // Items keep their place through a padding change: put the item at the new middle.
                scrollToPositionWithOffset(position, 0);
            });
            return;
        }
        transformItems();
        selectCenter();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformItems();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformItems();
        return scrolled;
    }

    private float fraction(View child) {
        if (getOrientation() == HORIZONTAL) {
            float center = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // An item spanning 720 to 1080 in a 1080-wide view has its centre at 900, so fraction
            // is (900 - 540) / 360 = 1.0; the max guards against a zero size.
            return (center - getWidth() / 2f) / Math.max(1, getDecoratedMeasuredWidth(child));
        }
        float center = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
        return (center - getHeight() / 2f) / Math.max(1, getDecoratedMeasuredHeight(child));
    }

    private void transformItems() {
        if (itemTransformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            itemTransformer.transformItem(this, getChildAt(i), fraction(getChildAt(i)));
        }
    }

    private void selectCenter() {
        View nearest = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // On a tie the earlier child is kept, since only a strictly smaller distance replaces
            // it.
            if (nearest == null || Math.abs(fraction(child)) < Math.abs(fraction(nearest))) nearest = child;
        }
        if (nearest == null) return;
        int position = getPosition(nearest);
        // The listener fires only when the centred position changes, not on every layout or every
        // idle.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(recyclerView, nearest, position);
        }
    }
}
