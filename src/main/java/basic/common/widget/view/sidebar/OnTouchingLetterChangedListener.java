package basic.common.widget.view.sidebar;

/**
 * 描    述：索引栏字母变化与触摸状态回调
 */
public interface OnTouchingLetterChangedListener {
    /** 选中的字母变化：字母、下标、该字母在索引栏中的 y 位置 */
    void onLetterChanged(String letter, int position, float y);

    /** 按下时 touching 为 true；抬起或取消时为 false（抬起时 letter 为 null） */
    void onLetterTouching(String letter, boolean touching);
}
