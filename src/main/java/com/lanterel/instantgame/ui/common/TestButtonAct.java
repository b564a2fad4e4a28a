/*
 * Test screen with three buttons: one shows a payment toast, one starts the shared WebSocketHander
 * and one closes it.
 */
package com.lanterel.instantgame.ui.common;

import android.view.View;
import android.widget.TextView;

import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.service.WebSocketHander;

/*
 * 测试按钮
 */
public class TestButtonAct extends AbsBaseFragmentActivity {

  private TextView appName;
  private TextView payButton;
  private TextView openButton;
  private TextView closeButton;

  @Override
  protected int getLayoutId() {
    return R.layout.act_set_test;
  }

  @Override
  protected void initView(View container) {
    Topbar topbar = (Topbar) container.findViewById(R.id.topbar);
    appName = (TextView) container.findViewById(R.id.appName);
    payButton = (TextView) container.findViewById(R.id.tv_zhifu);
    openButton = (TextView) container.findViewById(R.id.tv_open);
    closeButton = (TextView) container.findViewById(R.id.tv_close);

    topbar.showTitle("测试按钮");
    payButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showToast("支付功能");
      }
    });
    openButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The socket starts only when LXApplication has both a WebSocket server and a non-empty
        // token; otherwise the missing parameters are only logged.
        if (LXApplication.getInstance().getWsServer() != null && !StringUtils.isEmpty(LXApplication.getInstance().getToken())) {
          WebSocketHander.getInstance().start();
        } else {
          basic.common.log.Logger.print("BackService", "参数不全");
        }
      }
    });

    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Close goes to the same singleton whether or not it was started from this screen.
        WebSocketHander.getInstance().close();
      }
    });

  }

}
