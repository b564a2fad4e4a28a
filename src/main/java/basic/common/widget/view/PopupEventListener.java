/*
 * The two events the popup root reports: a long press with its position, and a plain click.
 */
package basic.common.widget.view;

/**
 * 描    述：弹窗根布局的长按（去掉状态栏后的屏幕坐标）与点击回调
 */
public interface PopupEventListener {
    void onLongPress(int x, int y);

    void onClick();
}
