/*
 * Builds a login input row from a layout with a left icon, a text field, a clear icon and a
 * right-hand button. A text watcher shows the clear icon only while clearing is allowed and the
 * field holds text. Tapping the icon empties the field, and the watcher then hides the icon again.
 * setRightBackground switches between this clear icon and a visible right-hand button.
 */
package basic.common.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.StringUtils;

import com.android.kaixin001.question.R;

public class LoginEditLayout extends LinearLayout {

	public static final String TAG = "LoginEditLayout";
	private ImageView iv_left_icon, iv_del_icon;
	private EditText et_center;
	private TextView iv_right_button;
	private Context context;
	/**
	 * When false, the clear icon stays hidden whatever is typed; setRightBackground sets this
	 * flag.
	 */
	public boolean clearEnabled = true;

	public LoginEditLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public LoginEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		isInEditMode();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cus_login_edit_layout, this);
		iv_left_icon = (ImageView) findViewById(R.id.iv_left_icon);
		iv_del_icon = (ImageView) findViewById(R.id.iv_del_icon);
		et_center = (EditText) findViewById(R.id.et_center);
		iv_right_button = (TextView) findViewById(R.id.iv_right_button);

		et_center.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field itself and not the given CharSequence, so the icon follows the
				// current text, including the empty text left by the clear icon.
				if (clearEnabled && StringUtils.isNotEmpty(et_center.getText().toString())) {
					iv_del_icon.setVisibility(View.VISIBLE);
				} else {
					iv_del_icon.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		iv_del_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_center.setText("");
			}
		});
	}

	// 设置左边图片
	public void setIcon(int resId) {
		iv_left_icon.setImageResource(resId);
	}

	public void setEditTextHint(String hint) {
		et_center.setHint(hint);
	}

	public String getEditTextString() {
		return et_center.getText().toString();
	}

	public void setRightText(String str) {
		iv_right_button.setText(str);
	}

	public void setRightImg(int img) {
		this.setRightBackground(img, false);
	}

	public void setRightBackground(int resId, boolean buttonBackGroud) {
		// Passing false shows the right button, hides the clear icon and turns clearing off.
		// Passing true turns clearing back on but leaves both visibilities as they are; the next
		// text change updates the icon.
		clearEnabled = buttonBackGroud;
		if (!buttonBackGroud) {
			iv_right_button.setVisibility(View.VISIBLE);
			iv_del_icon.setVisibility(View.GONE);
		}
		iv_right_button.setBackgroundResource(resId);
	}

	public TextView getRightText() {
		return iv_right_button;
	}
	
	public EditText getEditText() {
		return et_center;
	}
	
	public void setPasswordMode(){
		// Plain text input with a password transformation, so typed characters are masked while
		// the keyboard stays a normal text keyboard.
		et_center.setInputType(InputType.TYPE_CLASS_TEXT);
		et_center.setTransformationMethod(new PasswordTransformationMethod());
	}

}
