/*
 * Shows a dialog confirming the exchange of one commodity for tokens. It fills in the commodity's
 * image, name and price, and compares the price with the point balance of LXApplication's contact.
 * Views are built in onCreate, so they exist only once the dialog is first shown; bindData then
 * installs the click handlers and fills the fields. The confirm button hands the commodity to the
 * caller's listener, and the info icon opens the exchange introductions through EventBusHelper.
 */
package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import basic.common.util.ImageLoaderHelper;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.model.mall.Commodity;

/**
 * Desc:兑换弹框
 */

public class CusCommodityExchangeDialog extends Dialog implements View.OnClickListener {

    private ImageView image;
    private ImageView introductionsIcon;
    private TextView nameText;
    private TextView numText;
    private TextView goldNumText;
    private TextView okText;

    private OnExchangeListener listener;

    private Commodity commodity;

    protected Context context;

    /**
     * The commodity may be null; the dialog then shows the bare layout, and if a listener is set
     * the confirm button does nothing.
     */
    public CusCommodityExchangeDialog(Context context, Commodity commodity, OnExchangeListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.commodity = commodity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.cus_commodity_exchange_dialog);
        image = (ImageView) findViewById(R.id.iv_image);
        introductionsIcon = (ImageView) findViewById(R.id.iv_introductions);
        nameText = (TextView) findViewById(R.id.tv_name);
        numText = (TextView) findViewById(R.id.tv_num);
        goldNumText = (TextView) findViewById(R.id.tv_gold_num);
        okText = (TextView) findViewById(R.id.tv_ok);

        // bindData sets new listeners on these same two views and replaces these ones, so clicks
        // reach the anonymous handlers rather than this class's onClick.
        introductionsIcon.setOnClickListener( this);
        okText.setOnClickListener( this);

        bindData();
    }


    private void bindData() {
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the button just closes the dialog; with one, the dialog stays
                // open and closing it is left to the listener.
                if (listener != null) {
                    if(commodity == null)
                        return;
                    listener.onExchange(commodity);
                } else {
                    dismiss();
                }
            }
        });

        introductionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.showCommodityIntroductions(context);//兑换介绍
            }
        });

        if(commodity == null) return;

        ImageLoaderHelper.getInstance().displayImage(context, image, commodity.getImg());
        nameText.setText(commodity.getName());
        // Example: a price of 120 with a balance of 50 shows "you need 70 more tokens!" and labels
        // the button FREE TOKENS. A price equal to or below the balance hides the hint and shows
        // EXCHANGE. In both cases a tap on the button still goes to onExchange.
        if(commodity.getPoint() > LXApplication.getInstance().getContact().getPoint()){
            numText.setVisibility(View.VISIBLE);
            numText.setText("you need " + (commodity.getPoint() - LXApplication.getInstance().getContact().getPoint()) + " more tokens!");
            okText.setText("FREE TOKENS");
        }else{
            numText.setVisibility(View.GONE);
            okText.setText("EXCHANGE");
        }
        goldNumText.setText(commodity.getPoint()+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public interface OnExchangeListener {
        void onExchange(Commodity commodity);
    }
}
