/*
 * A RecyclerView layout manager that passes each of its three constructor forms straight to
 * LinearLayoutManager. Its child-layout override only calls the parent, so items are laid out
 * exactly as the base class lays them out.
 */
package basic.common.widget.normal;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LogoLineLinearLayoutManager extends LinearLayoutManager {

    public LogoLineLinearLayoutManager(Context context) {
        super(context);
    }

    public LogoLineLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LogoLineLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
