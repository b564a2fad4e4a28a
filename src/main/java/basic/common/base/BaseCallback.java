/*
 * Adapts an RxJava DisposableObserver to a success callback: each onNext value goes to onSuccess,
 * and the loading view is dismissed on error or completion but not after each value.
 */
package basic.common.base;

import io.reactivex.observers.DisposableObserver;

/**
 * 描    述：接口回调：每个结果交给 onSuccess；出错或结束时收起加载框
 */
public abstract class BaseCallback<T> extends DisposableObserver<T> {

    /** 显示加载框的界面 */
    public interface LoadingView {
        void dismissLoading();
    }

    protected final LoadingView view;

    public BaseCallback(LoadingView view) {
        this.view = view;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        view.dismissLoading();
    }

    @Override
    public void onComplete() {
        view.dismissLoading();
    }
}
