/*
 * A progress control that stacks a wave view, a 2 px horizontal divider and a full-size seek bar,
 * with the wave's width following the seek bar. The constructor only creates the children. A
 * posted runnable adds them, lays them out once a width is known, and installs the seek bar
 * listener. Each progress change gives the wave that percent of the captured width and the rest to
 * the divider. It then forwards the value to a SeekCallback, throttled while dragging and
 * unthrottled at drag end and through setProgressNotify.
 */
package com.syraro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.syraro.android.R;

import com.syraro.android.utils.DebugLog;

public class WaveViewProgress extends RelativeLayout {
    WaveView waveView;
    View divider;
    TouchSeekBar seekBar;
    RelativeLayout.LayoutParams waveLayoutParams, dividerLayoutParams;
    /**
     * Set false when a drag starts and true when it ends, so outside code can tell whether the
     * user is still dragging.
     */
    public boolean trackingStopped = false;
    /**
     * While true, onProgressChanged skips its throttled callback; only setProgressNotify sets it.
     */
    boolean suppressCallback = false;
    //Seek Callback
    public interface SeekCallback {
        void onStart();
        /**
         * smooth is true for throttled mid-drag updates and for setProgressNotify, and false for
         * the final value reported when a drag ends.
         */
        void onProgressUpdate(boolean smooth, int progress);
    }
    public SeekCallback seekCallback;
    public WaveViewProgress(Context context) {
        this(context, null);
    }

    public WaveViewProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WaveViewProgress(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        waveView = new WaveView(context,attrs,defStyleAttr);
        divider = new View(context);
        seekBar = new TouchSeekBar(context);
        // Children are added once the view has been attached and laid out
        post(new Runnable() {
            @Override
            public void run() {
                waveLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                waveView.setLayoutParams(waveLayoutParams);
                addView(waveView);

                //view_divider
                divider.setBackgroundColor(getResources().getColor(R.color.colorCursor));
                dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,2);
                // Right-aligned, so as its width shrinks the divider covers only the track to the
                // right of the wave.
                dividerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                dividerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                divider.setLayoutParams(dividerLayoutParams);
                addView(divider);

                final int initialProgress = 0;
                // The width is read once here and captured by the listener, so later size changes
                // do not rescale the wave.
                final int width = getWidth();
                // With initial progress 0 the wave starts at zero width; these fresh params stay
                // on the view until the listener applies waveLayoutParams again.
                waveView.setLayoutParams(new LayoutParams((int) (width * 1f * initialProgress / 100), LayoutParams.MATCH_PARENT));
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                seekBar.setLayoutParams(params);
                seekBar.setThumb(getResources().getDrawable(R.drawable.debug_splash));
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seek_bar_drawable));
                addView(seekBar);
                //seekbar 滑动监听
                seekBar.setMax(100);
                // Max 100 makes progress a percentage of the captured width; this reset to 0 also
                // overrides any value passed to setProgress before the runnable ran.
                seekBar.setProgress(0);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                        DebugLog.e(fromUser+"  onProgressChanged: "+progress);
                        // Example: width 400 and progress 25 give a wave 100 px wide and a divider
                        // 300 px wide.
                        int waveWidth = (int) (width * progress * 1f / 100);
                        //设置wave宽度
                        waveLayoutParams.width = waveWidth;
                        waveView.setLayoutParams(waveLayoutParams);
                        dividerLayoutParams.width = width-waveWidth;
                        divider.setLayoutParams(dividerLayoutParams);
                        //回调处理逻辑
                        if (seekCallback != null && (!suppressCallback)) {
                            // At most one callback per 120 ms; lastCallbackTime starts at 0 so the
                            // first change passes, and with changes at 0, 50 and 130 ms only the
                            // ones at 0 and 130 are reported.
                            if(System.currentTimeMillis() - lastCallbackTime > 120) {
                                lastCallbackTime = System.currentTimeMillis();
                                lastProgress = progress;
                                seekCallback.onProgressUpdate(true,progress);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        trackingStopped = false;
                        if(seekCallback!=null) seekCallback.onStart();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The final progress is always reported here with smooth false, so a value
                        // dropped by the throttle is not lost.
                        trackingStopped = true;
                        DebugLog.print("onStopTrackingTouch: "+seekBar.getProgress());
                        if(seekCallback!=null) seekCallback.onProgressUpdate(false,seekBar.getProgress());

                    }
                });
            }
        });
    }
    int lastProgress;
    long lastCallbackTime;
    /**
     * Once the listener is installed this resizes the wave and may fire the throttled callback
     * unless suppressCallback is set.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setProgressNotify(int progress, boolean notify) {
        // true suppresses the throttled listener callback and reports the value once directly; the
        // flag keeps this value after the call and so also governs later changes.
        suppressCallback = notify;
        seekBar.setProgress(progress);
        if(notify && seekCallback != null) seekCallback.onProgressUpdate(true,progress);
    }

    public TouchSeekBar getSeekbar() {
        return seekBar;
    }

    public void setModelType(int type){
        waveView.setModelType(type);
    }

    //set seek callback
    public void setSeekCallback(SeekCallback callback) {
        this.seekCallback = callback;
    }
}
