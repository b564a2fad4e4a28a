/*
 * A loading indicator made of a frame-animation image and an optional caption, inflated from
 * cus_view_loading into this RelativeLayout. Every constructor inflates the views and calls
 * startLoading, which loads the animation, applies the loadingText attribute, and ends hidden and
 * stopped. Callers then switch it with showLoading and stopLoading. In edit mode, inflation and
 * setup are skipped.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.res.ResStyleable;

/**
 * 功能描述：加载loading布局
 * 使用方法:在界面布局中，页面最外层比如在RelativeLayout中添加如下代码
 * <!--加载中-->
 * <basic.common.widget.view.CusLoadingView
 * android:id="@+id/post_loading_view"
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * android:layout_centerInParent="true"
 * android:visibility="gone"/>
 * 在activity中使用：
 * CusLoadingView loadingView=findViewById(R.id.post_loading_view);
 * loadingView.showLoading();//显示并播放
 * loadingView.stopLoading();//停止
 *
 */
public class CusLoadingView extends RelativeLayout {

    // 底部加载文字
    private TextView bottomText;

    // 加载动画图片
    private ImageView loadingImage;

    // 帧动画
    private AnimationDrawable frameAnimation;

    // 文字属性
    private String text;

    // 是否阻止事件穿透
    private boolean touchBlocked = false;

    // 上下文
    private Context context;


    public CusLoadingView(Context context) {
        super(context);
        this.context = context;
        initView(context);
        // The context-only constructor never calls readAttributes, so text stays null and the
        // caption is empty.
        startLoading();
    }

    public CusLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
        // Attributes are read after inflation but before startLoading, because startLoading copies
        // text into bottomText.
        readAttributes(attrs);
        startLoading();
    }

    public CusLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
        readAttributes(attrs);
        startLoading();
    }

    // 读取属性
    private void readAttributes(AttributeSet attrs) {
        // The array comes from ResStyleable while the index comes from R.styleable, so both must
        // describe the same attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResStyleable.CusLoadingView);
        text = ta.getString(R.styleable.CusLoadingView_loadingText);
        // The TypedArray is recycled once the one string has been copied out.
        ta.recycle();
    }

    // 初始化视图
    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.cus_view_loading, this);
        loadingImage = (ImageView) findViewById(R.id.image_loading);
        bottomText = (TextView) findViewById(R.id.bottom_text);
    }

    // 设置加载动画和文字，初始为隐藏状态
    private void startLoading() {
        if (isInEditMode()) {
            return;
        }
        // 设置播放动画
        loadingImage.setImageResource(R.anim.loading);
        // The cast requires R.anim.loading to be an animation-list drawable.
        frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        bottomText.setText(text);
        // Leaves the view GONE and the animation stopped, so the view starts hidden.
        stopLoading();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 阻止事件穿透时，拦截当前方法的调用，阻止页面滑动
        if (touchBlocked && isShown()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    // 显示并播放动画
    public void showLoading() {
        setVisibility(View.VISIBLE);
        // frameAnimation is assigned only in startLoading, so showing requires the view to have
        // been built outside edit mode.
        frameAnimation.start();
    }

    // 停止动画并隐藏
    public void stopLoading() {
        setVisibility(View.GONE);
        frameAnimation.stop();
    }

}
