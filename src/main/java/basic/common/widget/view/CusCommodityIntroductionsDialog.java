/*
 * Shows a dialog with the exchange instructions and a single button that closes it. Views are
 * created in onCreate. showAtBottom stretches the window to the screen width, anchors it to the
 * bottom with the share_menu_animstyle animation, lets outside touches cancel it, and then shows
 * it.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.kaixin001.question.R;

/**
 * Desc:兑换说明弹框
 */

public class CusCommodityIntroductionsDialog extends Dialog implements View.OnClickListener {

    private TextView okText;

    protected Context context;

    public CusCommodityIntroductionsDialog(Context context, int theme){
        super(context, theme);
    }

    /**
     * The context must be an Activity, because it is cast and set as the owner. Only this
     * constructor stores context, and showAtBottom needs it to reach the window manager.
     */
    public CusCommodityIntroductionsDialog(Context context) {
        this(context, R.style.DialogMenu_STYLE);
        Activity activity = (Activity) context;
        setOwnerActivity(activity);
        this.context = context;
        setOwnerActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.cus_commodity_introductions_dialog);
        okText = (TextView) findViewById(R.id.tv_ok);

        initListeners();
    }

    private void initListeners() {
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showAtBottom() {
        Window window = getWindow();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int hight = dm.heightPixels;
        window.setWindowAnimations(R.style.share_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = -1;
        wl.y = -1;
        // The width is first set to the display width in pixels; the setLayout call below then
        // overrides it with MATCH_PARENT width and WRAP_CONTENT height.
        wl.width = width;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
