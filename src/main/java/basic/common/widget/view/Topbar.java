/*
 * Builds a title bar with a centre title and up to three side areas: left (slot 1), second right
 * (slot 3) and right (slot 4), while slot 2 returns the middle area. Side areas come from
 * ViewStubs that inflateLayout inflates on first use, tagging each with a TopbarViewHolder so the
 * icon and text setters and the getters can reach its views. getLayout is the common entry point:
 * it inflates when needed and returns the area. A release on an area goes through onLayoutClick to
 * the TopbarListener. init always shows the left area with a back icon, and with no listener a
 * release there finishes the hosting Activity.
 */
package basic.common.widget.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;

/**
 * 顶部标题栏
 * <p>
 */
public class Topbar extends RelativeLayout {

    /**
     * Receives title clicks that onTitleClick forwards once setTitleCanClick has attached the
     * click handler.
     */
    public interface TitleClickListener {
        void onTitleClick(View view);
    }

    private TitleClickListener titleListener;
    private TopbarListener listener;
    protected TextView titleView;
    /**
     * 0 keeps the default look. 1 switches to a black background and a white back icon.
     */
    private int style = 0;
    /**
     * init reads this during construction, before any subclass field initializers run.
     */
    protected int layoutRes = R.layout.topbar_layout;
    private Context context;
    private RelativeLayout leftLayout;
    private RelativeLayout middleLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout rightLayout2;
    private ViewStub leftStub;
    private ViewStub rightStub;
    private ViewStub rightStub2;
    private RelativeLayout rootLayout;
    private ImageView titleSideImage;
    private RelativeLayout titleSideImageLayout;
    private LayoutInflater inflater;

    /**
     * Gates only slot 4 clicks in onLayoutClick. setRightAreaTextBtnClickable sets it together
     * with the text colour.
     */
    private boolean rightTextClickable = true;
    //topbar底部划线
    private View line;

    private int pendingSlot = -1;

    public Topbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public Topbar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * In the layout editor the method returns at once, leaving every view field null. The stubs
     * must be looked up before setLayoutIcon, because that call inflates the left stub through
     * getLayout. setTopBarStyle runs last so style 1 can replace the back icon.
     */
    protected void init() {
        if (isInEditMode()) return;
        setBackgroundColor(context.getResources().getColor(R.color.topbar_background));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutRes, this);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        titleView = (TextView) this.findViewById(R.id.topbar_title);
        titleSideImage = (ImageView) this.findViewById(R.id.topbar_side_icon);
        titleSideImageLayout = (RelativeLayout) this.findViewById(R.id.topbar_side_icon_lay);

