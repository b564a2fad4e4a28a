/*
 * Builds one settings row by inflating the view_item_set layout into this LinearLayout and caching
 * its child views, then lets each region be shown or hidden by an integer or boolean switch. The
 * constructor reads integer attributes from the FunItemView styleable by index, each defaulting to
 * 0, and routes them to the left, right, second-right and bottom config setters, then always hides
 * the separator line. The text setters fill the center, right and bottom labels, while the getter
 * and setter pairs hand out or replace the cached child references. Every config and text method
 * calls into those cached fields, so initViews must have run first.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.res.ResStyleable;

/**
 * 选项 View
 */
public class SetItemView extends LinearLayout {

    /**
     * Kept so initViews can inflate the layout with the same context the view was created with.
     */
    private Context context;
    /**
     * Root row container of the inflated layout; setMainBackground swaps its background drawable.
     */
    private LinearLayout mainLayout;
    /**
     * 左边 ImageView
     */
    private ImageView leftIcon;
    /**
     * 中间文字 TextView
     */
    private TextView centerText;
    /**
     * 右边文字 TextView
     */
    private TextView rightText;
    /**
     * 右边 ImageView（第二图标）
     */
    private ImageView secondRightIcon;
    /**
     * 右边 FrameLayout
     */
    private FrameLayout rightFrame;
    /**
     * 右边 ImageView
     */
    private ImageView rightIcon;
    /**
     * 右边 CheckBox
     */
    private CheckBox rightCheckBox;
    /**
     * 底部文字 TextView
     */
    private TextView bottomText;
    /**
     * Separator under the row; the constructor hides it and only setLineConfig(true) shows it.
     */
    private View lineView;


    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private OnMainClickListener mainClickListener;

