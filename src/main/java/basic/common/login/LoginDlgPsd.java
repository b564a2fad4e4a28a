/*
 * Runs a phone-number and password login screen. The continue button and the Enter key in the
 * password field both ask for the phone-state permission. handlePermissionResult starts login with
 * the current field text only if that permission is granted. login checks the input, calls
 * AccountApi.loginByPassword and passes the server text to handleLoginResult. handleLoginResult
 * stores the token, sends the login events and closes the screen.
 */
package basic.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.controller.IPermissionEnum;
import basic.common.http.HTTPException;
import basic.common.http.StringHttpListener;
import basic.common.log.Logger;
import basic.common.util.ErrorMessages;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.helper.EventBusHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginDlgPsd extends AbsBaseFragmentActivity implements View.OnKeyListener {

	/**
	 * The values of the last input that passed the checks, stored just before the request is sent.
	 */
	private String phone = "";
	private String password = "";
	private RelativeLayout loginLayout;
	private LoginEditLayout passwordLayout, mobileLayout;
	private LXauthBottomLayout authBottomLayout;
	private TextView forgetPwdText;
	private Button goOnButton;
	private Topbar topbar;
	
	@Override
	protected void initView(View v) {
		loginLayout = (RelativeLayout) findView(R.id.loginDlgLayout);
		goOnButton = (Button) findView(R.id.btn_goon);
		forgetPwdText = (TextView) findView(R.id.tv_forget_pwd);

		passwordLayout = (LoginEditLayout) findView(R.id.cv_single_authcode);
		mobileLayout = (LoginEditLayout) findView(R.id.cv_single_mobile);

		authBottomLayout = (LXauthBottomLayout) findView(R.id.login_reg_auth_layout);
		topbar = (Topbar) findView(R.id.topbar);
		initInputs();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_layout;
	}

	private void initInputs() {
		mobileLayout.setIcon(R.drawable.login_icon_phone);

		passwordLayout.setEditTextHint(getString(R.string.input_pwd_hint));
		passwordLayout.setIcon(R.drawable.login_icon_password);
		passwordLayout.setPasswordMode();
		passwordLayout.getEditText().setOnKeyListener(this);
		
		initWindow();
		
	}

	private void initWindow() {
		goOnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is not called directly; it starts from handlePermissionResult once the
				// permission answer comes back.
				requestPermissions(new IPermissionEnum.PERMISSION[] { IPermissionEnum.PERMISSION.READ_PHONE_STATE });
			}
		});

		topbar.setTitle("");
		topbar.setmListener(new Topbar.OnTopbarClickListener() {
			@Override
			public void onRightClick(View view) {
			}

			@Override
			public void onTitleClick(View view) {
			}

			@Override
			public void onBackClick(View view) {
				finish();
			}
		});

	}


	protected void login(String phoneStr, String passwordStr) {
		// Clears any error marks left from an earlier attempt, so only the first failing check
		// below shows a mark.
		mobileLayout.getEditText().setError(null);
		passwordLayout.getEditText().setError(null);

		// The checks run in order and stop at the first failure: an empty phone, then an empty
		// password, then the password rule from AccountApi. A failed check sends nothing.
		if (StringUtils.isEmpty(phoneStr)) {
			mobileLayout.getEditText().setError(getString(R.string.login_passport_empty));
			mobileLayout.getEditText().requestFocus();
			return;
		}
		if (StringUtils.isEmpty(passwordStr)) {
			passwordLayout.getEditText().setError(getString(R.string.login_password_empty));
			passwordLayout.getEditText().requestFocus();
			return;
		}

		if (!AccountApi.isPasswordValid(passwordStr)) {
			Logger.showMessage(activity, getString(R.string.password_noncompliant));
			return;
		}
		this.phone = phoneStr;
		this.password = passwordStr;
		// The loading dialog is dismissed in both callbacks, before the result is handled or the
		// network error is shown.
		showLoadingMessage(R.string.logining);
		
		AccountApi.loginByPassword(activity, phoneStr, passwordStr, new StringHttpListener() {

			@Override
			public void onSucceed(Object tag, String result) {
				dismissLoadingDialog();
				handleLoginResult(result);
			}

			@Override
			public void onError(Object tag, HTTPException e) {
				dismissLoadingDialog();
				Logger.showNetError(activity);
			}
		});

	}

	public void handleLoginResult(String result) {
		try {
			JSONObject data = new JSONObject(result);
			int code = data.optInt("code");

			// On code 200 it stores the token, tells the default EventBus that a login happened,
			// then posts two intents on the activity's bus. The second reports a non-registration
			// login with oauth type 0. The screen closes last.
			if (code == 200) {
				JSONObject msg = data.optJSONObject("msg");
				// A missing "msg" object throws here and ends in the generic registration-info
				// error toast.
				String token = msg.optString("token");
				LXApplication.getInstance().updateToken(token);
				EventBusHelper.notifyLogin(EventBus.getDefault());
				eventBus.post(new Intent("com.lanterel.instantgame.action.login.success.close"));
				Intent intent = new Intent("com.lanterel.instantgame.action.update.login.process.end");
				intent.putExtra("isReg", 0);
				intent.putExtra("oauthType", 0);
				eventBus.post(intent);
				activity.finish();
			} else {
				showToast(ErrorMessages.getInstance().getMessage(code));
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToastRes(R.string.reg_info_error);
		}
	}

	@Override
	protected void parseIntent(Bundle savedInstanceState) {

	}

	@Override
	protected void onDestroy() {
		if (authBottomLayout != null) {
			// Releases the bottom auth layout when the screen is destroyed.
			authBottomLayout.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean handlePermissionResult(int requestCode, IPermissionEnum.PERMISSION[] permissions, boolean[] results) {
		super.handlePermissionResult(requestCode, permissions, results);
		// Login runs only when checkPermissions accepts the results; otherwise a fixed message is
		// shown and nothing is sent.
		if (checkPermissions(results)) {
			login(mobileLayout.getEditTextString(), passwordLayout.getEditTextString());
		} else {
			showToast("没有所需权限，无法进行此操作");
		}
		return true;
	}

	@Override
	public boolean onKey(View view, int keycode, KeyEvent event) {
		// Reacts only to the key-down half, so one press of Enter requests once and not a second
		// time on key-up.
		if (keycode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			requestPermissions(new IPermissionEnum.PERMISSION[] { IPermissionEnum.PERMISSION.READ_PHONE_STATE });
		}
		// Returning false leaves the key event unconsumed, so the text field still receives Enter.
		return false;
	}

}
