/*
 * A RecyclerView with a vertical linear layout that resets a PanelSwitchHelper when a touch down
 * lands on empty space, meaning no child item lies under the finger. The item-touch listener never
 * intercepts, so scrolling and item clicks still work normally. The helper is supplied through
 * setPanelSwitchHelper; until then, taps on empty space do nothing.
 */
package com.syraro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    PanelSwitchHelper panelSwitchHelper;

    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout manager is set here, so callers only need to attach an adapter.
        setLayoutManager(new LinearLayoutManager(context));
        addOnItemTouchListener(new OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            // Compares raw screen coordinates against the view's on-screen bounds with strict
            // inequalities, so edges count as outside. For a view at left 100 and width 50, x of
            // 100 or 150 gives false and 120 gives true.
            public boolean isTouchInside(View view, MotionEvent event) {
                if (view == null) {
                    return false;
                }
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                if (left < event.getRawX() && event.getRawX() < left + view.getWidth() && top < event.getRawY() && event.getRawY() < top + view.getHeight()) {
                    return true;
                }
                return false;
            }

            public void hidePanel() {
                if (panelSwitchHelper != null) {
                    panelSwitchHelper.resetState();
                }
            }

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // a touch down on empty space hides the panel
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    // Uses the event's local coordinates. A null result means the touch fell
                    // between items or below the last one.
                    View view = rv.findChildViewUnder(e.getX(), e.getY());
                    if (view == null) {
                        hidePanel();
                    }
                }
                // Always returning false lets the event continue to the RecyclerView and its
                // children.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }
        });
    }

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }
}
