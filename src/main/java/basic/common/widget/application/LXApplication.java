/*
 * Application subclass that does its setup only in the app's main process. There it sets the
 * static instance, loads the saved account, configures image loading and settings, and starts the
 * X5 web core, ads, push, analytics and a network-driven WebSocket. It keeps the current
 * AccountInfo in memory; setAccountInfo mirrors each change to a file in the app files directory
 * and posts an account-changed event. Login id, token and name are read from the
 * myAccountPreferences SharedPreferences. Activity lifecycle callbacks, the screen-off broadcast
 * and trim-memory events together maintain the static isBackground flag.
 */
package basic.common.widget.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import basic.common.adsdk.AdManager;
import basic.common.config.AppConfig;
import basic.common.config.AppConstants;
import basic.common.log.Logger;
import basic.common.model.AccountInfo;
import basic.common.model.CloudContact;
import basic.common.model.WSServer;
import basic.common.util.ConfigManager;
import basic.common.util.ImageLoaderHelper;
import basic.common.util.NetworkMonitor;
import basic.common.util.ObjectStorage;
import basic.common.util.StringUtils;

import com.android.kaixin001.question.R;
import com.coloros.mcssdk.d.b;
import com.coloros.mcssdk.d.c;
import com.lanterel.instantgame.config.AdCodeConfig;
import com.lanterel.instantgame.helper.EventBusHelper;
import com.lanterel.instantgame.service.WebSocketHander;
import com.reyun.tracking.sdk.Tracking;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描    述：全局 APP
 */
