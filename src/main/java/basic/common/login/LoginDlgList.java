/*
 * Runs a sign-in screen that offers a third-party login, a second third-party option and a phone
 * login, and then launches a game page. A click on the image button calls startLogin, which starts
 * the third-party login through LoginFactory and asks the presenter for a token at the same time.
 * The two answers arrive separately, in onThirdLoginComplete and onTokenResult. Each sets its own
 * ready flag and posts a message to LoginHandler, which calls loginByThirdApp only once both flags
 * are set. The server's answer is handled by parseLoginResult, then the account info request, then
 * openRecommendGame, which closes this screen.
 */
package basic.common.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import basic.common.config.AppConstants;
import basic.common.controller.IPermissionEnum;
import basic.common.http.HttpCallback;
import basic.common.log.Logger;
import basic.common.login.oauth.LoginApi;
import basic.common.login.oauth.LoginFactory;
import basic.common.model.CloudContact;
import basic.common.util.DeviceUtil;
import basic.common.util.ErrorMessages;
import basic.common.util.GameNavigator;
import basic.common.util.StringUtils;
import basic.common.util.ToastUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXProgressDialog;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.contract.login.LoginContract;
import com.lanterel.instantgame.model.game.RecommendGame;
import com.lanterel.instantgame.presenter.login.LoginPresenter;
import com.reyun.tracking.sdk.Tracking;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginDlgList extends AbsBaseFragmentActivity implements View.OnClickListener, LoginApi.ThirdLoginCallback, LoginContract.LoginView {
	private ImageView weChatButton;
	/**
	 * What codes for the two messages posted to LoginHandler; either one makes the handler check
	 * whether both ready flags are now set.
	 */
	private static int thirdLoginMsg = 1;
	private static int tokenLoginMsg = 2;
	
	private LoginContract.Presenter presenter;
	private LoginHandler handler;

	
	private LXProgressDialog loginProgressDialog;

	private LoginApi loginHelper;
	
	private String openId;
	private String unionId;
	private int oauthType;
	/**
	 * The 0/1 ready flags for the two login halves: one is set when the third-party openId
	 * arrives, the other when the token request succeeds, and LoginHandler resets both before it
	 * logs in.
	 */
	private int openIdReady = 0;
	private int tokenReady = 0;

	/**
	 * 0/1 guards read by startLogin; the third-party callbacks and onResume clear loginInProgress,
	 * and only onTokenResult clears tokenRequesting.
	 */
	private int loginInProgress = 0;
	private int tokenRequesting = 0;

	@Override
	protected void initView(View v) {
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		weChatButton = (ImageView) findView(R.id.imageView);
		weChatButton.setOnClickListener(this);
		
		handler = new LoginHandler(this);
		
		presenter = new LoginPresenter(this);
		// Asks for storage and phone-state permissions as the screen opens; handlePermissionResult
		// runs whatever the user answers.
		requestPermissions(new IPermissionEnum.PERMISSION[] { IPermissionEnum.PERMISSION.WRITE_EXTERNAL_STORAGE, IPermissionEnum.PERMISSION.READ_PHONE_STATE });
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_login_with_list;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the in-progress flag whenever the screen comes back to the front, so a later
		// click can start again even if no third-party callback arrived; tokenRequesting is not
		// cleared here.
		loginInProgress = 0;
	}
	
	@Override
	public void onDestroy(){
		// Dismisses a dialog that is still showing and releases the third-party helper, so neither
		// outlives the activity.
		if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
			loginProgressDialog.dismiss();
			loginProgressDialog = null;
		}
		if(loginHelper != null) {
			loginHelper.release();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.imageView){
			// Shrinks the button to 95% around its centre over 200 ms, then reverses once, so it
			// presses in and springs back over 400 ms in total.
			ScaleAnimation sa = new ScaleAnimation(1, 0.95f, 1, 0.95f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(200);
			sa.setFillAfter(true);
			sa.setRepeatCount(1);
			sa.setRepeatMode(Animation.REVERSE);
			weChatButton.startAnimation(sa);
			sa.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}
			});
			// The first login type needs its app on the device; a toast is shown when the app is
			// missing or when startLogin refuses because a login is already running.
			if (DeviceUtil.isAppInstalled(activity, "com.tencent.mm")) {
				if(!startLogin(4)){
					ToastUtils.show("");
				}
			} else {
				ToastUtils.show("");
			}
		}else if(id == R.id.tv_qq){
			// The return value is ignored here, so a click during a running login does nothing and
			// shows no message.
			startLogin(9);
		}else if(id == R.id.tv_phone){
			AccountApi.openPhoneLogin(activity);
		}
		
	}

	/** Starts the third-party sign-in of the given type and asks for the token, unless one is already under way. */
	private boolean startLogin(int type) {
		// Refuses while either the third-party step or the token request from an earlier click is
		// still pending.
		if(loginInProgress != 0 || tokenRequesting != 0){
			return false;
		}
		// Both flags are set before any work starts, so a second click during this call or its
		// callbacks returns false.
		loginInProgress = 1;
		tokenRequesting = 1;
		loginHelper = LoginFactory.create(activity, type, this);
		// Both requests go out at once; their callbacks may come back in either order, which is
		// why each half has its own ready flag.
		loginHelper.login();
		presenter.requestToken();
		return true;
	}

	private void loginByThirdApp() {
		Log.d("login", "loginByThirdApp");
		loginProgressDialog = new LXProgressDialog(activity, "");
		loginProgressDialog.show();
		// Reads the profile that the third-party step cached under this openId and type, then
		// clears the cache, so each profile is used for one server login only.
		HashMap<String, String> uploadData = LoginApi.getThirdUserInfo(activity, openId, oauthType);
		String logo = uploadData.get("thirdLogo");
		String name = uploadData.get("thirdName");
		String thirdGender = uploadData.get("thirdGender");
		// This is the token stored by onTokenResult, which is why the handler waits for tokenReady
		// before calling here.
		String access_token = LXApplication.getInstance().getToken();
		LoginApi.clearThirdUserInfo(oauthType);
		Logger.debug("login", "thirdLogo = " + logo + ",thirdName=" + name + ",thirdGender=" + thirdGender);
		int gender = ("".equals(thirdGender) ? 1 : ("".equals(thirdGender) ? 2 : 0));
		Log.d("login", "loginByThirdApp hasToken:" + (access_token != null));
		// The union id is read back from the application object, where onThirdLoginComplete stored
		// it.
		AccountApi.loginByThird(LXApplication.getInstance().getWeixinUninID(), openId, oauthType, access_token, logo, name, gender, new HttpCallback() {
			@Override
			public void onSuccess(Object tag, JSONObject json) {
				if (loginProgressDialog != null) {
					loginProgressDialog.dismiss();
				}
				Log.d("login", "loginByThirdApp onSucceed");
				// The progress dialog is dismissed on both paths before the result is handled or
				// the error text is shown.
				parseLoginResult(json);
			}

			@Override
			public void onFailure(Object tag, String json) {
				if (loginProgressDialog != null) {
					loginProgressDialog.dismiss();
				}
				Log.d("login", "loginByThirdApp onError");
				showToast(json);
			}
		});
	}

	private void parseLoginResult(JSONObject json) {
		Log.d("login", "parseLoginResult hasJson:" + (json != null));
		try {
			if (null != json) {
				// A missing "msg" object throws when optString is called, and the catch below
				// shows the generic message.
				JSONObject msg = json.optJSONObject("msg");
				String token = msg.optString("token");
				int isReg = msg.optInt("isReg");
				// Stores the session token and marks the user as logged in before asking for
				// account info with that same token; onAccountInfoResult receives the answer.
				LXApplication.getInstance().updateToken(token);
				LXApplication.getInstance().updateLoginStatus(1);
				if(isReg == 1)
					Tracking.a(LXApplication.getInstance().getWeixinOpenID());
				else
					Tracking.b(LXApplication.getInstance().getWeixinOpenID());
				presenter.requestAccountInfo(0, LXApplication.getInstance().getToken());
			} else {
				Logger.showMessage(activity, "");
			}
		} catch (Exception e) {
			Logger.showMessage(activity, "");
		}
	}
	
	/**
	 * Joins the two login halves: it is the only place that calls loginByThirdApp.
	 */
	class LoginHandler extends Handler {
		WeakReference<android.app.Activity> activityRef;

		public LoginHandler(android.app.Activity activity) {
			// Holds the activity weakly, so a queued message does not keep a closed screen alive,
			// and messages that arrive after the activity is gone are dropped.
			activityRef = new WeakReference<android.app.Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			android.app.Activity activity = activityRef.get();
			if (activity == null) {
				return;
			}

			if(msg.what == thirdLoginMsg || msg.what == tokenLoginMsg){
				// For example, if the openId arrives first, openIdReady is 1 and tokenReady is 0,
				// so nothing happens. When the token message follows, both flags are 1, they are
				// reset, and the login runs exactly once.
				if(openIdReady == 1 && tokenReady == 1){
					openIdReady = 0; // 两条就绪消息只登录一次，再次登录时两步都要重新就绪
					tokenReady = 0;
					loginByThirdApp();
				}
			}
		}
	}
	
	@Override
	public void onThirdLoginComplete(String openId, String unionId, int oauthType) {
		Log.d("login", "onThirdLoginCompelete openId:" + openId + "unionId:" + unionId + "oauthtype:" + oauthType);
		// The third-party step is over either way, so a new click is allowed from here on.
		loginInProgress = 0;
		// An empty openId ends the attempt. The ready flag stays 0, so the handler never logs in
		// for this attempt.
		if (StringUtils.isEmpty(openId)) {
			if(loginProgressDialog != null){
				loginProgressDialog.dismiss();
			}
			Logger.showMessage(activity,"");
			return;
		}
		this.openId = openId;
		this.unionId = unionId;
		// The ids are kept both here and in the application object; loginByThirdApp and
		// parseLoginResult read them back from the application.
		LXApplication.getInstance().setWeixinOpenID(openId);
		LXApplication.getInstance().setWeixinUninID(unionId);
		this.oauthType = oauthType;
		openIdReady = 1;
		handler.sendEmptyMessage(thirdLoginMsg);
	}

	@Override
	public void onThirdLoginError(int oauthType) {
		loginInProgress = 0;
		Logger.showMessage(activity,"");
	}

	public void registerEventBus() {
		eventBus.register(this);
	}

	public void unregisterEventBus() {
		eventBus.unregister(this);
	}

	@Override
	public void onEventMainThread(Intent intent) {
		if (intent == null)
			return;
	}

	@Override
	public void onTokenResult(String result) {
		Log.d("login", "getTokenResult");
		// Cleared before the result is checked, so an empty, failed or unparsable answer still
		// lets the user try again.
		tokenRequesting = 0;
		if(StringUtils.isEmpty(result)){
			return;
		}
		try {
			JSONObject data = new JSONObject(result);
			int code = data.optInt("code");
			// Only code 200 sets tokenReady. Any other code shows the matching error text, and the
			// handler keeps waiting.
			if (code == 200) {
				JSONObject msg = data.optJSONObject("msg");
				String token = msg.optString("token");
				int isReg = msg.optInt("isReg");
				LXApplication.getInstance().updateToken(token);
				tokenReady = 1;
				handler.sendEmptyMessage(tokenLoginMsg);
			} else {
				showToast(ErrorMessages.getInstance().getMessage(code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastRes(R.string.reg_info_error);
		}
	}
	@Override
	public void onAccountInfoResult(String result) {
		Log.d("login", "getOneSResult");
		try {
			JSONObject data = new JSONObject(result);
			int code = data.optInt("code");
			JSONObject msg = data.optJSONObject("msg");
			
			// Code 200 alone is not enough here: a missing "msg" object is handled like an error
			// code, and a null or malformed result throws into the catch.
			if (code == 200 && msg != null) {
				CloudContact cloudContact = new CloudContact(msg);
				LXApplication.getInstance().updateCloudContact(cloudContact);
				// The game starts only after the contact is stored, so the game page can use the
				// current account.
				openRecommendGame();
			} else {
				showToast(ErrorMessages.getInstance().getMessage(code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastRes(R.string.reg_info_error);
		}
	}
	@Override
	public void composite(Disposable disposable) {
		
	}
	@Override
	public void dismissLoading() {
		
	}
	private void openRecommendGame() {
		// Builds the game entry by hand: the play URL comes from the application object, and the
		// id, screen mode and images are fixed values.
		RecommendGame quzhibahui = new RecommendGame();
		quzhibahui.setPlay_url(LXApplication.getInstance().getQuizUrl());
		quzhibahui.setId(10148);
		quzhibahui.setScreen(2);
		quzhibahui.setIndex_reco_img("https://cdn.example/xyx/pro/upload/instantplayadmin/games/startup_5ce3aaf274dab.jpg");
		quzhibahui.setSmall_img("https://cdn.example/xyx/pro/upload/instantplayadmin/games/icon_128_5ce3aaf15e2ab.png");
		GameNavigator.launchGame(LoginDlgList.this, quzhibahui);
		// Finishing the screen takes it off the back stack, so Back from the game does not return
		// to login.
		LoginDlgList.this.finish();
	}
	@Override
	public boolean handlePermissionResult(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] results) {
		super.handlePermissionResult(requestCode, permissions, results);
		// Runs on API 23 and above whatever the user chose, and the method reports the result as
		// handled in every case.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Tracking.a(LXApplication.getInstance(), AppConstants.CHANNEL, LXApplication.getInstance().getChannelId());
		}
		return true;
	}
}
