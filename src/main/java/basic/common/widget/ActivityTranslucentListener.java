/*
 * Callback run once an activity's window has been made translucent.
 */
package basic.common.widget;

/**
 * 描    述：活动转为透明后回调
 */
public interface ActivityTranslucentListener {
    void onConverted();
}
