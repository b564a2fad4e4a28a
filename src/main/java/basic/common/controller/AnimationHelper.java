/*
 * Keeps the latest animator for each view in a weak map. Adding a different animator cancels the
 * one it replaces for that view; adding the same animator again leaves it running.
 */
package basic.common.controller;

import android.animation.Animator;
import android.view.View;

import java.util.WeakHashMap;

/**
 * 描    述：记录每个 View 正在播放的动画，新动画开始时取消同一 View 的旧动画
 */
public class AnimationHelper {
    private final WeakHashMap<View, Animator> animators = new WeakHashMap<>();

    public void addAnimator(Animator animator, View view) {
        Animator old = animators.put(view, animator);
        if (old != null && old != animator) {
            old.cancel();
        }
    }
}
