/*
 * Base activity that fixes the start-up order for its subclasses. onPreCreate runs before
 * super.onCreate, followed by the fullscreen flag, a possible launch of the application's launch
 * class, registration with ActivityStack, parseIntent, initData, layout inflation, initView,
 * initListeners and finally onDataLoaded(true). Subclasses supply getLayoutId and initView and
 * override the empty hooks as needed. The class also owns a lazily built loading dialog, pairs
 * TCAgent page start and end with resume and pause, and passes permission results through
 * PermissionHelper to a listener that fires once.
 */
package basic.common.widget.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import basic.common.controller.ActivityStack;
import basic.common.controller.IPermissionEnum.PERMISSION;
import basic.common.controller.LoadingDialogUtils;
import basic.common.controller.PermissionCallback;
import basic.common.controller.PermissionHelper;
import basic.common.log.Logger;
import basic.common.util.AppStateUtils;
import basic.common.util.StringUtils;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXProgressDialog;

import com.android.kaixin001.question.R;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsBaseFragmentActivity extends FragmentActivity implements PermissionCallback {
    /**
     * handlePermissionResult does not read this boolean and returns true whenever a listener was
     * set.
     */
    public interface PermissionResultListener {
        boolean onResult(int requestCode, PERMISSION[] permissions, boolean[] results);
    }

    protected AbsBaseFragmentActivity activity;
    protected EventBus eventBus;
    private LXProgressDialog progressDialog; //加载框
    private boolean stopped = false;
    private PermissionResultListener permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onPreCreate runs before super.onCreate so a subclass can apply a theme before any view
        // exists, as BaseVideoActivity does.
        onPreCreate();
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Starting the launch class does not end this onCreate, so this activity keeps
        // initialising.
        launchHomeIfNeeded();
        // An exception from any hook is caught, logged and shown as a toast, and the activity
        // stays open with whatever had been set up by then.
        try {
            this.activity = this;
            this.eventBus = EventBus.getDefault();
            // 注册Activity
            ActivityStack.getInstance().register(this);
            if (stopped) return;
            parseIntent(getIntent().getExtras());
            initData(getIntent().getExtras());
            // A layout id of 0 or less skips inflation and initView, but initListeners and
            // onDataLoaded still run.
            if (getLayoutId() > 0) {
                // The root is inflated without a parent, set as the content view and then handed
                // to initView.
                View rootView = LayoutInflater.from(this).inflate(getLayoutId(), null);
                if (stopped) return;
                setContentView(rootView);
                initWindow();
                if (stopped) return;
                initView(rootView);
            }
            initListeners();
            onDataLoaded(true);
        } catch (Exception e) {
            Logger.e("FATAL_ERROR", "页面走神儿了~");
            e.printStackTrace();
            Logger.showToast(activity, "页面走神儿了~");
        }
    }

    private void launchHomeIfNeeded() {
        int status = AppStateUtils.getInstance().getStatus();
        // A status of 0 starts the application's launch class with NEW_TASK and CLEAR_TASK, which
        // replaces the current task. A missing launch class is only logged.
        if (status == 0) {
            Class launcherClazz = LXApplication.getInstance().getLaunchClass();
            if (launcherClazz == null) {
                Logger.e("test", "启动Act未找到");
                return;
            }
            Intent intent = new Intent(this, launcherClazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initWindow() {

    }

    /**
     * 初始化所有view
     *
     * @param root
     */
    protected abstract void initView(View root);

    /**
     * 返回layout id
     */
    protected abstract int getLayoutId();


    /**
     * T is inferred from the caller's target type, so a mismatched view type fails with
     * ClassCastException where the result is used.
     */
    protected final <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * 初始化所有Event
     */
    public void initListeners() {
    }

    @Override
    protected void onDestroy() {
        // The activity is removed from ActivityStack and the dialog is dismissed before the
        // onCleanup hook runs.
        super.onDestroy();
        // 销毁Activity
        ActivityStack.getInstance().unregister(this);
        dismissLoadingDialog();
        onCleanup();
    }

    /**
     * 解析Intent传进来的数据
     *
     * @param extras
     */
    protected void parseIntent(Bundle extras) {
    }

    /**
     * 初始化数据，在 parseIntent 之后调用
     */
    protected void initData(Bundle extras) {
    }

    /**
     * 预加载
     */
    protected void onPreCreate() {

    }

    public void onCleanup() {
    }

    protected void onDataLoaded(boolean isPreload) {
    }


    public void setLoadingVisible(boolean isVisible) {

    }

    /**
     * 设置loading页面并显示
     */
    public void showLoading() {
        setLoadingVisible(false);
    }

    /**
     * 请稍候
     */
    public void showWaitDialog() {
        showLoadingMessage(R.string.wait);
    }


    public void showLoadingMessage(int message) {
        // The first call builds the dialog, then the message is set from the string resource and
        // the dialog is shown.
        getLoadingDialog().setMessage(getString(message));
        LoadingDialogUtils.show(getLoadingDialog());
    }

    /***
     * 设置loading页面消失
     */
    public void dismissLoadingDialog() {
        // Only a dialog that is showing is dismissed and dropped, and a hidden dialog is kept for
        // reuse.
        if (progressDialog != null && progressDialog.isShowing()) {

            LoadingDialogUtils.dismiss(getLoadingDialog());
            progressDialog = null;
        }
    }

    public LXProgressDialog getLoadingDialog() {
        // The dialog is built only after onCreate has set activity, and until then this returns
        // null. A touch outside does not cancel it, and a cancel is routed to onLoadingCancel.
        if (progressDialog == null && activity != null) {
            progressDialog = new LXProgressDialog(activity, null,
                    true);
            progressDialog.setCanceledOnTouchOutside(false);
            // 需要注册事件
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingCancel();
                }
            });
        }
        return progressDialog;
    }

    /**
     * 加载取消事件
     */
    public void onLoadingCancel() {

    }

    public void showToast(String message) {
        // Messages that fail StringUtils.isNotEmpty produce no toast.
        if (StringUtils.isNotEmpty(message)) {
            Logger.showToast(activity, message);
        }
    }

    public void showToastRes(int msg) {
        showToast(getString(msg));
    }

    /**
     * EventBus 带Intent参数，发布事件在主线程中执行
     *
     * @param mIntent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Intent mIntent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("AbsBaseFragmentActivity", "AbsBaseFragmentActivity---onResume--->" + this.getClass().getSimpleName());
        // Each screen is tracked under its runtime subclass name, matched by onPageEnd in onPause.
        TCAgent.onPageStart(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("AbsBaseFragmentActivity", "AbsBaseFragmentActivity---onPause--->" + this.getClass().getSimpleName());
        TCAgent.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    public void finish() {
        // The dialog is dismissed before super.finish, so it does not outlive the finishing
        // activity.
        dismissLoadingDialog();
        super.finish();
    }

    public void requestPermissions(PERMISSION... permissions) {
        // Uses request code 0 when the caller does not give one.
        requestPermissionsWithCode(0, permissions);
    }

    public void requestPermissionsWithCode(int requestCode, PERMISSION... permissions) {
        PermissionHelper.requestPermissions(this, null, requestCode, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to PermissionHelper after the framework's own handling.
        PermissionHelper.onRequestPermissionsResult(this, null, requestCode, permissions, grantResults);
    }

    protected boolean checkPermissions(boolean[] result) {
        return PermissionHelper.checkPermissions(result);
    }

    @CallSuper @Override
    public boolean handlePermissionResult(int requestCode, PERMISSION[] permissions, boolean[] result) {
        // The listener fires once and is then cleared, so later results return false unless a new
        // one is set.
        if (permissionCallback != null) {
            permissionCallback.onResult(requestCode, permissions, result);
            permissionCallback = null;
            return true;
        }
        return false;
    }

    /**
     * Set this before requesting, because the next permission result consumes it.
     */
    public void setPermissionCallback(PermissionResultListener callback) {
        this.permissionCallback = callback;
    }
}
