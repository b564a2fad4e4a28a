/*
 * A RecyclerView that shows or hides an external empty view according to the number of data items
 * in a BaseQuickAdapter, that is the total item count less its header and footer layouts. An
 * observer registered in setAdapter reruns the check on every change notification, and
 * setEmptyView runs it at once. When there is no data but there is a header, the empty view is
 * shown shifted below the header while the list stays visible; without a header the list itself is
 * hidden. onChanged casts the adapter, so it must be a BaseQuickAdapter.
 */
package basic.common.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import basic.common.util.DisplayUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;
    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every range callback defers to onChanged, which works out the whole state again rather than
     * applying the change.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (emptyView == null)
                return;

            BaseQuickAdapter adapter = (BaseQuickAdapter) getAdapter();

            // For example, 5 items with 1 header and 1 footer leave 3 data rows, so the list shows
            // and the empty view hides.
            if (adapter.getItemCount() - adapter.getHeaderLayoutCount() - adapter.getFooterLayoutCount() > 0) {
                emptyView.setTranslationY(0);
                emptyView.setVisibility(GONE);
                setVisibility(VISIBLE);
            } else {
                if (adapter.getHeaderLayoutCount() > 0) {
                    int headerHeight = adapter.getHeaderLayout().getHeight();

                    // The header reports height 0 before its first layout, so it is measured with
                    // a large AT_MOST bound to get its natural height.
                    if (headerHeight == 0) {
                        adapter.getHeaderLayout().measure(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
                        headerHeight = adapter.getHeaderLayout().getMeasuredHeight();
                    }

                    emptyView.setVisibility(VISIBLE);
                    // translationY moves the empty view below the header visually without changing
                    // its layout position.
                    emptyView.setTranslationY(headerHeight);
                    emptyView.measure(MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.UNSPECIFIED));

                    ViewGroup.LayoutParams lpEmpty = emptyView.getLayoutParams();
                    // The empty view's height is set to its measured height plus 50dp.
                    lpEmpty.height = emptyView.getMeasuredHeight() + DisplayUtil.dip2px(getContext(), 50);
                    emptyView.requestLayout();
                    setVisibility(VISIBLE);
                } else {
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (getAdapter() != null) {
            dataObserver.onChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the previous adapter so its changes no longer toggle the empty view.
        if (getAdapter() != null)
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        super.setAdapter(adapter);
        if (adapter == null)
            return;

        adapter.registerAdapterDataObserver(dataObserver);

        // Syncs visibility right away for the new adapter's current contents.
        dataObserver.onChanged();
    }
}
