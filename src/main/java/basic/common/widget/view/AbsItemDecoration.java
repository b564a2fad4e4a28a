package basic.common.widget.view;

import android.support.v7.widget.RecyclerView;

/**
 * 自定义item divider
 */
public abstract class AbsItemDecoration extends RecyclerView.ItemDecoration {
}
