/*
 * Wraps one tips badge in a relative layout, filling the width and wrapping the height. It
 * forwards its own attributes so the badge is styled from the same XML.
 */
package basic.common.widget.view.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class QuickSideBarTipsView extends RelativeLayout{

    private QuickSideBarTipsItemView tipsItemView;
    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing the same attrs lets the child read the same styled attributes as this container.
        tipsItemView = new QuickSideBarTipsItemView(context, attrs);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tipsItemView, layoutParams);
    }

    /**
     * 显示触摸到的字母，并把提示移到该字母的高度（y 为字母在索引栏中的位置）
     */
    public void setText(String letter, int position, float y) {
        tipsItemView.setText(letter);
        LayoutParams layoutParams = (LayoutParams) tipsItemView.getLayoutParams();
        layoutParams.topMargin = (int) (y - getWidth() / 2);
        tipsItemView.setLayoutParams(layoutParams);
    }


}
