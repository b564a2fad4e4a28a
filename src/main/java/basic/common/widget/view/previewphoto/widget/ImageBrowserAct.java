/*
 * Shows a full-screen pager of images passed in through the launching intent and returns the
 * possibly trimmed list as the activity result. initView wires the views, builds an
 * ImageBrowserAdapter from the intent data and then starts a 20 ms polling loop. That loop reads
 * ConfigManager and DownloadManager to drive the "see original" button. Tapping that button starts
 * or cancels a Glide load of the full-size image for the current page. The loaded drawable then
 * replaces what the adapter's page view shows. currentIndex, images and requestMap are shared by
 * the pager callbacks, the click handlers and the polling handler, all on the main thread.
 */
package basic.common.widget.view.previewphoto.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.controller.DownloadManager;
import basic.common.log.Logger;
import basic.common.util.ConfigManager;
import basic.common.util.DeviceUtil;
import basic.common.util.ImageLoaderHelper;
import basic.common.util.ImageSizeUtil;
import basic.common.util.ObjectStorage;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.view.previewphoto.core.PreviewCallbacks;
import basic.common.widget.view.selectphoto.entity.ImageBean;
import basic.common.widget.view.selectphoto.view.PhotoTextView;
import basic.common.widget.view.selectphoto.view.ScrollViewPager;