    public SetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        // Must come before the config calls below, since each of them calls setVisibility on a
        // child view found here and would throw on a null field otherwise.
        initViews();
        // Attributes are read by position in the FunItemView styleable; a missing attribute yields
        // 0, which every config setter treats as hidden.
        TypedArray t = context.obtainStyledAttributes(attrs, ResStyleable.FunItemView);
        int leftConfig = t.getInteger(R.styleable.FunItemView_leftConfig, 0);
        int rightConfig = t.getInteger(R.styleable.FunItemView_rightConfig, 0);
        int secondRightConfig = t.getInteger(R.styleable.FunItemView_secondRightConfig, 0);
        int bottomConfig = t.getInteger(R.styleable.FunItemView_bottomConfig, 0);
        t.getInteger(R.styleable.FunItemView_mainConfig, 0);
        t.recycle();
        setLeftConfig(leftConfig);
        setRightConfig(rightConfig);
        // The value at index 4 drives the second right icon; setMainBackground is not called here,
        // so the row keeps the background it was inflated with.
        setSencondRightConfig(secondRightConfig);
        setBottomConfig(bottomConfig);
        setLineConfig(false);


    }

    private void initViews() {
        // Attaches the layout directly to this view as parent, so the children are found with this
        // view's own findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_item_set, this);
        mainLayout =(LinearLayout) findViewById(R.id.rl_funitem_main);
        leftIcon = (ImageView) findViewById(R.id.iv_funitem_left);
        centerText = (TextView) findViewById(R.id.tv_funitem_center);
        rightText = (TextView) findViewById(R.id.tv_funitem_right);
        secondRightIcon = (ImageView) findViewById(R.id.iv_funitem_sencondright);
        rightFrame = (FrameLayout) findViewById(R.id.fl_funitem_right);
        rightIcon = (ImageView) findViewById(R.id.iv_funitem_right);
        rightCheckBox = (CheckBox) findViewById(R.id.cb_funitem_right);
        bottomText = (TextView) findViewById(R.id.tv_funitem_bottom);
        lineView = findViewById(R.id.view_line);
    }

    /**
     * Picks the row background by position in a group: 1 uses the first drawable, 2 the middle, 3
     * the last, and any other value, including 0 or negatives, the single-item drawable.
     */
    public void setMainBackground(int type) {
        if (type == 1) {
            mainLayout.setBackgroundResource(R.drawable.ic_preference_first);
        } else if (type == 2) {
            mainLayout.setBackgroundResource(R.drawable.ic_preference_middle);
        } else if (type == 3) {
            mainLayout.setBackgroundResource(R.drawable.ic_preference_last);
        } else {
            mainLayout.setBackgroundResource(R.drawable.ic_preference_one);
        }
    }

    public void setBottomConfig(int bottomConfig) {
        // Only 1 shows the bottom label; every other value uses GONE, so it takes no space in the
        // row.
        if (bottomConfig == 1) {
            bottomText.setVisibility(VISIBLE);
        } else {
            bottomText.setVisibility(GONE);
        }
    }

    public void setSencondRightConfig(int sencondRightConfig) {
        // Same rule as the other switches: 1 shows the second right icon, anything else removes it
        // from layout.
        if (sencondRightConfig == 1) {
            secondRightIcon.setVisibility(VISIBLE);
        } else {
            secondRightIcon.setVisibility(GONE);
        }
    }

    /**
     * 2 显示右边图标，1 显示右边 CheckBox，其他隐藏右边区域
     */
    public void setRightConfig(int rightConfig) {
        // For 2 and 1 the frame is made visible and exactly one of its two children shown, so icon
        // and checkbox never appear together; for other values only the frame is hidden and the
        // children keep their last visibility, which is hidden along with the frame.
        if (rightConfig == 2) {
            rightFrame.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            rightCheckBox.setVisibility(GONE);
        } else if (rightConfig == 1) {
            rightFrame.setVisibility(VISIBLE);
            rightCheckBox.setVisibility(VISIBLE);
            rightIcon.setVisibility(GONE);
        } else {
            rightFrame.setVisibility(GONE);
        }
    }

    public void setLeftConfig(int leftConfig) {
        // 1 shows the left icon; any other value, including the default 0 from attributes, hides
        // it.
        if (leftConfig == 1) {
            leftIcon.setVisibility(VISIBLE);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }


    public void setLineConfig(boolean hasLine) {
        if (hasLine) {
            lineView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
        }

    }

    public void setCenterText(String centerText) {
        // Forces the label visible on every call, so a label hidden elsewhere reappears once text
        // is set; setRightText follows the same rule.
        this.centerText.setVisibility(VISIBLE);
        this.centerText.setText(centerText);
    }

    public void setRightText(String rightText) {
        this.rightText.setVisibility(VISIBLE);
        this.rightText.setText(rightText);
    }

    public void setBottomText(String bottomText) {
        // Unlike the center and right setters this leaves visibility alone, so the text only
        // appears after setBottomConfig(1).
        this.bottomText.setText(bottomText);
    }

    public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return checkedChangeListener;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
        rightCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    public OnMainClickListener getOnMainClickListner() {
        return mainClickListener;
    }

    public void setOnMainClickListner(OnMainClickListener mainClickListner) {
        this.mainClickListener = mainClickListner;
        mainLayout.setOnClickListener(mainClickListner == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainClickListener.onClick(v);
            }
        });
    }


    public LinearLayout getRl_funitem_main() {
        return mainLayout;
    }

    /**
     * These setters only swap the cached reference; the view already in the hierarchy stays where
     * it is, and later config or text calls act on the supplied view instead.
     */
    public void setRl_funitem_main(LinearLayout rl_funitem_main) {
        this.mainLayout = rl_funitem_main;
    }

    public ImageView getIv_funitem_left() {
        return leftIcon;
    }

    public void setIv_funitem_left(ImageView iv_funitem_left) {
        this.leftIcon = iv_funitem_left;
    }

    public TextView getTv_funitem_center() {
        return centerText;
    }

    public void setTv_funitem_center(TextView tv_funitem_center) {
        this.centerText = tv_funitem_center;
    }

    public TextView getTv_funitem_right() {
        return rightText;
    }

    public void setTv_funitem_right(TextView tv_funitem_right) {
        this.rightText = tv_funitem_right;
    }

    public ImageView getIv_funitem_sencondright() {
        return secondRightIcon;
    }

    public void setIv_funitem_sencondright(ImageView iv_funitem_sencondright) {
        this.secondRightIcon = iv_funitem_sencondright;
    }

    public FrameLayout getFl_funitem_right() {
        return rightFrame;
    }

    public void setFl_funitem_right(FrameLayout fl_funitem_right) {
        this.rightFrame = fl_funitem_right;
    }

    public ImageView getIv_funitem_right() {
        return rightIcon;
    }

    public void setIv_funitem_right(ImageView iv_funitem_right) {
        this.rightIcon = iv_funitem_right;
    }

    public CheckBox getCb_funitem_right() {
        return rightCheckBox;
    }

    public void setCb_funitem_right(CheckBox cb_funitem_right) {
        this.rightCheckBox = cb_funitem_right;
    }

    public TextView getTv_funitem_bottom() {
        return bottomText;
    }

    public void setTv_funitem_bottom(TextView tv_funitem_bottom) {
        this.bottomText = tv_funitem_bottom;
    }


    public interface OnMainClickListener {
        void onClick(View v);
    }

}
