// Stand-in for DToast (com.dovar.dtoast), not served by any registry here: a platform Toast holding
// the given view.
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class DToast {

    private final Toast toast;
    private View view;

    private DToast(Context context) {
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setView(View view) {
        this.view = view;
        toast.setView(view);
        return this;
    }

    /** Sets the text of the TextView with this id inside the view given to setView. */
    public DToast setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
        return this;
    }

    /** In milliseconds; a Toast knows only short (about 2 s) and long (about 3.5 s). */
    public DToast setDuration(int duration) {
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    public void show() {
        toast.show();
    }
}
