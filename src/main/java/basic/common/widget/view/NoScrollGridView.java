/*
 * GridView that swallows drag moves and measures to its full content height, for use inside a
 * scrolling parent. Move events are dropped unless setDispatchActionMove(true) was called; other
 * events pass through normally.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * <b>文件名：</b>NoScrollGridView.java<br>
 * <p>
 *
 */
public class NoScrollGridView extends GridView
{
    private boolean dispatchActionMove = false;
    
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NoScrollGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoScrollGridView(Context context)
    {
        super(context);
    }

    public void setDispatchActionMove(boolean dispatchActionMove)
    {
        this.dispatchActionMove = dispatchActionMove;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true without calling super consumes ACTION_MOVE, so neither the grid nor its
        // items see drags and the grid does not scroll.
        if(!dispatchActionMove && ev.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        else
            return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        return super.onTouchEvent(ev);
    }

    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  {  
          // 处理 ScrollView嵌套GridView，ScrollView与GridView 滑动冲突的问题  
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
