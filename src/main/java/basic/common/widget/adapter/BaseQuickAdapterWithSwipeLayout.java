/*
 * Abstract base for quick adapters that also implement the swipe library's a_2 and b interfaces,
 * passing layout id 0 to the parent.
 */
package basic.common.widget.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.b.a_2;
import com.daimajia.swipe.b.b;

/**
 * 描    述：基础适配器父类(with swipelayout)
 */
public abstract class BaseQuickAdapterWithSwipeLayout<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> implements a_2, b {

    protected BaseQuickAdapterWithSwipeLayout() {
        super(0);
    }
}
