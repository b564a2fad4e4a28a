/*
 * Wires GetRewardActivity's @BindView fields and @OnClick handler to its inflated layout. The
 * constructor looks up the five displayed views by id and assigns them. It then attaches a
 * DebouncingOnClickListener to each of the three buttons, which calls onViewClicked with the
 * tapped view. unbind may be called only once; it nulls those fields and removes the listeners.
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

public class GetRewardActivity_ViewBinding implements Unbinder {
    private GetRewardActivity target;

    private View viewTvGet30;
    private View viewTvGetMore;
    /**
     * The buttons are not fields on the activity, so their references are kept here for unbind.
     */
    private View viewIvDel;

    @UiThread
    public GetRewardActivity_ViewBinding(GetRewardActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field or method name if the id is missing or the view
        // has a different type.
        target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
        target.tvTotalGold = Utils.findRequiredViewAsType(source, R.id.tv_total_gold, "field 'tvTotalGold'", TextView.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_30, "method 'onViewClicked'");
        viewTvGet30 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_get_more, "method 'onViewClicked'");
        viewTvGetMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_del, "method 'onViewClicked'");
        viewIvDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }


    /**
     * A second call throws IllegalStateException because target has already been set to null.
     */
    public void unbind() {
        GetRewardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvGoldNum = null;
        target.tvTotalGold = null;
        target.tvTotalMoney = null;
        target.bannerContainer = null;
        target.ivLight = null;

        // Removing the listeners drops the target they captured, so the buttons no longer hold the
        // activity.
        viewTvGet30.setOnClickListener(null);
        viewTvGet30 = null;
        viewTvGetMore.setOnClickListener(null);
        viewTvGetMore = null;
        viewIvDel.setOnClickListener(null);
        viewIvDel = null;
    }
}
