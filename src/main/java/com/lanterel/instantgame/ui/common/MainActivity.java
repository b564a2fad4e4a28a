/*
 * Acts as the start screen: it makes sure the user has an account token and profile, then fetches
 * the quiz game address and hands off to the game launcher. initView checks the network and either
 * asks the presenter for a token or, if one is already held, for account info; the presenter
 * answers through onTokenResult and onAccountInfoResult. Each of those answer paths, success or
 * failure, ends in requestGameUrl. Its callback stores or restores the address in LXApplication,
 * then launches the recommended game and closes this activity. SharedPreferences keep the token,
 * name, account id and last good game address between runs.
 */
package com.lanterel.instantgame.ui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import basic.common.model.CloudContact;
import basic.common.network.callback.NetworkCallback;
import basic.common.request.UrlRequester;
import basic.common.util.GameNavigator;
import basic.common.util.NetworkUtils;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.contract.login.LoginContract;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.lanterel.instantgame.presenter.login.LoginPresenter;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class MainActivity extends AbsBaseFragmentActivity implements LoginContract.LoginView {


    private static final String TAG = "MainActivity";
    /**
     * Created in initView; it sends the token and account-info requests, whose replies come back
     * through the LoginView callbacks below.
     */
    private LoginContract.Presenter presenter;
    //开始时间
    private long startTime = 0;
    /**
     * Delay before the game launches; the URL callback sets it to 0 before posting, so the launch
     * is posted with no delay.
     */
    private int splashDelay = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flags hide the status bar while the start screen shows.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    //请求游戏地址，成功时保存，失败时使用上次保存的地址
    private void requestGameUrl() {
        NetworkCallback callback = new NetworkCallback() {
            @Override
            public void onResult(int errCode, String url, Object obj) {
                Log.d(TAG,"code:"+errCode+"url:"+url);
                if (url != null && !url.equals("")) {
                    url=url.substring(url.indexOf('h'));
                }
                // On success the address becomes the current one and is saved under LuckyWebUrl,
                // so a later failed request can fall back to it.
                if (errCode == UrlRequester.CODE_SUCCESS){
                    LXApplication.getInstance().setQuizUrl(url);
                    SharedPreferences prefs = getSharedPreferences("LuckyPreferences", MODE_PRIVATE);
                    prefs.edit().putString("LuckyWebUrl", url).apply();
                }else {
                    // On failure the saved address is used, or the current LXApplication value is
                    // kept if nothing was ever saved.
                    LXApplication.getInstance().setQuizUrl( getSharedPreferences("LuckyPreferences", MODE_PRIVATE).getString("LuckyWebUrl", LXApplication.getInstance().getQuizUrl()));
                }

                splashDelay = 0;
                // new Handler() uses the looper of the thread running this callback; runOnUiThread
                // then moves the network check and the launch onto the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The network is checked again at launch time; without it only a
                                // toast shows and the app stays on this screen.
                                if (!NetworkUtils.isNetworkAvailable()) {
                                    ToastUtils.show(R.string.no_net);
                                    return;
                                } else {
                                    launchRecommendGame();//加载游戏
                                }
                            }
                        });

                    }
                }, splashDelay);
            }
        };
        // The request starts here; everything after it happens in the callback above.
        UrlRequester.getInstance().request(callback);
        startTime = System.currentTimeMillis();
    }

    //打开推荐游戏
    private void launchRecommendGame(){
        // Builds the game entry from the stored quiz address plus fixed id, screen and image
        // values.
        RecommendGame recommendGame=new RecommendGame();
        recommendGame.setPlay_url(LXApplication.getInstance().getQuizUrl());
                             recommendGame.setId(10148);
                             recommendGame.setScreen(2);
                             recommendGame.setIndex_reco_img("https://games.example/xyx/pro/upload/instantplayadmin/games/startup_5ce3aaf274dab.jpg");
                             recommendGame.setSmall_img("https://games.example/xyx/pro/upload/instantplayadmin/games/icon_128_5ce3aaf15e2ab.png");
        GameNavigator.launchGame(MainActivity.this,recommendGame);
        // Finishing here means Back from the game does not return to the start screen.
        finish();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView(View container) {
        presenter = new LoginPresenter(this);
        // Without network no request is sent and nothing further happens on this screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(R.string.no_net);
            return;
        }
        fetchAccountInfo();
    }

    //获取口令和用户信息
    private void fetchAccountInfo(){
        // With no stored token a token is fetched first (reply in onTokenResult); otherwise
        // account info is requested at once (reply in onAccountInfoResult).
        if (StringUtils.isEmpty(LXApplication.getInstance().getToken())) {
            Log.d(TAG, "getToken()");
            presenter.requestToken();
        } else {
            Log.d(TAG, "getOneS()");
            presenter.requestAccountInfo(0, LXApplication.getInstance().getToken());
        }
    }

    @Override
    public void composite(Disposable disposable) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onTokenResult(String result) {
        // An empty reply skips account setup and goes straight to the game address.
        if (result != null && result.equals("")) {
            requestGameUrl();
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // Only code 200 counts as success; the token from msg is saved with commit, which
            // writes synchronously, before account info is requested with it.
            if (object.optInt("code") == 200) {
                Log.d(TAG, "getTokenResult " + object.optInt("code"));
                JSONObject jObj =  object.optJSONObject("msg");

                String token = jObj.optString("token");
                SharedPreferences.Editor preferences = activity.getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE).edit();
                preferences.putString("token", token);
                preferences.commit();

                int isReg = jObj.optInt("isReg");
                presenter.requestAccountInfo(0, token);
            } else {
                showToast("Request exception");
                // Any other code, or a parse failure below, still goes on to requestGameUrl so the
                // game opens.
                requestGameUrl();
            }
        }catch (Exception e){
            e.printStackTrace();
            requestGameUrl();
        }

    }

    @Override
    public void onAccountInfoResult(String result) {
        if (result != null && result.equals("")) {
            requestGameUrl();
            return;
        }

        try {
            JSONObject object = new JSONObject(result);
            int resultCode = object.optInt("code");
            JSONObject jObj =  object.optJSONObject("msg");
            // Success needs both code 200 and a msg object; the contact is then saved to
            // preferences and handed to LXApplication.
            if (resultCode == 200 && jObj != null) {
                CloudContact contact = new CloudContact(jObj);
                Log.d(TAG, "getOneSResult");
                SharedPreferences.Editor preferences = activity.getSharedPreferences("myAccountPreferences", Context.MODE_PRIVATE).edit();
                preferences.putString("myname", contact.getName());
                preferences.putLong("myAccountId", contact.getId());
                preferences.commit();
                LXApplication.getInstance().updateCloudContact(contact);
                Log.d(TAG, "getOneSResult myAccountId:"+contact.getId());
                Log.d(TAG, "getOneSResult myname:"+contact.getName());
            } else {
                Log.d(TAG, "getOneSResult " + "code");
                Log.d(TAG, "getOneSResult " + "reason");
                showToast("Request exception");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after success, failure or an exception alike, so the game address is requested once
        // the account reply arrives.
        requestGameUrl();
    }
}
