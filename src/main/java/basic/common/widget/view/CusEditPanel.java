/*
 * Inflates a bar of three image buttons (transmit, delete and collect) into this RelativeLayout
 * and forwards each tap to a single callback. Every constructor runs the same inflation and
 * wiring, so the buttons exist as soon as the view is built. The callback can be set or replaced
 * at any time, and taps made while none is set are dropped.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.kaixin001.question.R;

/**
 * Desc: 编辑面板
 */
public class CusEditPanel extends RelativeLayout {

    private OnEditPanelListener listener;

    private View root;
    private ImageButton transmitButton;
    private ImageButton deleteButton;
    private ImageButton collectButton;

    public CusEditPanel(Context context) {
        super(context);
        initViews();
    }

    public CusEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CusEditPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.im_edit_panel, this);
        transmitButton = (ImageButton) findViewById(R.id.im_edit_panel_btn_transmit);
        deleteButton = (ImageButton) findViewById(R.id.im_edit_panel_btn_delete);
        collectButton = (ImageButton) findViewById(R.id.im_edit_panel_btn_collect);
        root = findViewById(R.id.edit_panel_root);

        // Each handler reads listener at tap time rather than capturing it, so a callback set
        // after inflation still receives taps.
        transmitButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onTransmit();
                }
            }
        });

        deleteButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onDelete();
            }
        });

        collectButton.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onCollect();
            }
        });
    }

    /**
     * Turns tapping off or on for all three buttons together. The registered callback is kept
     * either way, so enabling the buttons again restores the earlier behaviour.
     */
    public void setBtnClickable(boolean clickable) {
        transmitButton.setClickable(clickable);
        deleteButton.setClickable(clickable);
        collectButton.setClickable(clickable);
    }

    public void setOnClickCallback(OnEditPanelListener listener) {
        this.listener = listener;
    }


    /**编辑面板的回调接口*/
    public interface OnEditPanelListener{
        void onTransmit();
        void onDelete();
        void onCollect();
    }
}
