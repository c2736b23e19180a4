package com.syraro.android.views;

import com.syraro.android.utils.DebugLog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A handy TextView for you to print text casually.
 * <p>
 * !!!IMPORTANT!!! Do not to forget to call {@link PrinterTextView#stopPrinting()} in your Activity/Fragment's onDestroy function to avoid memory leak caused by Timer.
 * Example:
 * @Override public void onDestroy() {
 * super.onDestroy();
 * printerTextView.stopPrinting();
 * }
 */

public class PrinterTextView extends TextView {
    private static final String TAG = PrinterTextView.class.getSimpleName();

    private final String defaultCursor = "_";
    private final int defaultInterval = 80;

    /**
     * Delay between steps in milliseconds, used both as the initial delay and as the period of the
     * print timer.
     */
    private int interval = 80;
    private String cursor = "_";

    private Timer printTimer;
    /**
     * Number of characters of sourceText currently shown; renderText also reads its parity to
     * decide whether to append the cursor.
     */
    private int printIndex = 0;
    /**
     * Set by configureWithCursor, or taken from the view's current text when startPrinting finds
     * it empty.
     */
    private String sourceText;

    private PrintCallback callback;
    /**
     * Character ranges in sourceText with their colour strings, rebuilt by each setColorText call
     * and applied on every render step.
     */
    List<ColorRange> colorRanges = new ArrayList<>();


    public PrinterTextView(Context context) {
        super(context);
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrinterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Colours each range clipped to the printed prefix: with a range 2 to 6 and a prefix of length
     * 4, only 2 to 4 is coloured; once the prefix reaches 6 the whole range is.
     */
    private void renderText(String s, boolean isFinished) {

        SpannableStringBuilder spn = new SpannableStringBuilder(s);

        for (int i = 0; i < colorRanges.size(); i++) {
            ColorRange cr = colorRanges.get(i);
            if (s.length() >= cr.end) {
                spn.setSpan(new ForegroundColorSpan(Color.parseColor(cr.color)),
                        cr.start, cr.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (s.length() > cr.start && s.length() < cr.end) {
                spn.setSpan(new ForegroundColorSpan(Color.parseColor(cr.color)),
                        cr.start, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The cursor is shown on every other step, so it blinks while printing
        if ((printIndex & 1) == 1 && !isFinished) {
            spn.append(cursor);
        }

        setText(spn);
    }

    private boolean isNullOrEmpty(String s) {
        return s == null || "".equals(s);
    }

    /**
     * To configure printing speed. Could be omitted if default configuration is okay.
     */
    public void configurePrint(String text, int interval) {
        configureWithCursor(text, interval, defaultCursor);
    }

    /**
     * To configure the text, printing speed and cursor of your text view
     */
    public void configureWithCursor(final String text, final int interval, final String cursor) {
        // Invalid arguments are ignored silently, so the previous text, interval and cursor stay
        // in force.
        if (isNullOrEmpty(text) || interval == 0 || isNullOrEmpty(cursor)) {
            return;
        }
        this.sourceText = text;
        this.interval = interval;
        this.cursor = cursor;
    }

    /**
     * Start printing
     */
    public void startPrinting() {
        // Falls back to whatever text the view already shows, so a text set through setText can be
        // printed without configuring first.
        if (isNullOrEmpty(sourceText)) {
            if (isNullOrEmpty(getText().toString())) {
                // Nothing to print
                return;
            }
            sourceText = getText().toString();
        }

        // Clears the view and cancels any running timer before resetting the index, so only one
        // timer feeds the view and the next run starts from the first character.
        setText("");
        stopPrinting();
        printIndex = 0;
        printTimer = new Timer();
        // The first character appears after one full interval, not immediately.
        printTimer.schedule(new PrintTask(), interval, interval);
    }

    /**
     * Stop printing
     */
    public void stopPrinting() {
        if (printTimer != null) {
            printTimer.cancel();
            // Nulling the field makes repeated calls no-ops and lets startPrinting create a fresh
            // timer.
            printTimer = null;
        }
    }

    /**
     * Arguments are read as text and colour pairs, so an odd trailing argument is dropped;
     * sourceText must already be configured because it is dereferenced here.
     */
    public void setColorText(String... texts) {
        colorRanges = new ArrayList<>();
        DebugLog.log(sourceText.toString());
        DebugLog.log(sourceText.length());
        for (int i = 0; i < texts.length / 2; i++) {
            // Only the first occurrence is coloured; for "hello world" with "world" this gives
            // start 6 and end 11, and text not found falls back to start 0.
            int start = sourceText.indexOf(texts[i * 2]);
            if (start == -1) start = 0;
            int end = start + texts[i * 2].length();
            // The colour string is parsed later in renderText by Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse.
            ColorRange cr = new ColorRange(texts[i * 2], start, end, texts[i * 2 + 1]);
            colorRanges.add(cr);
            DebugLog.log(cr.toString());
        }
    }


    private class ColorRange {
        public ColorRange(String targetText, int start, int end, String color) {
            this.text = targetText;
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public String text;
        public int start;
        public int end;
        public String color;

        @Override
        public String toString() {
            return "ColorText{" +
                    "text='" + text + '\'' +
                    ", start=" + start +
                    ", end=" + end +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    public interface PrintCallback {
        /**
         * Called on the UI thread once, after the full text is shown without a cursor.
         */
        void onFinish();
    }


    /**
     * call back handler for your convenience
     * Can be omitted.
     */
    public void setPrintCallback(PrintCallback callback) {
        this.callback = callback;
    }

    public void setPrintText(String text){
        // Uses the 80 ms default interval and the "_" cursor.
        configurePrint(text,defaultInterval);
    }


    // TimerTask that prints text. Called periodically by Timer scheduler.
    class PrintTask extends TimerTask {

        @Override
        public void run() {

            // Timer runs tasks on its own background thread, so the work is posted to the view's
            // UI thread, where printIndex, the text and the timer are touched.
            post(new Runnable() {
                @Override
                public void run() {

                    // A text of n characters takes n ticks to print plus one final tick that
                    // redraws it without the cursor, stops the timer and notifies the callback.
                    if (printIndex < sourceText.length()) {
                        printIndex++;
                        renderText(sourceText.substring(0, printIndex), false);
                    } else {
                        renderText(sourceText, true);
                        stopPrinting();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }
            });
        }
    }
}