        leftStub = (ViewStub) this.findViewById(R.id.left_layout);
        rightStub = (ViewStub) this.findViewById(R.id.right_layout);
        rightStub2 = (ViewStub) this.findViewById(R.id.right_layout2);
        line = findViewById(R.id.line);
        line.setVisibility(GONE);
        middleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onLayoutClick(2);
                    return false;
                }
                return true;
            }
        });
        setLayoutIcon(R.drawable.topbar_goback_selector, 1);
        setTopBarStyle(this.style);
    }

    /**
     * @param title         设置标题
     * @param leftVisible   左边区域显隐(一般为返回按钮)
     * @param rightVisible1 右边第二区域显隐
     * @param rightVisible2 右边区域显隐
     */
    @Deprecated
    public void setTitleAndVisibility(String title, boolean leftVisible, boolean rightVisible1, boolean rightVisible2) {
        this.setTitle(title);
        this.setLayoutsVisible(leftVisible, rightVisible1, rightVisible2);
    }

    /**
     * 只设置标题
     */
    public void showTitle(String title) {
        // Passing 0 shows the left area and hides both right areas.
        setTitleRightButton(title, 0);
    }

    public void setTitleRightButton(String title, int resId) {
        setTitleRightButtonListener(title, resId, null);
    }

    /**
     * 设置标题右按钮
     *
     * @param title
     * @param res          右键文字或图标
     * @param topbarlistener
     */
    public void setTitleRightButtonListener(String title, int res, TopbarListener topbarlistener) {
        // The resource type name decides how res is shown: a drawable becomes the slot 4 icon and
        // a string becomes its text. Any other type leaves slot 4 visible but unchanged, and an id
        // that is not found is logged and ignored. A null listener keeps the earlier one, and when
        // res is 0 or less no listener is stored.
        setTitle(title);
        if (res <= 0) {
            setLayoutsVisible(true, false, false);
        } else {

            setLayoutsVisible(true, false, true);
            try {
                String name = getResources().getResourceTypeName(res);
                if (name.equalsIgnoreCase("drawable")) {
                    setLayoutIcon(res, 4);
                } else if (name.equalsIgnoreCase("string")) {
                    setLayoutText(getResources().getString(res), 4); /*设置右上角文字*/
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            if (topbarlistener != null) {
                setmListener(topbarlistener);
            }
        }

    }

    /**
     * Style 0 changes nothing, so switching from 1 back to 0 does not restore the background or
     * the icon.
     */
    public void setTopBarStyle(int style) {
        this.style = style;
        if (style == 0) {
        } else if (style == 1) {
            setBackgroundImageRes(R.color.black);
            setLayoutIcon(R.drawable.topbar_back_white, 1);
        }
    }

    /**
     * 设置三个区域的显隐
     *
     * @param leftVisible   左
     * @param rightVisible2 右2
     * @param rightVisible  右
     */
    public void setLayoutsVisible(boolean leftVisible, boolean rightVisible2, boolean rightVisible) {
        // Slot 3 can show only when slot 4 does, e.g. (true, true, false) shows just the left
        // area. Hidden areas that were never inflated stay uninflated.
        if (!rightVisible) {
            rightVisible2 = false;
        }

        if (leftVisible) {
            inflateLayout(1);
        } else {
            if (leftLayout != null) {
                leftLayout.setVisibility(View.GONE);
            }
        }
        if (rightVisible) {
            inflateLayout(4);
        } else {
            if (rightLayout != null) {
                rightLayout.setVisibility(View.GONE);
            }
        }
        if (rightVisible2) {
            inflateLayout(3);
        } else {
            if (rightLayout2 != null) {
                rightLayout2.setVisibility(View.GONE);
            }
        }

    }

    /*引用Stub资源 设置根布局显示*/
    private void inflateLayout(int slot) {
        // Only slots 1, 3 and 4 have stubs. Inflating a ViewStub replaces it in the hierarchy, so
        // each stub is inflated at most once; later calls only make the held layout visible.
        RelativeLayout layout = null;
        ViewStub vs = null;
        switch (slot) {
            case 1: {//左按钮
                layout = leftLayout;
                vs = leftStub;
                break;
            }
            case 4: {//右按钮
                layout = rightLayout;
                vs = rightStub;
                break;
            }
            case 3: {//右按钮2
                layout = rightLayout2;
                vs = rightStub2;
                break;
            }
        }
        if (layout == null) {
            RelativeLayout inflatedLayout = (RelativeLayout) vs.inflate();
            switch (slot) {
                case 4: {
                    rightLayout = inflatedLayout;
                    break;
                }
                case 3: {
                    rightLayout2 = inflatedLayout;
                    break;
                }
                case 1: {
                    leftLayout = inflatedLayout;
                    break;
                }
            }
            // The holder is stored as the area's tag. The button and the count are made
            // non-clickable so touches fall through to the area's own touch listener.
            TopbarViewHolder holder = new TopbarViewHolder();
            inflatedLayout.setTag(holder);
            holder.button = (TextView) inflatedLayout.findViewById(R.id.topbar_button);
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.messageCount = (TextView) inflatedLayout.findViewById(R.id.topbar_message_count);
            holder.messageCount.setVisibility(View.GONE);
            holder.button.setClickable(false);
            holder.image = (ImageView) inflatedLayout.findViewById(R.id.topbar_img);
            holder.messageCount.setClickable(false);
            holder.redPoint = (TextView) inflatedLayout.findViewById(R.id.iv_msg_point);
            // Returning true for every action except ACTION_UP keeps the gesture on this area. The
            // release calls onLayoutClick and returns false.
            inflatedLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            onLayoutClick(slot);
                            return false;
                        }
                        default:
                            return true;
                    }
                }
            });
        } else {
            layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Slot 2 hides the title text and the side image and returns the middle layout found in init.
     * Slots 1, 3 and 4 are inflated on first request. Any other slot returns null.
     */
    public RelativeLayout getLayout(int slot) {
        RelativeLayout layout = null;
        switch (slot) {
            case 1: {
                if (leftLayout == null) {
                    this.inflateLayout(1);
                }
                layout = leftLayout;
                break;
            }
            case 2: {
                titleView.setVisibility(View.GONE);
                titleSideImage.setVisibility(View.GONE);
                if (middleLayout == null) {
                    this.inflateLayout(2);
                }
                layout = middleLayout;
                break;
            }
            case 3: {
                if (rightLayout2 == null) {
                    this.inflateLayout(3);
                }
                layout = rightLayout2;
                break;
            }
            case 4: {
                if (rightLayout == null) {
                    this.inflateLayout(4);
                }
                layout = rightLayout;
                break;
            }
        }
        return layout;
    }

    /**
     * Slot 1 takes resId1, slot 3 resId2 and slot 4 resId3. A value of 0 or less leaves that
     * area's current icon, except that slot 1 then gets the default back icon again.
     */
    public void setLayoutIcons(int resId1, int resId2, int resId3) {
        if (resId1 <= 0) {
            setLayoutIcon(R.drawable.topbar_goback_selector, 1);
        }
        setLayoutIcon(resId1, 1);
        setLayoutIcon(resId2, 3);
        setLayoutIcon(resId3, 4);
    }

    /*设置指定区域Icon*/
    public void setLayoutIcon(int resId, int slot) {
        RelativeLayout layout = getLayout(slot);
        layout.setBackgroundResource(R.color.transparent);
        TopbarViewHolder holder = (TopbarViewHolder) layout.getTag();
        if (resId > 0) {
            layout.setVisibility(View.VISIBLE);
            holder.button.setVisibility(View.GONE);
            holder.button.setText("");
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(resId);
            holder.messageCount.setVisibility(View.GONE);
        }

    }

    /**
     * 设置指定区域文字
     */
    public void setLayoutText(String text, int slot) {
        RelativeLayout layout = getLayout(slot);
        layout.setBackgroundResource(R.color.transparent);
        TopbarViewHolder holder = (TopbarViewHolder) layout.getTag();
        // Empty or null text clears the button's text but leaves the image and the visibility as
        // they were.
        if (!TextUtils.isEmpty(text)) {
            /*按文字宽度设置按钮宽度*/
            holder.button.setBackgroundResource(android.R.color.transparent);
            holder.button.setText(text);
            holder.button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            // setTextSize(float) uses sp, matching the size set at inflation. It runs before
            // measuring so the width reflects the final size.
            holder.button.setTextSize(16);
            // The width fits the measured text plus 5 px, e.g. text measuring 64.7 px gives 69.
            int width = (int) (holder.button.getPaint().measureText(text)) + 5;
            ViewGroup.LayoutParams lp = holder.button.getLayoutParams();
            lp.width = width;
            holder.button.requestLayout();
            holder.button.setVisibility(View.VISIBLE);
            holder.messageCount.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            holder.button.setText("");
        }
    }

    /**
     * 显示指定区域并设置其文字
     */
    public void setRightButton(String text, int slot) {
        getLayout(slot).setVisibility(View.VISIBLE);
        setLayoutText(text, slot);
    }

    public void setRightTextColor(int colorRes) {
        // Values of 0 or less are ignored. Any other value inflates slot 4 if needed.
        if(colorRes>0){
            RelativeLayout layout = getLayout(4);
            layout.setBackgroundResource(R.color.transparent);
            TopbarViewHolder holder = (TopbarViewHolder) layout.getTag();
            holder.button.setTextColor(getResources().getColor(colorRes));
        }
    }

    /**
     * 设置三个区域的文字
     */
    public void setLayoutTexts(String text, String text2, String text3) {
        // Each text goes through setLayoutText, so an empty string leaves that area's icon
        // showing.
        this.setLayoutText(text, 1);
        this.setLayoutText(text2, 3);
        this.setLayoutText(text3, 4);
    }



    /**
     * title侧边图标
     */
    public void setTitleSideImg(int resId) {
        // A resId of 0 or less leaves the side image as it was; nothing here hides it.
        if (resId > 0) {
            titleSideImage.setVisibility(View.VISIBLE);
            titleSideImage.setImageResource(resId);
        }
    }

    @Deprecated
    public TextView getButton1() {
        if (leftLayout == null) {
            inflateLayout(1);
        }
        TopbarViewHolder holder = (TopbarViewHolder) leftLayout.getTag();
        return holder.button;
    }

    @Deprecated
    public TextView getImage1() {
        if (leftLayout == null) {
            inflateLayout(1);
        }
        TopbarViewHolder holder = (TopbarViewHolder) leftLayout.getTag();
        return holder.button;
    }

    @Deprecated
    public TextView getButton2() {
        if (rightLayout2 == null) {
            inflateLayout(3);
        }
        TopbarViewHolder holder = (TopbarViewHolder) rightLayout2.getTag();
        return holder.button;
    }

    @Deprecated
    public TextView getImage2() {
        if (rightLayout2 == null) {
            inflateLayout(3);
        }
        TopbarViewHolder holder = (TopbarViewHolder) rightLayout2.getTag();
        return holder.button;
    }

    @Deprecated
    public TextView getButton3() {
        if (rightLayout == null) {
            inflateLayout(4);
        }
        TopbarViewHolder holder = (TopbarViewHolder) rightLayout.getTag();
        return holder.button;
    }

    @Deprecated
    public TextView getImage3() {
        if (rightLayout == null) {
            inflateLayout(4);
        }
        TopbarViewHolder holder = (TopbarViewHolder) rightLayout.getTag();
        return holder.button;
    }

    public String getTitle() {
        return this.titleView.getText().toString();
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public void setTitleTextColor(int colorId) {
        this.titleView.setTextColor(this.context.getResources().getColor(colorId));
    }

    public void setTitle(String title) {
        // Setting a title clears any drawable added by setTitleRightDrawable, so that drawable
        // must be set after the title.
        this.titleView.setText(title);
        titleView.setCompoundDrawables(null, null, null, null);
    }

    public void setTitleRightDrawable(Drawable right){
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set
        // beforehand.
        titleView.setCompoundDrawables(null,null,right,null);
        titleView.setCompoundDrawablePadding(20);
    }

    /**
     * 设置标题点击监听
     *
     */
    public void setTitleCanClick(boolean enabled) {
        // true installs a listener that forwards to onTitleClick, which does nothing until
        // setmTListener supplies a TitleClickListener; false removes it.
        if (!enabled) {
            titleView.setOnClickListener(null);
            titleView.setClickable(false);
            return;
        }
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick(v);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setBackgroundImageRes(int src) {
        rootLayout.setBackground(context.getResources().getDrawable(src));
    }

    public RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    /**
     * inflateLayout stores one of these as the tag of each side area, and every accessor casts
     * getTag() back to it, so an area's tag must not be replaced.
     */
    public class TopbarViewHolder {
        public TextView button; // Icon文字
        public TextView messageCount;
        public TextView redPoint; //小红点
        public ImageView image;
    }

    /**
     * onLeftClick receives slot 1's area, onRight2Click slot 3's and onRightClick slot 4's.
     */
    public interface TopbarListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onRight2Click(View v);
    }

    /**
     * 各区域抬起时的回调：左区域（返回）、标题、中间区域、右区域；调用方只实现用到的方法。
     */
    public interface OnTopbarClickListener {
        default void onLeftClick(View v) {
        }

        default void onBackClick(View v) {
        }

        default void onTitleClick(View v) {
        }

        default void onMiddleClick(View v) {
        }

        default void onCenterClick(View v) {
        }

        default void onRightClick(View v) {
        }
    }

    private OnTopbarClickListener clickListener;

    public void setmListener(OnTopbarClickListener l) {
        this.clickListener = l;
    }

    public void setRootLayout(RelativeLayout rootLayout) {
        // Only replaces the reference used by setBackgroundImageRes and getRootLayout; the view
        // hierarchy is unchanged.
        this.rootLayout = rootLayout;
    }

    public TitleClickListener getmTListener() {
        return titleListener;
    }

    public void setmTListener(TitleClickListener tListener) {
        this.titleListener = tListener;
    }

    public void setmListener(TopbarListener l) {
        this.listener = l;
    }

    public TopbarListener getmListener() {
        return this.listener;
    }

    private void onLayoutClick(int slot) {
        if (clickListener != null) {
            onAreaClick(slot);
            return;
        }
        switch (slot) {
            case 1: {
                // With no listener and an Activity context, a left release finishes the Activity.
                if(listener==null&&context instanceof Activity){
                    ((Activity) context).finish();
                }else if(listener!=null){
                    listener.onLeftClick(leftLayout);
                }
                break;
            }
            case 3: {
                if (listener != null) {
                    listener.onRight2Click(rightLayout2);
                }
                break;
            }
            case 4: {
                if (rightTextClickable && listener != null) {
                    listener.onRightClick(rightLayout);
                }
                break;
            }
        }
    }

    private void onAreaClick(int slot) {
        if (slot == 1) {
            clickListener.onLeftClick(leftLayout);
            clickListener.onBackClick(leftLayout);
        } else if (slot == 2) {
            clickListener.onMiddleClick(middleLayout);
            clickListener.onCenterClick(middleLayout);
        } else if (slot == 4 && rightTextClickable) {
            clickListener.onRightClick(rightLayout);
        }
    }

    /**
     * 右边区域文字是否可点击
     *
     */
    public void setRightAreaTextBtnClickable(boolean clickable) {
        // Inflates slot 4 if needed. Disabled text uses a faint fixed colour, and enabling
        // restores black.
        this.rightTextClickable = clickable;
        RelativeLayout lay = getLayout(4);
        TopbarViewHolder holder = (TopbarViewHolder) lay.getTag();
        if (clickable) {
            holder.button.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.button.setTextColor(0x0A000000);
        }
    }

    public void onTitleClick(View view) {
        if (titleListener != null) {
            titleListener.onTitleClick(view);
        }
        if (clickListener != null) {
            clickListener.onTitleClick(view);
        }
    }

    public View getLine() {
        return line;
    }

    public void setLine(View line) {
        // Only replaces the returned reference; no view is added to or removed from the layout.
        this.line = line;
    }
}
