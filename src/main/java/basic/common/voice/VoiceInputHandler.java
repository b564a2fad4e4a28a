/*
 * Tracks the press-to-talk state around a VoiceRecorder and reports state changes and loudness to
 * listeners. Recording starts asynchronously: the state becomes recording or locked only when the
 * recorder runs its start callback, and volume polling starts there too. Stop and cancel end
 * polling and return to idle. Slide gestures move between recording, cancel and locked, each
 * allowed only from a specific state.
 */
package basic.common.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import basic.common.audio.VoiceRecorder;

/**
 * 描    述：语音输入按钮的录音状态：录音中上滑锁定，左滑后松开取消；录音时每 100ms 报告音量（分贝）
 */
public class VoiceInputHandler {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CANCEL = 2; // 左滑，松开即取消
    public static final int STATE_LOCKED = 4;

    public interface VoiceStateListener {
        void onStateChanged(int state);
    }

    public interface VoiceVolumeListener {
        void onVolumeChanged(double value);
    }

    private VoiceRecorder recorder;
    private boolean lockable;
    private int state = STATE_IDLE;
    private VoiceStateListener stateListener;
    private VoiceVolumeListener volumeListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            int amplitude = recorder.getMaxAmplitude();
            if (volumeListener != null) {
                // Amplitude becomes decibels as 20 * log10(amplitude): 1000 gives 60 and 10 gives
                // 20. Values of 0 or 1 report 0, which also keeps log10 away from zero.
                volumeListener.onVolumeChanged(amplitude > 1 ? 20 * Math.log10(amplitude) : 0);
            }
            // Reposts itself every 100 ms until stopRecord or cancelRecord removes it.
            handler.postDelayed(this, 100);
        }
    };

    public VoiceInputHandler(Context context) {
        lockable = true;
        recorder = new VoiceRecorder(context);
    }

    /** @param lockable 上滑是否锁定 */
    public void setLockable(boolean lockable) {
        this.lockable = lockable;
    }

    public void setOnStateChangeListener(VoiceStateListener listener) {
        stateListener = listener;
    }

    public void setOnVolumeChangeListener(VoiceVolumeListener listener) {
        volumeListener = listener;
    }

    public void setVoiceRecordListener(VoiceRecorder.VoiceRecordListener listener) {
        recorder.setVoiceRecordListener(listener);
    }

    public int getState() {
        return state;
    }

    public boolean isLocked() {
        return state == STATE_LOCKED;
    }

    /** @param locked 是否一开始就锁定 */
    public void startRecord(final Runnable onStarted, final boolean locked) {
        recorder.startRecord(new Runnable() {
            @Override
            public void run() {
                setState(locked ? STATE_LOCKED : STATE_RECORDING);
                handler.post(volumeRunnable);
                if (onStarted != null) {
                    onStarted.run();
                }
            }
        });
    }

    public void stopRecord(Runnable onStopped) {
        handler.removeCallbacks(volumeRunnable);
        recorder.stopRecord(onStopped);
        setState(STATE_IDLE);
    }

    public void cancelRecord() {
        handler.removeCallbacks(volumeRunnable);
        recorder.cancelRecord();
        setState(STATE_IDLE);
    }

    public void onSlideUp() {
        // Locking works only from plain recording, so a slide up while in cancel mode does
        // nothing.
        if (lockable && state == STATE_RECORDING) {
            setState(STATE_LOCKED);
        }
    }

    public void onSlideLeft() {
        // Only from recording. The recorder switches its tip before listeners hear of the cancel
        // state.
        if (state == STATE_RECORDING) {
            recorder.showCancelTip();
            setState(STATE_CANCEL);
        }
    }

    public void onSlideNone() {
        // Sliding back out of cancel restores the recording tip and state.
        if (state == STATE_CANCEL) {
            recorder.showRecordingTip();
            setState(STATE_RECORDING);
        }
    }

    private void setState(int newState) {
        // Listeners are called only on an actual change, so repeated gestures fire nothing extra.
        if (state != newState) {
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(newState);
            }
        }
    }
}
