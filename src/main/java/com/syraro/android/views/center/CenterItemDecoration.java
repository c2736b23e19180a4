/*
 * Computes offsets only for the first and last adapter positions, using each end item's own width
 * so that item's centre can meet the centre of the list.
 */
package com.syraro.android.views.center;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a horizontal list: pads the left of the first item and the right of the last item by half
 * of the free width, so that CenterLayoutManager can scroll either end to the middle.
 */
public class CenterItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With a single item, position 0 is also the last, so it gets both paddings.
        int last = state.getItemCount() - 1;
        if (position == RecyclerView.NO_POSITION || (position != 0 && position != last)) return;
        // Offsets are asked before the item is measured, so its width is taken from the layout
        // params or from an unconstrained measure.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only an exact pixel width is used; MATCH_PARENT and WRAP_CONTENT are negative, so they
        // fall through to measuring.
        int width = lp != null && lp.width > 0 ? lp.width : 0;
        if (width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
        }
        // Example: a list 1080 px wide and an end item of 200 px give (1080 - 200) / 2 = 440 px.
        // An item wider than the list gets 0, as does any item while the list is still 0 px wide
        // before layout.
        int half = Math.max(0, (parent.getWidth() - width) / 2);
        if (position == 0) outRect.left = half;
        if (position == last) outRect.right = half;
    }
}
