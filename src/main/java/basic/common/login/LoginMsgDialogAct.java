/*
 * Shows a message as a dialog-styled activity. parseIntent takes the title and message from the
 * "strTitle" and "msg" extras, and an empty title falls back to a string resource. initDialogViews
 * fills the system alert title and message views. Only the OK button remains visible, and any
 * button just closes the activity.
 */
package basic.common.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;

import com.android.kaixin001.question.R;

public class LoginMsgDialogAct extends AbsBaseFragmentActivity {

	private String message = "";
	private String title = "";

	@Override
	protected void initView(View v) {
		initDialogViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_login_msg;
	}

	@Override
	protected void parseIntent(Bundle savedInstanceState) {
		message = getIntent().getStringExtra("msg");
		title = getIntent().getStringExtra("strTitle");
		// An empty or missing title is replaced by the info string, but the message is used as
		// given.
		if (StringUtils.isEmpty(title)) {
			title = getString(R.string.info);
		}
	}

	public void initDialogViews() {
		TextView tvTitle = findView(android.support.design.R.id.alertTitle);
		TextView tvdialog = findView(android.support.design.R.id.message);
		tvdialog.setVisibility(View.VISIBLE);
		Button btnsure = findView(R.id.button1);
		btnsure.setText(R.string.ok);
		Button btncan = findView(R.id.button2);
		btncan.setText(R.string.cancel);
		btncan.setVisibility(View.VISIBLE);
		// This setting wins over the line above, so the cancel button is hidden. OK gets the
		// single-button background and is the only way to close the dialog besides Back.
		btncan.setVisibility(View.GONE);
		btnsure.setBackgroundResource(R.drawable.selector_lx_dialog_single);
		tvTitle.setText(title);
		tvdialog.setText(message);
		btnsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btncan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
