/*
 * Adapts the voice button for real-time translating by reusing the parent's inflated layout and
 * handler. Locking is turned off and the state listener is removed, so no lock icon appears. Every
 * touch the interceptor does not claim goes to an external OnTouchListener instead of the parent's
 * record and slide gestures. Starting and stopping the wave here leave the cover view alone.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import basic.common.voice.VoiceInputHandler;
import basic.common.bezier.VoiceWaveView;

import com.android.kaixin001.question.R;

public class IMVoiceInputButtonForRealTimeTranslating extends IMVoiceInputButton {
    private View.OnTouchListener touchListener;

    public IMVoiceInputButtonForRealTimeTranslating(Context context) {
        super(context);
        // The parent constructor has already run its own initView; this one rebinds the views and
        // installs a fresh wave view and volume listener on top.
        initView();
    }

    public IMVoiceInputButtonForRealTimeTranslating(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IMVoiceInputButtonForRealTimeTranslating(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);

        buttonImage = (ImageView) findViewById(R.id.voice_button_img);
        voiceInputButton = findViewById(R.id.voice_input_button);
        waveSurface = (VoiceWaveSurfaceView) findViewById(R.id.voice_wave);
        waveView = new VoiceWaveView(getContext());

        waveSurface.setTargetView(waveView);
        // Rendering stays stopped until setVisibility(VISIBLE) starts it.
        waveSurface.stopRender();
        voiceHandler.setLockable(false);
        voiceHandler.setOnStateChangeListener(null); // 不可锁定，不显示锁图标

        voiceHandler.setOnVolumeChangeListener(new VoiceInputHandler.VoiceVolumeListener() {
            @Override
            public void onVolumeChanged(double value) {
                waveView.setVoiceStrongInt((int) value);
            }
        });
    }

    /**
     * 无录音操作（默认false）
     */
    @Override
    public void setIsNoRecordAction(boolean noRecordAction) {
        this.noRecordAction = noRecordAction;
    }

    @Override
    public void setOnTouchEventInterceptor(TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            waveSurface.startRender();
        } else {
            waveSurface.stopRender();
        }
    }

    @Override
    public void startVoiceWave() {
        // Unlike the parent, no cover view is toggled.
        waveView.start();
    }

    @Override
    public void stopVoiceWave() {
        waveView.stop();
    }

    @Override
    public VoiceInputHandler getVoiceHandler() {
        return voiceHandler;
    }

    @Override
    public void cancelRecord() {
        stopVoiceWave();
        voiceHandler.cancelRecord();
    }

    public void setMyTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchInterceptor != null && touchInterceptor.intercept(event)) {
            return true;
        }
        // A listener must be set through setMyTouchListener before touches arrive, since it is
        // called without a null check; its return value is ignored and the event is always
        // consumed.
        touchListener.onTouch(this, event);
        return true;
    }
}
