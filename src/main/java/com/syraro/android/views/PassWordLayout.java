/*
 * A custom view that acts as its own text editor. It tells the input method it accepts text and
 * hands it a BaseInputConnection that routes committed text and deletions into a digit buffer; it
 * also handles hardware digit and delete keys. Every edit goes through add and deleteLast, which
 * cap the buffer at LENGTH digits, redraw the view and notify the listener. onDraw paints one
 * square box per position, sized to fit both the height and the width, and centres each entered
 * digit in its box.
 */
package com.syraro.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Code entry: a row of boxes (4) filled one digit at a time from the soft or hardware keyboard.
 * A tap focuses the view and opens the number keyboard. The listener hears every change, the
 * moment the input becomes empty, and the moment every box is filled.
 */
public class PassWordLayout extends View {

    private static final int LENGTH = 4;

    /**
     * Holds only digits and never more than LENGTH; every change goes through add, deleteLast or
     * clearInput.
     */
    private final StringBuilder input = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final float gap;
    private final float corner;
    private PasswordChangeListener listener;

    public PassWordLayout(Context context) {
        this(context, null);
    }

    public PassWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 10 * density;
        corner = 4 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Set in sp, so the text follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        // Must be focusable in touch mode for requestFocus on a tap to succeed and for the
        // keyboard to attach.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setPwdChangeListener(PasswordChangeListener listener) {
        this.listener = listener;
    }

    public String getPassString() {
        return input.toString();
    }

    public void clearInput() {
        input.setLength(0);
        invalidate();
        // Calls onPasswordCleared even when the input was already empty, and never calls
        // onPasswordChanged.
        if (listener != null) listener.onPasswordCleared();
    }

    private void add(CharSequence text) {
        int before = input.length();
        // Keeps only digits and stops once the buffer is full: committing "12a345" into an empty
        // buffer keeps "1234" and drops the rest.
        for (int i = 0; i < text.length() && input.length() < LENGTH; i++) {
            if (Character.isDigit(text.charAt(i))) input.append(text.charAt(i));
        }
        // When nothing was accepted (all non-digits, or the buffer already full) there is no
        // redraw and no callback.
        if (input.length() == before) return;
        changed();
        // Fires every time an add brings the buffer to exactly LENGTH, so deleting one digit and
        // typing it again fires it again.
        if (input.length() == LENGTH && listener != null) listener.onPasswordCompleted(input.toString());
    }

    private void deleteLast() {
        if (input.length() == 0) return;
        input.setLength(input.length() - 1);
        changed();
        // Order: onPasswordChanged with "" comes first, then onPasswordCleared.
        if (input.length() == 0 && listener != null) listener.onPasswordCleared();
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.onPasswordChanged(input.toString());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on release; every event is consumed, so the touch never reaches views
        // underneath.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT is only a request; the system may decline to show the keyboard.
            if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // Called from onTouchEvent, so any OnClickListener and accessibility click events still
        // fire.
        return super.performClick();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Tells the input method this view accepts text, so showSoftInput can attach to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the input method for its number keyboard.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Always reports success, even when every character was rejected.
                add(text);
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Removes beforeLength digits, and at least one when the keyboard asks for zero;
                // deleteLast stops at empty, so extra deletions do nothing.
                for (int i = 0; i < Math.max(1, beforeLength); i++) deleteLast();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // KEYCODE_0 through KEYCODE_9 are consecutive, so subtracting KEYCODE_0 turns
            // KEYCODE_5 into "5".
            add(String.valueOf(keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        // Other keys, such as Enter or Back, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed 48 dp height unless the parent's spec forces another; the width takes what the
        // parent offers.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A box is square and as large as both limits allow. At density 2, with 400x96 px and a
        // gap of 20, (400 - 60) / 4 = 85 beats 96 - 2 = 94, so the size is 85. The stroke width is
        // taken off the height so the outline is not clipped.
        float size = Math.min(getHeight() - boxPaint.getStrokeWidth(), (getWidth() - gap * (LENGTH - 1)) / LENGTH);
        // Centres the row horizontally: (400 - 340 - 60) / 2 = 0 in the example above.
        float left = (getWidth() - size * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        // Ascent is negative, so subtracting half of descent + ascent lowers the baseline until
        // the glyphs are centred vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < LENGTH; i++) {
            box.set(left, top, left + size, top + size);
            // The box waiting for the next digit is drawn brighter than the others.
            boxPaint.setColor(i == input.length() ? Color.WHITE : Color.GRAY);
            canvas.drawRoundRect(box, corner, corner, boxPaint);
            if (i < input.length()) {
                canvas.drawText(String.valueOf(input.charAt(i)), box.centerX(), baseline, textPaint);
            }
            left += size + gap;
        }
    }

    public interface PasswordChangeListener {
        void onPasswordCleared();

        void onPasswordChanged(String password);

        void onPasswordCompleted(String password);
    }
}
