/*
 * Inflates the address-book icon layout into itself, sets its red dot to style 0, then calls
 * onInit as a hook that subclasses can override.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.android.kaixin001.question.R;

/**
 * 通讯录图标
 */

public class TopbarAddressBookIcon extends RelativeLayout {

    private Context context;

    private CusRedPointView redPoint;

    public TopbarAddressBookIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public TopbarAddressBookIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_topbar_address_book_icon, this);
        redPoint = (CusRedPointView) findViewById(R.id.red_point);
        redPoint.setStyle(0);
        onInit();
    }

    /**
     * Runs at the end of construction, before any subclass field initializers, so an override must
     * not rely on its own fields.
     */
    public void onInit() {

    }


}
