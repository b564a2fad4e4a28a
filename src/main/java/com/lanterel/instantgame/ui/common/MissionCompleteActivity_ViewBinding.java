/*
 * Connects MissionCompleteActivity's annotated view fields to the views with matching ids and
 * sends taps on the close icon to onViewClicked. The constructor looks up every view and fails if
 * one is missing or has the wrong type. unbind undoes this once, nulling the fields and dropping
 * the click listener.
 */
package com.lanterel.instantgame.ui.common;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.kaixin001.question.R;

public class MissionCompleteActivity_ViewBinding implements Unbinder {
  private MissionCompleteActivity target;

  private View ivDelView;

  @UiThread
  public MissionCompleteActivity_ViewBinding(final MissionCompleteActivity target, View source) {
    this.target = target;

    View view;
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.tvTotalGold = Utils.findRequiredViewAsType(source, R.id.tv_total_gold, "field 'tvTotalGold'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's reset has run
    // on the main thread, so a quick double tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @UiThread
  public void unbind() {
    MissionCompleteActivity target = this.target;
    // A second unbind is rejected because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLight = null;
    target.tvGoldNum = null;
    target.tvTotalGold = null;
    target.tvTotalMoney = null;
    target.bannerContainer = null;
    target.ivDel = null;
    target.tvTitle = null;

    // Removing the listener means the close view no longer holds a reference to the activity.
    ivDelView.setOnClickListener(null);
    ivDelView = null;
  }
}
