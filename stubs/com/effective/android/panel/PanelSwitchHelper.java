// Stand-in for PanelSwitchHelper (com.effective.android.panel), not served by any registry here.
// The one panel is the soft keyboard: the helper watches the window's visible frame to know
// whether it is open, closes it on resetState and on the back key. The window's own soft input
// mode moves the content, so the scroll measurers are accepted but not applied.
package com.effective.android.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.effective.android.panel.interfaces.ContentScrollMeasurer;

public final class PanelSwitchHelper {

    private static final String TAG = "PanelSwitchHelper";

    private final Activity activity;
    private final boolean logTrack;
    private boolean keyboardShown;

    private PanelSwitchHelper(Builder builder, boolean showKeyboard) {
        activity = builder.activity;
        logTrack = builder.logTrack;
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decor.getWindowVisibleDisplayFrame(visible);
            int covered = decor.getHeight() - visible.bottom;
            boolean shown = covered > decor.getHeight() / 5;
            if (shown != keyboardShown) {
                keyboardShown = shown;
                if (logTrack) {
                    Log.d(TAG, "keyboard " + (shown ? "shown, height " + covered : "hidden"));
                }
            }
        });
        View focus = activity.getCurrentFocus();
        if (showKeyboard && focus != null) {
            inputMethodManager().showSoftInput(focus, 0);
        }
    }

    /** Closes the keyboard and takes the focus off the input. */
    public void resetState() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
        if (keyboardShown && logTrack) {
            Log.d(TAG, "reset");
        }
        keyboardShown = false;
    }

    /** For onBackPressed: closes an open keyboard and returns true, else returns false. */
    public boolean hookSystemBackByPanelSwitcher() {
        if (!keyboardShown) {
            return false;
        }
        resetState();
        return true;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static final class Builder {

        private final Activity activity;
        private boolean logTrack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder logTrack(boolean logTrack) {
            this.logTrack = logTrack;
            return this;
        }

        public Builder addContentScrollMeasurer(ContentScrollMeasurer measurer) {
            return this;
        }

        /** With showKeyboard, opens the keyboard on the focused view. */
        public PanelSwitchHelper build(boolean showKeyboard) {
            return new PanelSwitchHelper(this, showKeyboard);
        }
    }
}