public class LXApplication extends Application implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Assigned only inside onCreate in the main process, so getInstance returns null in other
     * processes and before onCreate runs.
     */
    private static LXApplication instance; // 当前应用唯一实例

    private final String tag = LXApplication.class.getSimpleName();
    private WSServer wsServer = new WSServer(AdCodeConfig.BASE_URL.replaceFirst("^http", "ws") + "ws"); // websocket 地址
    private boolean initialized = true; // 标识
    private boolean debugEnabled = false; // 是否启用调试

    // 当前手机是否 ready
    private boolean networkReady = false;

    // 答题页面url
    private String quizUrl = "http://quiz.example/xyx/lucky/quiz/1.0.1/index.html?f=576810011005";

    public String getQuizUrl() {
        return quizUrl;
    }

    public void setQuizUrl(String quizUrl) {
        this.quizUrl = quizUrl;
    }

    // 不再用到
    private long unusedCounter = 0L;

    // 获取当前应用唯一实例
    public static LXApplication getInstance() {
        return instance;
    }

    private c pushCallback = new b() {

        @Override
        public void a(int code, String msg) {
            // Code 0 means success, with msg carrying the registration id; any other code is
            // logged together with its message.
            if (code == 0) {
                Logger.i("注册成功", "registerId:" + msg);
            } else {
                Logger.i("注册失败", "code=" + code + ",msg=" + msg);
            }
        }
    };
    private long lastTime = 0l;
    private final String destroyLabel = "destroy";
    private final String stopLabel = "stop";
    private final String pauseLabel = "pause";
    private final String resumeLabel = "resume";
    private final String startLabel = "start";
    private final String createLabel = "create";
    /**
     * Static and written only by onActivityStopped. onTrimMemory compares it to stopLabel to
     * decide whether to mark the app as backgrounded.
     */
    private static String lastActivityState = "";
    /**
     * Set true by screen-off and by trim-memory after a stop. Set back to false when an activity
     * is created, resumed or destroyed.
     */
    public static boolean isBackground = false;
    private ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver();

    @SuppressWarnings("WeakerAccess")
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turning the screen off counts as going to the background until an activity is next
            // created, resumed or destroyed.
            LXApplication.isBackground = true;
            Logger.d(tag, "ScreenOffReceiver:" + intent.toString() + " - " + intent.getAction());
        }
    }

    // *****************************常用对象start**************************//
    protected AccountInfo accountInfo; // 当前登录账号
    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes skip all of this setup, leaving instance null and no SDK initialized
        // there.
        if (isMainProcess()) {//如果是当前应用主进程
            instance = this; // 当前应用唯一实例
            if (AppConstants.DEBUG_MODE == 1) {//参数为1时观察内存泄露
                LeakCanary.install(this); // 该工具会在检测到内存泄露后自动显示一个通知
            }
            // The account is loaded before initConfig, which ends by calling initExtra, so
            // subclass hooks already see accountInfo set.
            accountInfo = loadAccountInfo(); // 加载当前登录账号
            initConfig(); // 初始化配置
            registerActivityLifecycleCallbacks(this); // 注册APP内部的Activity生命周期回调
            registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF)); // 注册系统广播
            initX5(); // 初始化X5(X5内核)
            AdManager.init(this);
            initXgPush();
            initAnalytics();//TalkingData 统计
            initWebSocket();
            // The tracking SDK is started only on devices below API 23, using the fixed channel id
            // from getChannelId.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){//设备在6.0以下情况下
                Tracking.a(getInstance(), AppConstants.TRACKING_APP_KEY, getChannelId());
            }
        }
    }
    /**
     * 是否是本应用在主进程中
     */
    public boolean isMainProcess() {
        //当前进程
        int pid = android.os.Process.myPid();
        String currentProcessName = null;
        //获取进程响应信息
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid. If none matches, the name stays null and the
        // check returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                currentProcessName = appProcess.processName;
                break;
            }
        }
        // The main process is the one named exactly after the package; secondary processes carry a
        // suffix after the package name.
        return getApplicationInfo().packageName.equals(currentProcessName);
    }
    private void initWebSocket() {
        NetworkMonitor networkMonitor = new NetworkMonitor();
        networkMonitor.register(this, new NetworkMonitor.NetworkListener() {

            @Override
            public void onConnected() {
                // A connection starts the socket only when a token is stored in SharedPreferences;
                // with an empty token the socket stays closed.
                if (getWsServer() == null || StringUtils.isEmpty(getToken())) {
                    Logger.d("WebSocketHander", "WebSocket  参数不全");
                    return;
                }
                WebSocketHander.getInstance().start();
            }

            @Override
            public void onDisconnected() {
                // Losing the network closes the socket whatever the token.
                WebSocketHander.getInstance().close();
            }
        });
    }

    private void initAnalytics() {
        TCAgent.LOG_ON=true;
        // App ID: 在TalkingData创建应用后，进入数据报表页中，在“系统设置”-“编辑应用”页面里查看App ID。
        // 渠道 ID: 是渠道标识符，可通过不同渠道单独追踪数据。
        TCAgent.init(this, "TALKINGDATA_APP_ID", AppConfig.getChannel());
        // Uncaught exceptions are reported by the analytics SDK, tagged with the channel from
        // AppConfig.
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initXgPush() {
        // Push SDK debug output stays off while other vendors' push channels are enabled, and the
        // Xiaomi id and key are set before registerPush is called.
        XGPushConfig.enableDebug(this, false);
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushConfig.setHuaweiDebug(true);
        XGPushConfig.setMiPushAppId(getApplicationContext(), "MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "MIPUSH_APP_KEY");
        // Registration results are only logged; a failure is not retried here.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * android支持多个dex文件
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes from secondary
        // dex files can load during setup.
        MultiDex.install(base);
    }

    private void initX5() {
        // Lets the X5 core download over mobile data. If loading fails, WebViews use the system
        // core, as reported by onViewInitFinished.
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d(tag, " onViewInitFinished is " + isX5Core);
            }
        });
    }

    private void initConfig() {
        ImageLoaderHelper.ImageOptionsBuilder builder = new ImageLoaderHelper.ImageOptionsBuilder();
        // 设置图片在下载期间显示的默认图片
        builder.setLoadingImage(R.drawable.app_default_search_logo).setErrorImage(R.drawable.app_default_search_logo_false);
        ImageLoaderHelper.getInstance().setDefaultOptions(builder);
        ConfigManager.getInstance().init(this);
        // Subclass hook, run last so it sees the image defaults and ConfigManager already set up.
        initExtra();
    }

    /**
     * 加载当前原账号数据
     *
     * @return
     */
    public AccountInfo loadAccountInfo() {
        String dir = getFilesDir().getPath() + "/";
        String storeFile = dir + "accountinfo_1";
        // When readObject gives null, a fresh AccountInfo is returned, so this method never
        // returns null.
        AccountInfo obj = (AccountInfo) ObjectStorage.readObject(storeFile);
        if (obj == null)
            obj = new AccountInfo();
        return obj;
    }

    /**
     * 将当前原账号数据保存到本地
     *
     * @param obj
     */
    public void saveAccountInfo(AccountInfo obj) {
        String dir = getFilesDir().getPath() + "/";
        String storeFile = "accountinfo_1";
        // Writes under the same accountinfo_1 name that loadAccountInfo and printAccountLog read,
        // with directory and file name passed separately.
        ObjectStorage.saveObject(dir, storeFile, obj);
    }

    /**
     * 获取当前登录账号
     */
    public AccountInfo getAccountInfo() {
        // A null field is filled from disk for this call only; the loaded object is not stored
        // back into accountInfo.
        if (accountInfo == null)
            //存储在本地 读取
            return loadAccountInfo();
        return accountInfo;
    }
    /**
     * 设置当前登录账号 同时刷新下本地存储
     */
    public void setAccountInfo(AccountInfo account, String path) {
        //设置当前账号
        accountInfo = account;
        // The account is logged before and after saving by rereading the file, which shows whether
        // the write took effect. Listeners are notified only after both steps.
        printAccountLog(path + "--setAccountInfo--1");
        //保存到本地
        saveAccountInfo(account);
        printAccountLog(path + "--setAccountInfo--2");
        //重要数据变更   发送账户变化通知
        EventBusHelper.postAccountChanged(EventBus.getDefault());
    }
    //***********重要方法 修改添加账号**************************
    public void clearAccountInfo() {
        printAccountLog("clearAccountInfo--1");
        // Saving null replaces the stored account, then memory gets an empty AccountInfo. Unlike
        // setAccountInfo, this posts no change event and leaves the token in SharedPreferences.
        saveAccountInfo(null);
        printAccountLog("clearAccountInfo--2");
        accountInfo = new AccountInfo();
    }
    /**
     * Fixed channel id passed to the tracking SDK, separate from the AppConfig channel used for
     * analytics.
     */
    public String getChannelId() {
        return "1";
    }
    private void printAccountLog(String type) {
        String dir = getFilesDir().getPath() + "/";
        String storeFile = dir + "accountinfo_1";
        Object obj = ObjectStorage.readObject(storeFile);
        if (obj != null) {
            AccountInfo info = (AccountInfo) obj;
            // The token is logged only as empty or hidden, never its value.
            String apiCode = StringUtils.isEmpty(info.getToken()) ? "<empty>" : "<hidden>";
            Logger.v(tag, type + "---printApiCodeFile--->" + "apiCode:" + apiCode + ";\t" + "aid:" + info.getContact().getId() );
        } else {
            Logger.v(tag, type + "---printApiCodeFile--->" + "obj is null...");
        }
    }
    /**
     * 更新某个用户的信息数据。
     *
     * @param cContact
     */
    public void updateCloudContact(CloudContact cContact) {
        if (cContact == null) {
            Logger.v("account", "cloudContact contact is invalid!!!");
        } else {
            // Account updates modify the in-memory accountInfo directly, so they rely on onCreate
            // having loaded it. setAccountInfo then saves the account and broadcasts the change.
            accountInfo.setContact(cContact);
            setAccountInfo(accountInfo, "updateCloudContact");
        }
    }
    /**
     * 更新当前登录账号的 token
     *
     * @param token
     */
    public void updateToken(String token) {
        if (StringUtils.isEmpty(token)) {
            Logger.v("account", "token is invalid!!!");
        } else {
            // The token is written both into the account file and into the token preference read
            // by getToken and by the WebSocket start check.
            accountInfo.setToken(token);
            setAccountInfo(accountInfo, "updateToken");
            getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
    }
    /**
     * 保存微信账号中openId 信息
     */
    public void setWeixinOpenID(String openID) {
        // Empty ids are ignored, so a stored id is never overwritten with an empty one.
        if (StringUtils.isEmpty(openID))
            return;
        accountInfo.setWeixinOpenID(openID);
        setAccountInfo(accountInfo, "saveWeixinOpenID");
    }
    /**
     * 获取微信账号中 openId 信息
     */
    public String getWeixinOpenID() {
        return getAccountInfo().getWeixinOpenID();
    }
    /**
     * 保存微信账号中unionId 信息
     */
    public void setWeixinUninID(String unionID) {
        if (StringUtils.isEmpty(unionID)) {
            return;
        }
        accountInfo.setWeixinUninID(unionID);
        setAccountInfo(accountInfo, "saveWeixinUninID");
    }
    /**
     * 获取微信账号中 unionId 信息
     */
    public String getWeixinUninID() {
        return getAccountInfo().getWeixinUninID();
    }

    /**
     * 变更当前用户的登录状态
     *
     * @param isLogined 是否已经登录
     */
    public void updateLoginStatus(int isLogined) {
        // Any int is stored and saved as given.
        accountInfo.setIsLogined(isLogined);
        setAccountInfo(accountInfo, "updateLoginStatus");
    }

    public boolean isProfileComplete() {
        if (getAccountInfo().getContact() == null) return false;
        // A profile is complete when at least one of phone number, QQ id or WeChat id is
        // non-empty; a missing contact counts as incomplete.
        return StringUtils.isNotEmpty(getAccountInfo().getContact().getCellphone())
                || StringUtils.isNotEmpty(getAccountInfo().getContact().getQq_uid())
                || StringUtils.isNotEmpty(getAccountInfo().getContact().getWechat_uid());
    }

    /**
     * 设置是否启用了调试
     */
    public void setInitialized(boolean yesNo) {
        this.initialized = yesNo;
    }

    /**
     * 当前手机是否 ready
     */
    public void setNetworkReady(boolean isReady) {
        this.networkReady = isReady;
    }

    /**
     * 获取 websocket 地址
     */
    public WSServer getWsServer() {
        return wsServer;
    }

    /**
     * 判断当前用户是否已经登录
     */
    public boolean isLoggedIn() {
        // 判断当前用户id是否有效
        return getMyAccountId() > 0;
    }

    /**
     * 获取当前用户accountid
     */
    public long getMyAccountId() {
        // Reads myAccountId from preferences with a default of 0, which isLoggedIn treats as
        // logged out.
        SharedPreferences preferences = getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE);
        return preferences.getLong("myAccountId", 0);
    }
    /**
     * 获取当前用户 Token
     */
    public String getToken() {
        SharedPreferences preferences = getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no token has been stored.
        return preferences.getString("token", "");
    }
    /**
     * 获取当前用户姓名
     */
    public String getMyName() {
        SharedPreferences preferences = getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE);
        return preferences.getString("myname", "");
    }
    /**
     * 获取当前用户头像
     */
    public String getLogo() {
        return getAccountInfo().getContact().getLogo();
    }

    /**
     * 获取当前用户数据
     */
    public CloudContact getContact() {
        return getAccountInfo().getContact();
    }


    /**
     * 当终止应用程序对象时调用，不保证一定被调用
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.d(tag, "onTerminate---");
    }

    /**
     * 当手机内存占用接近手机性能瓶颈时调用，通知程序应适时释放内存
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.d(tag, "onLowMemory---");

    }

    /**
     * lastTime is only stored and returned here.
     */
    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * 监听 Activity 创建时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d(tag, "onActivityCreated " + activity.getLocalClassName());
        isBackground = false;

    }

    /**
     * 监听 Activity 启动时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * 监听 Activity 恢复时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (isBackground) {//后台回到前台
            isBackground = false;
        }
    }

    /**
     * 监听 Activity 暂停时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * 监听 Activity 停止前台时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Only this callback writes lastActivityState, so once any activity has stopped, the value
        // stays stop for every later trim event.
        lastActivityState = stopLabel;
    }

    /**
     * 监听 Activity 状态保存时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * 监听 Activity 销毁时回调---来源于 Activity 生命周期回调
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity clears the background flag before the releaseResources hook runs.
        isBackground = false;
        releaseResources();
    }

    private void releaseResources() {
    }

    /**
     * 用于初始化继承的本应用的子应用的一些特定数据和配置
     */
    protected void initExtra() {

    }


    /**
     * Returns null here; because it is public and non-final, it can be overridden.
     */
    public Class getLaunchClass() {
        return null;
    }

    @Override
    public void onTrimMemory(int level) {
        // Any trim level marks the app as backgrounded once an activity has stopped; the level
        // itself is only logged.
        if (lastActivityState.equals(stopLabel)) {
            isBackground = true;
        }
        super.onTrimMemory(level);
        Logger.d(tag, "onTrimMemory " + level);
    }
}
