package com.syraro.android.ui.ctrl;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.syraro.android.utils.DebugLog;

/**
 * Samples the microphone at 8000 Hz in 16-bit PCM on a background thread. It reports a smoothed
 * decibel level once per read plus a 400 ms wait.
 */
public class AudioLevelRecorder {
    // 音频参数配置
    private static final int SAMPLE_RATE = 8000;
    /**
     * Minimum size in bytes; the read buffer below allocates this many shorts.
     */
    private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_DEFAULT,
            AudioFormat.ENCODING_PCM_16BIT
    );

    private static final Object LOCK = new Object();

    // 录音控制
    private AudioRecord recorder;
    private boolean recording = false;
    private double volume;
    private long intervalMillis = 400;

    // 滤波参数
    private double meanEnergy = 0.0;

    // 回调接口
    public interface VolumeListener {
        /**
         * Called on the recording thread, not the UI thread.
         */
        void onVolume(float volume);
    }

    private VolumeListener listener;

    public float getLevel() {
        return (float) volume;
    }

    public boolean isRunning() {
        return this.recording;
    }

    /**
     * Only clears the flag. The thread ends after its current read and wait, then releases its
     * recorder; a start before that gives the new thread a recorder of its own.
     */
    public void stop() {
        recording = false;
    }

    public void start() {
        // 初始化录音器
        if (recording) return;
        final AudioRecord record = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT,
                BUFFER_SIZE
        );
        synchronized (LOCK) {
            recorder = record;
        }
        // 开始录音
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (AudioRecord.STATE_INITIALIZED == record.getState()) {
                    record.startRecording();
                    short[] buffer = new short[BUFFER_SIZE];
                    // A later start replaces recorder, which ends this thread.
                    while (recording && recorder == record) {
                        // 读取音频数据
                        int bytesRead = record.read(buffer, 0, buffer.length);
                        // 计算当前能量值
                        long sum = 0;
                        for (int i = 0; i < bytesRead; i++) {
                            // 计算能量
                            sum = sum + buffer[i] * buffer[i];
                        }
                        // 计算平均能量; a failed read keeps the last energy
                        double amplitude = bytesRead > 0 ? (double) sum / bytesRead : meanEnergy;
                        // 一阶低通滤波平滑处理
                        meanEnergy = (meanEnergy + amplitude) / 2.0;
                        // 转换为分贝感
                        volume = 10 * Math.log10(meanEnergy);
                        if (listener != null) {
                            listener.onVolume((float) volume);
                        }
                        synchronized (LOCK){
                            try {
                                // Nothing in this class notifies LOCK, so each wait lasts the full
                                // interval.
                                LOCK. wait(intervalMillis);
                            } catch (InterruptedException e ) {
                                e.printStackTrace();
                            }
                        }
                    }
                    record.stop();
                    record.release();
                    synchronized (LOCK) {
                        if (recorder == record) recorder = null;
                    }
                } else {
                    // The recorder failed to initialise; it is released and the flag cleared, so a
                    // later start tries again. The thread waits once and ends without recording.
                    DebugLog.log("==========占用中=======");
                    record.release();
                    recording = false;
                    synchronized (LOCK){
                        try {
                            LOCK. wait(intervalMillis);
                        } catch (InterruptedException e ) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    // 设置回调监听器
    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    // 切换录音状态
    public void toggle() {
        if (recording) {
            stop();
        } else {
            start();
        }
    }
}
