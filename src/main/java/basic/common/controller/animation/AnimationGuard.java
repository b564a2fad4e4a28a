/*
 * isBlocked reads no state, so its constant answer lets callers run every animation.
 */
package basic.common.controller.animation;

/**
 * 描    述：全局动画开关，暂停动画时返回 true（本应用中动画始终允许）
 */
public class AnimationGuard {

    public static boolean isBlocked() {
        return false;
    }
}
