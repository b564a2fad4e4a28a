/*
 * Records push-to-talk clips as timestamped AMR files in a voice folder under the storage root,
 * then reports each kept clip's path and whole seconds to the listener. startRecord opens a
 * MediaRecorder and posts a main-thread timeout that calls stopRecord after maxRecordTime seconds.
 * stopRecord either hands the file over or, while the cancel tip is showing, discards it through
 * cancelRecord. The recorder field doubles as the recording flag, and every path that ends a take
 * goes through release, which clears it and removes the pending timeout.
 */
package basic.common.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import basic.common.log.Logger;
import basic.common.util.ObjectStorage;

import java.io.File;

/**
 * 描    述：按住说话的录音：MediaRecorder 录成 amr 文件，结束后把文件和时长（秒）交给监听；
 * 显示取消提示时松开即取消
 */
public class VoiceRecorder {

    public interface VoiceRecordListener {
        void onRecordFinished(String filePath, int seconds);
    }

    private Context context;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    /**
     * Read only when startRecord posts the timeout, so a change applies from the next take; 60
     * gives a 60000 ms delay.
     */
    private int maxRecordTime = 60; // 最长录音时间（秒）
    /**
     * Set by showCancelTip and cleared by showRecordingTip; if it is true when the take stops, the
     * file is deleted instead of sent.
     */
    private boolean cancelTipShown;
    private VoiceRecordListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    // 到最长时间时自动结束
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopRecord(null);
        }
    };

    public VoiceRecorder(Context context) {
        this.context = context;
    }

    public void setVoiceRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    public void setMaxRecordTime(int seconds) {
        maxRecordTime = seconds;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** 开始录音，开始后执行 onStarted */
    public void startRecord(Runnable onStarted) {
        // A second start while recording is ignored, and onStarted does not run.
        if (recorder != null) {
            return;
        }
        File dir = new File(ObjectStorage.getRootDir(), "voice");
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure the recorder is released and nulled, so isRecording stays false
            // and onStarted is skipped.
            recorder.release();
            recorder = null;
            Logger.showToast(context, "录音失败，请检查录音权限");
            return;
        }
        // Elapsed-realtime mark that stopRecord subtracts to get the duration.
        startTime = SystemClock.elapsedRealtime();
        cancelTipShown = false;
        handler.postDelayed(timeoutRunnable, maxRecordTime * 1000L);
        if (onStarted != null) {
            onStarted.run();
        }
    }

    /** 结束录音并交给监听（显示取消提示时则取消），之后执行 onStopped */
    public void stopRecord(Runnable onStopped) {
        if (recorder != null) {
            if (cancelTipShown) {
                cancelRecord();
            } else {
                // Truncates to whole seconds: a 2.9 s take reports 2, and a take under one second
                // reports 0.
                int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
                if (!release()) {
                    voiceFile.delete(); // stop() 失败：什么都没录到，按取消处理
                } else if (listener != null) {
                    listener.onRecordFinished(voiceFile.getAbsolutePath(), seconds);
                }
            }
        }
        // Runs even when nothing was recording.
        if (onStopped != null) {
            onStopped.run();
        }
    }

    /** 取消录音，删除文件 */
    public void cancelRecord() {
        if (recorder == null) {
            return;
        }
        release();
        voiceFile.delete();
    }

    /** 当前音量（0 ~ 32767） */
    public int getMaxAmplitude() {
        try {
            // Returns 0 when idle or when the recorder throws.
            return recorder == null ? 0 : recorder.getMaxAmplitude();
        } catch (Exception e) {
            return 0;
        }
    }

    public void showCancelTip() {
        if (recorder != null && !cancelTipShown) {
            cancelTipShown = true;
            Logger.showToast(context, "松开手指，取消发送");
        }
    }

    public void showRecordingTip() {
        if (recorder != null && cancelTipShown) {
            cancelTipShown = false;
            Logger.showToast(context, "松开 发送");
        }
    }

    /** 停止并释放录音，stop() 失败时返回 false */
    private boolean release() {
        // Removing the timeout first keeps it from calling stopRecord again after this take has
        // ended.
        handler.removeCallbacks(timeoutRunnable);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            stopped = false;
        }
        // The recorder is released even when stop failed, so the native recorder is always freed.
        recorder.release();
        recorder = null;
        return stopped;
    }
}
