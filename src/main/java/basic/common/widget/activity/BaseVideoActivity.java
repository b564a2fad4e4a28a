/*
 * Plays one video full screen on top of AbsBaseFragmentActivity. Before super.onCreate it applies
 * a theme taken from the intent, and the base class then inflates default_video_view_layout. After
 * that this onCreate finds the progress bar, reads the "Key_video_src" extra, turns it into a URI,
 * attaches a MediaController, installs error and prepared listeners and starts playback. The
 * progress bar is hidden once the player is prepared, and a playback error shows a dialog whose
 * button finishes the activity.
 */
package basic.common.widget.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import basic.common.util.FileUtil;

import com.android.kaixin001.question.R;

public class BaseVideoActivity extends AbsBaseFragmentActivity {

    protected String videoUrl;
    protected VideoView videoView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout exists only after super.onCreate, so the view lookups follow it. videoView
        // must be assigned before listeners are set and playback starts.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        onParseIntent(intent);
        initProgressBar();
        readVideoUrl(intent);
        videoView = initVideoView();
        setupVideoListeners();
        startPlayback();
    }

    protected void setupVideoListeners() {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showDialog("提示信息", "抱歉！播放视频时遇到错误...", 99);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (progressBar != null && progressBar.isShown()) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    // 主题须在 setContentView 之前设置
    @Override
    protected void onPreCreate() {
        applyTheme(getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_video_view_layout;
    }

    protected void onParseIntent(Intent intent) {

    }

    protected void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
    }

    protected void applyTheme(Intent intent) {
        // Without a "Key_theme" extra, the theme is Theme_Black_NoTitleBar_Fullscreen.
        int theme = intent.getIntExtra("Key_theme", android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setTheme(theme);
    }

    protected void readVideoUrl(Intent intent) {
        try {
            // A missing extra leaves videoUrl null.
            videoUrl = intent.getStringExtra("Key_video_src");
        } catch (Exception e) {

        }
    }

    protected VideoView initVideoView() {
        if (FileUtil.exists(videoUrl) && !videoUrl.startsWith("file://")) {
            videoUrl = "file://" + videoUrl;
        } else if (!FileUtil.exists(videoUrl)) {
            videoUrl = FileUtil.toAbsolutePath(videoUrl);
        }
        Uri vuri = Uri.parse(videoUrl);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mc = new MediaController(BaseVideoActivity.this);
        videoView.setMediaController(mc);
        videoView.setVideoURI(vuri);
        return videoView;
    }

    protected void startPlayback() {
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    protected void initView(View root) {

    }


    protected void showDialog(String title, String msg, int type) {
        AlertDialog.Builder bulider = new AlertDialog.Builder(this);
        bulider.setTitle(title);
        bulider.setMessage(msg);
        // Type 0 adds a plain OK button, type 99 adds one that finishes the activity, and any
        // other type adds no button.
        if (type == 0) {
            bulider.setPositiveButton("确定", null);
        } else if (type == 99) {
            bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        Dialog dialog = bulider.create();
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog, so only its button can.
        dialog.setCancelable(false);
        dialog.show();
    }

}