import com.android.kaixin001.question.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageBrowserAct extends AbsBaseFragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PreviewCallbacks.ViewTapListener {

    /**
     * Built once when the class loads from the storage root; saveHandler creates it on demand
     * before copying into it.
     */
    private static final String SAVE_DIR = ObjectStorage.getRootDir() + "/save_img/";
    /**
     * saveHandler appends this to SAVE_DIR to form the copy target, the scan URI and the toast
     * text.
     */
    private String fileName = "default_pic";
    private ScrollViewPager viewPager;
    private PhotoTextView pageText;
    protected List<ImageBean> images;
    private ImageBrowserAdapter adapter;
    /**
     * Index of the visible page, clamped into 0..imageCount-1 by setupImages, onPageSelected and
     * delete; the polling loop and original-image loading read it.
     */
    private int currentIndex;
    private ImageView deleteButton;
    /**
     * Stays 0 when neither image extra arrived, which leaves the adapter null in setupImages.
     */
    private int imageCount;
    private LinearLayout backLayout;
    private Handler progressHandler;
    /**
     * Cleared in onDestroy; the polling handler checks it first, so the loop stops at its next
     * tick.
     */
    private boolean isRunning = true;
    /**
     * Maps a page index to the Glide Target of its original-image load, so a second tap on the
     * button can find and cancel that request.
     */
    private HashMap<Integer, Target> requestMap = new HashMap<>();
    /**
     * Both come from boolean intent extras in parseIntent; delete mode makes the delete button
     * visible.
     */
    boolean isDelMode = false;
    boolean isCommentMode = false;

    private LinearLayout bottomLayout;
    private ImageView backButton;
    private TextView monthText;
    private TextView hourText;
    private TextView indexText;

    private RelativeLayout commentPraiseLayout;
    private TextView contentText;
    private TextView commentButton;
    private TextView praiseButton;
    private TextView seeOriginalButton;

    /**
     * When false, taps on an image leave the toolbar as it is.
     */
    protected boolean toolbarEnabled = true;

    /**
     * On a what of 20 with a File in obj, copies that file to SAVE_DIR plus fileName and toasts
     * the path, or toasts a failure if the copy throws. Other what values are ignored.
     */
    protected Handler saveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 20:
                    File screenFile = (File) msg.obj;
                    File dir = new File(SAVE_DIR);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    File file = new File(SAVE_DIR + fileName);
                    try {
                        ObjectStorage.copyFile(screenFile, file, true);
                        // The media scanner broadcast lets gallery apps index the newly copied
                        // file.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(SAVE_DIR + fileName)));
                        sendBroadcast(intent);
                        Toast.makeText(activity, "图片保存于" + SAVE_DIR + fileName, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * activity生命周期
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseIntent(Bundle extras) {
        // Reads from getIntent() rather than the extras argument; both flags default to false.
        isDelMode = getIntent().getBooleanExtra("isdel", false);
        isCommentMode = getIntent().getBooleanExtra("iscomment", false);
    }

    private void hideSeeOriginalButton() {
        seeOriginalButton.setVisibility(View.GONE);
    }

    @Override
    protected void initView(View mRootView) {
        // The order matters. setupImages needs the views and listeners, and the polling loop reads
        // images and seeOriginalButton, which must already be set.
        findViews(mRootView);
        setListeners();
        setupImages();
        startProgressPolling();
    }

    /**
     * 每隔一段时间从ConfigManager中获取原图加载状态。
     */
    private void startProgressPolling() {
        // Each tick refreshes visibility and then picks the label. While downloading, the button
        // shows the progress percentage, for example 37 becomes "37%". At 100 it hides the button
        // and marks the original loaded. An undownloaded original with a known URL shows its
        // formatted size. Otherwise the button is hidden. Exceptions are swallowed so that one bad
        // tick does not stop the loop.
        progressHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (!isRunning) {
                    return;
                }

                try {
                    updateSeeOriginalButton(currentIndex);

                    String path = images.get(currentIndex).getPath();
                    String originUrl = ConfigManager.getInstance().getOriginalUrl(path);
                    if (ConfigManager.getInstance().isDownloading(path)) {
                        seeOriginalButton.setVisibility(View.VISIBLE);

                        int p = DownloadManager.getInstance().getProgress(originUrl);

                        if (p == 100) {
                            hideSeeOriginalButton();
                            ConfigManager.getInstance().markOriginalLoaded(path);
                        } else {
                            seeOriginalButton.setText(p + "%");
                        }
                    } else if (!TextUtils.isEmpty(originUrl) && !ConfigManager.getInstance().isOriginalLoaded(path)) {
                        seeOriginalButton.setVisibility(View.VISIBLE);
                        int size = ConfigManager.getInstance().getOriginalSize(path);
                        seeOriginalButton.setText("查看原图(" + DeviceUtil.formatFileSize(size) + ")");
                    } else {
                        seeOriginalButton.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reschedules itself, so the loop runs until isRunning is false.
                sendEmptyMessageDelayed(0, 20);
            }
        };

        progressHandler.sendEmptyMessage(0);
    }

    protected void findViews(View view) {
        viewPager = (ScrollViewPager) view.findViewById(R.id.imagebrowser_svp_pager);
        pageText = (PhotoTextView) view.findViewById(R.id.imagebrowser_ptv_page);
        deleteButton = (ImageView) view.findViewById(R.id.delete);

        backLayout = (LinearLayout) view.findViewById(R.id.back);
        // backLayout starts hidden, and its visibility is the only state toggleToolbar reads.
        backLayout.setVisibility(View.GONE);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_btm);

        backButton = (ImageView) view.findViewById(R.id.iv_back);
        monthText = (TextView) view.findViewById(R.id.tv_month);
        hourText = (TextView) view.findViewById(R.id.tv_hour);
        indexText = (TextView) view.findViewById(R.id.tv_index);

        commentPraiseLayout = (RelativeLayout) view.findViewById(R.id.rl_comment_praise);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        commentButton = (TextView) view.findViewById(R.id.iv_comment);
        praiseButton = (TextView) view.findViewById(R.id.iv_praise);
        // Looked up through the base class's findView rather than the passed root view.
        seeOriginalButton = (TextView) findView(R.id.see_original);
    }

    private void toggleToolbar() {
        if (!toolbarEnabled) {
            return;
        }

        // Toggles on the current visibility: GONE fades in and anything else fades out, each over
        // 500 ms.
        if (backLayout.getVisibility() == View.GONE) {
            showToolbar();
        } else {
            hideToolbar();
        }
    }

    private void showToolbar() {
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(500L);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.startAnimation(aa);
    }

    private void hideToolbar() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(500L);
        backLayout.setVisibility(View.GONE);
        backLayout.startAnimation(aa);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setListeners() {
        // One listener, this activity, serves every button; onClick dispatches on the view id.
        viewPager.setOnPageChangeListener(this);
        deleteButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        praiseButton.setOnClickListener(this);
        seeOriginalButton.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void setupImages() {
        // The starting page defaults to 0 and is clamped below once the count is known.
        currentIndex = getIntent().getIntExtra("position", 0);
        if (isDelMode) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        pageText.setVisibility(View.GONE);
        // A list of ImageBean under "images" is preferred. Otherwise a list of strings under
        // "images_urls" is wrapped one bean per path.
        images = (List<ImageBean>) getIntent().getSerializableExtra("images");

        if (images == null) {
            ArrayList<String> tempImageUrls = (ArrayList<String>) getIntent().getSerializableExtra("images_urls");

            if (tempImageUrls != null) {
                images = new ArrayList<>();

                for (int i = 0; i < tempImageUrls.size(); i++) {
                    String path = tempImageUrls.get(i);
                    ImageBean bean = new ImageBean(path);
                    images.add(bean);
                }
            }
        }
        if (images != null) {
            imageCount = images.size();
        }

        // Clamps an out-of-range start, for example position 5 with 3 images gives index 2.
        if (currentIndex >= imageCount) {
            currentIndex = imageCount - 1;
        }
        // With several images, one page on each side stays loaded. The single-image branch below
        // builds the same adapter without that limit.
        if (imageCount > 1) {
            indexText.setText(currentIndex + 1 + "/" + imageCount);
            pageText.setText(currentIndex + 1 + "/" + imageCount);
            adapter = new ImageBrowserAdapter(this, images);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(currentIndex, false);
        }
        if (imageCount == 1) {
            indexText.setText(1 + "/" + 1);
            pageText.setText(1 + "/" + 1);
            adapter = new ImageBrowserAdapter(this, images);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(currentIndex, false);
        }

        // 没有图片时没有适配器，关闭页面
        if (adapter == null) {
            finish();
            return;
        }
        // 为图片点击绑定监听器
        adapter.setOnViewTapListener(this);
    }

    /**
     * ViewPager 监听器
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // The modulo keeps the index inside the list, for example 4 with 3 images gives 1, and the
        // label is one-based.
        currentIndex = index % imageCount;
        pageText.setText(currentIndex + 1 + "/" + imageCount);
        indexText.setText(currentIndex + 1 + "/" + imageCount);

        updateSeeOriginalButton(currentIndex);
    }

    /**
     * Only toggles visibility: shown when the image has an original URL that is not yet loaded.
     * The polling loop sets the text.
     */
    private void updateSeeOriginalButton(int index) {
        ImageBean bean = images.get(index);
        if (bean != null && !TextUtils.isEmpty(ConfigManager.getInstance().getOriginalUrl(bean.getPath()))) {
            if (ConfigManager.getInstance().isOriginalLoaded(bean.getPath())) {
                seeOriginalButton.setVisibility(View.GONE);
            } else {
                seeOriginalButton.setVisibility(View.VISIBLE);
            }
        } else {
            seeOriginalButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Takes the index from the pager, removes that image and clamps the index. For example,
        // deleting index 2 of 3 leaves 2 images, index 1 and the label "2/2". A fresh adapter is
        // then built, so its tap listener must be bound again.
        if (view.getId() == R.id.delete) {//删除当前图片
            currentIndex = viewPager.getCurrentItem();
            if (currentIndex < images.size()) {
                images.remove(currentIndex);
            }
            imageCount = images.size();
            if (currentIndex >= imageCount) {
                currentIndex = imageCount - 1;
            }
            if (imageCount >= 1) {
                pageText.setText(currentIndex + 1 + "/" + imageCount);
                indexText.setText(currentIndex + 1 + "/" + imageCount);
                adapter = new ImageBrowserAdapter(this, images);
                adapter.setOnViewTapListener(this);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentIndex, false);
            } else {
                adapter.notifyDataSetChanged(); // 页面关闭前的布局不能再按旧的张数摆放
                // With no images left, the empty list is returned as the result.
                onBackPressed();
            }
        } else if (view.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.iv_comment) {
            Logger.onEvent(getApplicationContext(), "comment");
        } else if (view.getId() == R.id.iv_praise) {
            Logger.onEvent(getApplicationContext(), "praise");
        } else if (view.getId() == R.id.see_original) {
            onSeeOriginalClick();
        }
    }

    /**
     * Acts as a toggle. A running download is cancelled in ConfigManager and its stored Glide
     * request is cancelled. Otherwise progress tracking starts for the original URL and the path
     * is marked downloading, which the polling loop then shows as a percentage.
     */
    private void onSeeOriginalClick() {
        final String path = images.get(currentIndex).getPath();
        if (ConfigManager.getInstance().isDownloading(path)) {//取消下载
            ConfigManager.getInstance().cancelDownload(path);

            Target request = requestMap.remove(currentIndex);
            ImageLoaderHelper.getInstance().cancelRequest(this, request);
        } else {
            DownloadManager.getInstance().trackProgress(ConfigManager.getInstance().getOriginalUrl(path));
            ConfigManager.getInstance().addDownloading(path);

            loadOriginalImage(path);
        }
    }

    private void loadOriginalImage(final String path) {

        String originalUrl = ConfigManager.getInstance().getOriginalUrl(path);
        // Glide loads into a detached ImageView sized like the page's current view. The visible
        // page therefore keeps its current picture until the full image is ready and is swapped
        // in.
        final ImageView targetView = adapter.getImageView(currentIndex);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(targetView.getWidth(), targetView.getHeight()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        Target request = ImageLoaderHelper.getInstance().load(activity, imageView, originalUrl,
                null, new
                RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                boolean isFirstResource) {
                        // Clearing the downloading mark lets the polling loop fall back to the
                        // size label. Returning false leaves Glide's default failure handling in
                        // place.
                        Logger.showToast(activity, "原图下载失败", Toast.LENGTH_SHORT);
                        ConfigManager.getInstance().cancelDownload(path);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                    DataSource dataSource, boolean isFirstResource) {

                        // Assumes the resource is a BitmapDrawable. The page view is resized to
                        // the bitmap's intrinsic size before the drawable is set.
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                        int bmpWidth = bitmapDrawable.getIntrinsicWidth();
                        int bmpHeight = bitmapDrawable.getIntrinsicHeight();
                        ImageSizeUtil.adjustViewSize(activity, targetView, bmpWidth, bmpHeight);
                        targetView.setImageDrawable(bitmapDrawable);

                        // Posted to the handler and guarded by isDownloading, so a load cancelled
                        // in the meantime is not recorded as loaded.
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!ConfigManager.getInstance().isDownloading(path)) {
                                    return;
                                }
                                ConfigManager.getInstance().markOriginalLoaded(path);
                            }
                        });

                        return false;
                    }
                });

        // Stored under the index that was current when the load started, which is the key the
        // cancel path removes.
        requestMap.put(currentIndex, request);
    }

    @Override
    public void onBackPressed() {
        // Returns the current list, with any deletions, under "M_LIST" as RESULT_OK; the back
        // button and the last deletion also come here.
        Intent intent = new Intent();
        intent.putExtra("M_LIST", (Serializable) images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_image_browser;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop and clears Glide work tied to this activity.
        isRunning = false;

        ImageLoaderHelper.getInstance().clear(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Image taps arrive through the adapter's tap listener set in setupImages and after each
        // delete.
        toggleToolbar();
    }
}
