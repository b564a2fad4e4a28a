/*
 * Works as a press-to-talk button: pressing starts recording through VoiceInputHandler, or only
 * the wave animation when noRecordAction is set, and releasing stops it. While the finger is down,
 * drags report slide-up, slide-left or neither to the handler, measured from the press point.
 * Handler state changes are posted back to this view to swap the lock icon, and volume changes
 * drive a wave view that the VoiceWaveSurfaceView renders. An optional cover view is shown while
 * the wave runs, and touches are handled only while the wave surface is visible.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import basic.common.voice.VoiceInputHandler;
import basic.common.bezier.VoiceWaveView;
import basic.common.util.DisplayUtil;
import basic.common.util.PermissionUtils;

import com.android.kaixin001.question.R;

public class IMVoiceInputButton extends RelativeLayout {
    protected VoiceInputHandler voiceHandler;
    protected View touchBlockView; // 屏蔽其他View接收事件
    protected View voiceInputButton;
    protected ImageView lockIcon;
    protected ImageView buttonImage;
    protected VoiceWaveView waveView;
    protected VoiceWaveSurfaceView waveSurface;
    /**
     * When true, a press and release only start and stop the wave animation, with no recording
     * calls and no slide handling.
     */
    protected boolean noRecordAction = false;
    protected int savedState = -1;
    /**
     * Press coordinates recorded on ACTION_DOWN, used as the origin for the slide distances in
     * ACTION_MOVE.
     */
    protected float downX;
    protected float downY;
    protected TouchInterceptor touchInterceptor;
    protected boolean darkTheme = false;

    public IMVoiceInputButton(Context context) {
        super(context);
        initView();
    }

    public IMVoiceInputButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IMVoiceInputButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_im_voice_input_button, this);
        setClipChildren(false);

        buttonImage = (ImageView) findViewById(R.id.voice_button_img);
        voiceInputButton = findViewById(R.id.voice_input_button);
        waveSurface = (VoiceWaveSurfaceView) findViewById(R.id.voice_wave);
        // The wave view is not added to the layout; the surface view draws it as its target.
        waveView = new VoiceWaveView(getContext());

        waveSurface.setTargetView(waveView);
        voiceHandler = new VoiceInputHandler(getContext());

        lockIcon = new ImageView(getContext());
        // The rules resolve against the sibling voice_input_button, so the icon sits to its left
        // and 25dp below its top edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, R.id.voice_input_button);
        params.addRule(RelativeLayout.ALIGN_TOP, R.id.voice_input_button);
        params.topMargin = DisplayUtil.dip2px(getContext(), 25.0F);
        lockIcon.setLayoutParams(params);
        lockIcon.setImageResource(R.drawable.audio_unlock);
        ((ViewGroup) voiceInputButton.getParent()).addView(lockIcon);
        hideLockIcon();

        voiceHandler.setOnStateChangeListener(new VoiceInputHandler.VoiceStateListener() {
            @Override
            public void onStateChanged(final int state) {
                // The change is posted to this view's message queue, so it is applied on the UI
                // thread no matter which thread the handler reports from.
                IMVoiceInputButton.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // IDLE hides the icon, LOCKED shows the lock image, and every other state
                        // shows the unlock image.
                        if (state == VoiceInputHandler.STATE_IDLE) {
                            hideLockIcon();
                        } else if (state == VoiceInputHandler.STATE_LOCKED) {
                            showLockIcon();
                        } else {
                            showUnlockIcon();
                        }
                    }
                });
            }
        });
        voiceHandler.setOnVolumeChangeListener(new VoiceInputHandler.VoiceVolumeListener() {
            @Override
            public void onVolumeChanged(double value) {
                // The cast truncates toward zero, so a volume of 37.9 becomes 37.
                waveView.setVoiceStrongInt((int) value);
            }
        });
    }

    public void setTouchBlockCoverView(View view) {
        touchBlockView = view;
    }

    /**
     * 无录音操作（默认false）
     */
    public void setIsNoRecordAction(boolean noRecordAction) {
        this.noRecordAction = noRecordAction;
    }

    public void setOnTouchEventInterceptor(TouchInterceptor interceptor) {
        touchInterceptor = interceptor;
    }

    @Override
    public void setVisibility(int visibility) {
        // Wave rendering follows this view's visibility, so both INVISIBLE and GONE stop it.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            waveSurface.startRender();
        } else {
            waveSurface.stopRender();
        }
    }

    public void startVoiceWave() {
        // The cover view is shown first so other views stop getting touches while the animation
        // runs.
        setTouchBlockVisible(true);
        waveView.start();
    }

    public void stopVoiceWave() {
        setTouchBlockVisible(false);
        waveView.stop();
    }

    public VoiceInputHandler getVoiceHandler() {
        return voiceHandler;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    private void showUnlockIcon() {
        lockIcon.setVisibility(VISIBLE);
        lockIcon.setImageResource(R.drawable.audio_unlock);
    }

    private void showLockIcon() {
        lockIcon.setVisibility(VISIBLE);
        // Only the locked image has a dark-theme variant; the unlock image is the same for both
        // themes.
        if (darkTheme) {
            lockIcon.setImageResource(R.drawable.audio_lock_dark_theme);
        } else {
            lockIcon.setImageResource(R.drawable.audio_lock);
        }
    }

    private void hideLockIcon() {
        lockIcon.setVisibility(GONE);
    }

    public void cancelRecord() {
        // Stops the animation and hides the cover before the handler discards the recording.
        stopVoiceWave();
        voiceHandler.cancelRecord();
    }

    protected void setTouchBlockVisible(boolean visible) {
        // Does nothing when no cover view was registered.
        if (touchBlockView == null) {
            return;
        }
        if (visible) {
            touchBlockView.setVisibility(VISIBLE);
        } else {
            touchBlockView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the interceptor claims an event, the cover is hidden and the event is consumed
        // without any recording handling.
        if (touchInterceptor != null && touchInterceptor.intercept(event)) {
            setTouchBlockVisible(false);
            return true;
        }
        if (waveSurface != null && waveSurface.getVisibility() == VISIBLE) {
            // Thresholds are converted from dp on each event; at density 2 the lock distance is
            // 160px and the cancel distance is 80px.
            final int LOCK_DISTANCE = DisplayUtil.dip2px(getContext(), 80.0F);
            final int CANCEL_DISTANCE = DisplayUtil.dip2px(getContext(), 40.0F);
            float x;
            float y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without record permission, the press only triggers a permission request, and
                    // neither recording nor the press coordinates are touched.
                    if (!PermissionUtils.hasRecordPermission()) {
                        PermissionUtils.requestRecordPermission();
                        break;
                    }
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            startVoiceWave();
                        }
                    };
                    if (noRecordAction) {
                        runnable.run();
                    } else {
                        // The wave is started by the runnable handed to the handler, not directly
                        // here.
                        voiceHandler.startRecord(runnable, false);
                    }

                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            stopVoiceWave();
                        }
                    };
                    if (noRecordAction) {
                        runnable.run();
                    } else {
                        // As on press, the wave is stopped by the runnable the handler receives.
                        voiceHandler.stopRecord(runnable);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Once the handler reports locked, drags no longer change the slide state.
                    if (voiceHandler.isLocked()) {
                        break;
                    }
                    if (noRecordAction) {
                        break;
                    }

                    x = event.getX();
                    y = event.getY();
                    // Upward movement is checked first: at density 1 (lock 80px, cancel 40px),
                    // moving 100px up and 60px left calls onSlideUp, not onSlideLeft.
                    if (downY - y > LOCK_DISTANCE) {
                        voiceHandler.onSlideUp();
                    } else if (downX - x > CANCEL_DISTANCE) {
                        voiceHandler.onSlideLeft();
                    } else {
                        voiceHandler.onSlideNone();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelRecord();
                    break;
            }
            // Every action returns true while the surface is visible, so this view keeps receiving
            // the rest of the gesture.
            return true;
        } else {
            // With the surface hidden, the cover is cleared and false declines the gesture.
            setTouchBlockVisible(false);
        }
        return false;
    }

    public interface TouchInterceptor {
        boolean intercept(MotionEvent event);
    }
}
