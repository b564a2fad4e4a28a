/*
 * ListView that never receives drag moves and measures to its content height, optionally capped
 * with setMaxHeight.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * <b>文件名：</b>NoScrollListView.java<br>
 * <p>
 *
 */
public class NoScrollListView extends ListView
{
    
    private boolean inMeasure = false;
    private int maxHeight = 0;
    
    public NoScrollListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NoScrollListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoScrollListView(Context context)
    {
        super(context);
    }
    
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Every ACTION_MOVE is consumed here without reaching the list or its rows; down, up and
        // cancel pass through.
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                return true;
        }
        
        return super.dispatchTouchEvent(ev);
    }

    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {  
          // 处理 ScrollView嵌套ListView，ScrollView与ListView 滑动冲突的问题  
        inMeasure = true;
        // maxHeight 0 means no cap, using Integer.MAX_VALUE >> 2, the largest size a spec can
        // carry, so every row is measured; a set cap limits the height through AT_MOST.
        int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight != 0 ? maxHeight : Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec); 
        
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        inMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
    
    /**
     * Takes effect on the next measure pass; it does not request one itself.
     */
    public void setMaxHeight(int maxHeight)
    {
        this.maxHeight = maxHeight;
    }
    
}
