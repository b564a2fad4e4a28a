/*
 * RelativeLayout that posts an EventBus Intent whenever its height grows or shrinks by more than
 * 100 pixels, with the action INTENT_CHANGE_HIGHER for growth and INTENT_CHANGE_LOWER for
 * shrinkage.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>文件名：</b>SendSizeChangeMsgRelativeLayout.java<br>
 * <p>
 *
 */
public class SendSizeChangeMsgRelativeLayout extends RelativeLayout
{

    public SendSizeChangeMsgRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SendSizeChangeMsgRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {  
        super.onSizeChanged(w, h, oldw, oldh);  
        if (oldh == 0) {
            return; // 首次布局，并非尺寸变化
        }
        // Changes of 100 pixels or less post nothing; e.g. 1800 shrinking to 1000 gives oldh − h =
        // 800 and posts INTENT_CHANGE_LOWER.
        if(h - oldh > 100){  
            Intent intent = new Intent("INTENT_CHANGE_HIGHER");
            EventBus.getDefault().post(intent);
        }else if(oldh - h > 100){  
            Intent intent = new Intent("INTENT_CHANGE_LOWER");
            EventBus.getDefault().post(intent);
        }  
    }  
}
