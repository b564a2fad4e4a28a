/*
 * Loads a paged list into a pull-to-refresh layout and a load-more adapter, one page at a time.
 * onRefresh clears the shared list and restarts at page 1, and onLoadMoreRequested asks for the
 * next page unless a request is still pending; both end in loadPage. loadPage passes the page
 * number to the provider, subscribes to the provider's request and lets the callback append rows,
 * set the adapter's load-more state and hide the spinner. The page counter and the loading flag
 * are the state that carries over between these calls.
 */
package basic.common.util.page;

import android.support.v4.widget.SwipeRefreshLayout;

import basic.common.base.BaseCallback;
import basic.common.model.BaseBean;
import basic.common.model.BasePage;
import basic.common.util.ToastUtils;
import basic.common.util.NetworkUtils;
import basic.common.util.net.RetrofitHelper;

import com.android.kaixin001.question.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanterel.instantgame.config.AdCodeConfig;

import java.net.SocketTimeoutException;

/**
 * 分页助手类
 *
 * @param <T> 数据类型
 */
public class PageHelper<T> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The provider supplies the request, the data list, the adapter, the refresh layout and the
     * page size, and it is also passed to BaseCallback.
     */
    protected PageProvider<T> provider; // 分页回调
    /**
     * Starts at 1, goes up only after a full page arrives and goes back to 1 in onRefresh.
     */
    protected int page;       // 页号
    /**
     * Set when a request starts and cleared in onComplete or onError, so onLoadMoreRequested can
     * skip overlapping requests.
     */
    protected boolean loading;  // 加载标志

    public PageHelper(PageProvider<T> provider) {
        this.provider = provider;
        this.page = 1;
    }

    public void loadPage() {
        // With no network it returns before the loading flag or the adapter state is touched.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.no_net);
            return;
        }
        // setPage comes before getRequest so the request the provider builds can carry this page
        // number.
        provider.setPage(page); // 设置页号
        // The spinner is shown only for the first page, and the call is posted to the layout's
        // queue rather than made at once.
        if (page == 1 && provider.getRefreshLayout() != null) {
            provider.getRefreshLayout().post(new Runnable() {
                @Override
                public void run() {
                    provider.getRefreshLayout().setRefreshing(true);
                }
            });
        }
        loading = true;
        RetrofitHelper.onMainThread(provider.getRequest())
                .subscribeWith(new BaseCallback<BaseBean<BasePage<T>>>(provider) {
                    @Override
                    public void onComplete() {
                        provider.dismissLoading();
                        loading = false;
                        // The spinner is cleared after AdCodeConfig.DELAY_MILLIS, and only if it
                        // is still showing.
                        if (provider.getRefreshLayout() != null && provider.getRefreshLayout().isRefreshing()) {
                            provider.getRefreshLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    provider.getRefreshLayout().setRefreshing(false);
                                }
                            }, AdCodeConfig.DELAY_MILLIS);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        provider.dismissLoading();
                        loading = false;
                        // loadMoreFail puts the adapter's load-more footer into its failed state.
                        provider.getAdapter().loadMoreFail();
                        if (provider.getRefreshLayout() != null && provider.getRefreshLayout().isRefreshing()) {
                            provider.getRefreshLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    provider.getRefreshLayout().setRefreshing(false);
                                }
                            }, AdCodeConfig.DELAY_MILLIS);
                        }
                        // A timeout gets its own toast, and every other error gets the
                        // server-failure string.
                        if (e instanceof SocketTimeoutException) {
                            ToastUtils.show("连接超时请重试");
                        } else {
                            ToastUtils.show(R.string.error_server_fail);
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<BasePage<T>> beanBaseBean) {
                        // A null body is ignored here, and the loading flag is still cleared by
                        // onComplete.
                        if (beanBaseBean == null) return;
                        if (beanBaseBean.getCode() == 200) {
                            // An empty page means there is no more data, so the page number is not
                            // advanced.
                            if (beanBaseBean.getMsg().getList().size() == 0) {
                                provider.getAdapter().loadMoreEnd();
                            } else {
                                // onPageLoaded sees the new rows before they are appended, so
                                // getData still holds only the earlier pages at that point.
                                provider.onPageLoaded(beanBaseBean.getMsg().getList());
                                provider.getData().addAll(beanBaseBean.getMsg().getList());
                                provider.getAdapter().notifyDataSetChanged();
                                // With a page size of 20, a page of 20 rows calls loadMoreComplete
                                // and moves page from 1 to 2. A page of 13 rows calls loadMoreEnd
                                // and leaves page unchanged.
                                if (beanBaseBean.getMsg().getList().size() < provider.getPageSize()) {
                                    provider.getAdapter().loadMoreEnd();
                                } else {
                                    provider.getAdapter().loadMoreComplete();
                                    page++;
                                }
                            }
                        } else {
                            // For any code other than 200, the toast shows the toString of
                            // getMsg().
                            ToastUtils.show(beanBaseBean.getMsg().toString());
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The list is emptied and rebound before page is reset, so page 1 is not appended after
        // the old rows.
        provider.getData().clear();
        provider.getAdapter().setNewData(provider.getData());
        page = 1;                 // 重置到首页
        loadPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // page changes only when a request succeeds, so a second request made while one is pending
        // would fetch the same page again.
        if (!loading) {
            loadPage();
        }
    }
}
