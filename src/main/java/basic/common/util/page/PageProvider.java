/*
 * Contract a list screen implements to supply paging. It takes the page number and gives the page
 * size, the request, its refresh layout, its adapter and current data, and it receives each loaded
 * list. It is itself a BaseCallback.LoadingView.
 */
package basic.common.util.page;

import android.support.v4.widget.SwipeRefreshLayout;

import basic.common.base.BaseCallback;
import basic.common.model.BaseBean;
import basic.common.model.BasePage;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import io.reactivex.Observable;

/**
 * 描    述：分页回调：由列表界面提供请求、列表数据和适配器
 */
public interface PageProvider<T> extends BaseCallback.LoadingView {

    void setPage(int page);

    int getPageSize();

    /** 第 page 页的请求 */
    Observable<BaseBean<BasePage<T>>> getRequest();

    SwipeRefreshLayout getRefreshLayout();

    BaseQuickAdapter<T, ?> getAdapter();

    List<T> getData();

    void onPageLoaded(List<T> list);
}
