/*
 * Gives every RecyclerView item the same left, right and bottom spacing and adds top spacing only
 * above the item at layout position 0, so gaps between items are not doubled.
 */
package basic.common.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 给 RecyclerView 的 item 设置间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private int space;

    public SpacesItemDecoration(int space)
    {
        this.space = space;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // 只有第一个 item 设置顶部间距
        if (parent.getChildLayoutPosition(view) == 0)
        {
            outRect.top = space;
        }
        else
        {
            outRect.top = 0;
        }
    }

}
