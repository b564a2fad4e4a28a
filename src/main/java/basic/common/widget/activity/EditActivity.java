/*
 * Shows a configurable text-input screen whose layout and validation are driven by the integer
 * mode bit flags and other Intent extras, and hands the trimmed text back to the caller. initView
 * runs loadIntentExtras before findViews and setupViews because setupViews reads mode, countLimit,
 * defaultValue and showType. Watchers on the plain EditText and the e-mail AutoCompleteTextView
 * cut input to countLimit and refresh the counters and clear button, and the e-mail view also
 * rebuilds its suggestion list as the user types. The right top-bar button either returns the text
 * unchecked (showType 1) or runs validateAndSubmit, which validates by mode and then calls the
 * listener or returnResult.
 */
package basic.common.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.util.DisplayUtil;
import basic.common.util.StringUtils;
import basic.common.widget.view.Topbar;

import com.android.kaixin001.question.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入界面 mode:    0.默认(百字)  1.单行  2.多行  32.带字数显示
 * 64.只读(保持界面显示状态,不允许编辑) 128.多行(8行) 256.允许为空 512.手机或者固定电话 1024.电话 2048.邮箱
 */

public class EditActivity extends AbsBaseFragmentActivity
{
    /**
     * Intent extra keys for the hint and the description; they are public, static and not final,
     * so any code can change them before loadIntentExtras reads them.
     */
    public static String hintKey = "hint";
    public static String descKey = "desc";

    private Topbar topbar; // 标题栏
    /**
     * 编辑框
     */
    protected EditText editText;
    private AutoCompleteTextView autoCompleteView;
    /**
     * 字数限制显示框
     */
    private LinearLayout countLayout;
    private TextView countText;
    private TextView descText;
    /**
     * 字数超出显示提示框
     */
    private TextView countOutText;
    /**
     * Counter shown as "n/limit字" under the field in modes 1 and 2; like countText it is updated
     * on every edit of editText.
     */
    private TextView dynamicCountText;
    private ImageButton clearButton; // 清除按钮
    /**
     * Holds the current suggestion list for autoCompleteView and is replaced whenever
     * updateMailSuggestions builds a new list.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Default label for the right top-bar button, replaced only when the "right_text" extra is
     * non-empty.
     */
    protected String rightText = "保存";

    /**
     * Set by validateAndSubmit to the trimmed text of whichever view is active; it is then
     * validated and delivered.
     */
    protected String resultText; // 输入返回值
    private String hint;
    private String desc;
    private String title; // 标题栏标题
    private int mode; // 输入模式
    private int countLimit; // 字数限制
    private int countLimitMin; // 最少字数
    private String defaultValue; // 默认值
    /**
     * Read from the "showtype" extra: 1 makes the right button return the text without validation,
     * and 18 makes applyTextLimit strip carriage returns.
     */
    private int showType = 0; // 显示类型

    public interface OnEditFinishListener extends Serializable
    {
        void onEditFinish(Context context, String text);
    }

    /**
     * When non-null, validateAndSubmit passes the accepted text here instead of finishing with a
     * result.
     */
    OnEditFinishListener listener;

    @Override
    protected void initView(View currentView)
    {
        loadIntentExtras(); // 加载Intent传入的值
        findViews();
        setupViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Read-only mode (bit 0x40) leaves both views unfocused, so no keyboard is shown.
        if ((mode & 0x40) != 0)
        {
            return;
        }
        // Only one of the two views is visible, chosen in setupViews by the 0x800 e-mail bit, so
        // the keyboard is requested for that one.
        if (editText.getVisibility() == View.VISIBLE)
        {
            focusAndShowKeyboard(editText);
        } else if (autoCompleteView.getVisibility() == View.VISIBLE)
        {
            focusAndShowKeyboard(autoCompleteView);
        }
    }

    /**
     * Makes the target focusable, focuses it and asks for the soft keyboard after a delay, so the
     * keyboard is requested only after the view holds focus.
     */
    private void focusAndShowKeyboard(final EditText target)
    {
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.requestFocus();
        // Sets a minimum height of five lines on whichever view is focused, after setupViews has
        // already set its line settings.
        target.setMinLines(5);
        // The task runs once, 500 ms later, on the UI thread.
        target.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(target, 0);
            }
        }, 500);
    }

    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }

    private void loadIntentExtras()
    {
        defaultValue = getIntent().getStringExtra("default_value"); // 默认值
        hint = getIntent().getStringExtra(hintKey);
        desc = getIntent().getStringExtra(descKey);
        title = getIntent().getStringExtra("title"); // 标题栏标题
        showType = getIntent().getIntExtra("showtype", 0);
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("right_text")))
        {
            rightText = getIntent().getStringExtra("right_text");
        }
        // Defaults to -1 when absent, so the minimum-length check in validateAndSubmit can never
        // fail unless the caller sets it.
        countLimitMin = getIntent().getIntExtra("count_limit_min", -1); // 最小限制字数
        if (countLimit == 0)
        {
            countLimit = Integer.MAX_VALUE;
        }
        mode = getIntent().getIntExtra("mode", 0);// 输入模式
        // A missing or zero "count_limit" becomes 100; for example, no extra gives a counter of
        // "0/100字".
        countLimit = getIntent().getIntExtra("count_limit", 0); // 字数限制
        if (countLimit == 0)
        {
            countLimit = 100;
        }
    }

    private void findViews()
    {
        topbar = (Topbar) findViewById(R.id.topbar);
        editText = (EditText) findViewById(R.id.group_editview);
        countLayout = (LinearLayout) findViewById(R.id.group_editview_count_ll);
        countText = (TextView) findViewById(R.id.group_editview_count_tv);
        countOutText = (TextView) findViewById(R.id.group_editview_count_out_tv);
        clearButton = (ImageButton) findViewById(R.id.group_editview_clear_ib);
        autoCompleteView = (AutoCompleteTextView) findViewById(R.id.group_actv);
        dynamicCountText = (TextView) findViewById(R.id.tv_dynamic_count);
        descText = (TextView) findViewById(R.id.tv_desc);

    }

    private String[] mailSuffixes = {"@staff.example", "@qq.com",
            "@vip.sina.com", "@sina.com", "@126.com", "@163.com",
            "@hotmail.com", "@gmail.com", "@sohu.com"};

    private void setupViews()
    {
        // The top bar buttons are wired before the views are configured; its right button text
        // comes from rightText, which loadIntentExtras may have replaced.
        topbar.setTitleAndVisibility(title, true, false, true);
        topbar.setLayoutTexts("", "", rightText);
        topbar.setmListener(new Topbar.TopbarListener()
        {

            @Override
            public void onRightClick(View view)
            {
                // showType 1 skips every check in validateAndSubmit and returns the visible
                // view's text: autoCompleteView in e-mail mode, editText otherwise.
                if (showType == 1)
                {
                    returnResult(((mode & 0x800) != 0 ? autoCompleteView : editText).getText().toString()
                            .trim());
                } else
                {
                    validateAndSubmit();
                }
            }

            @Override
            public void onRight2Click(View view)
            {
            }

            @Override
            public void onLeftClick(View view)
            {
                //退出时隐藏软键盘
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                finish();
            }
        });
        if ((mode == 1) || (mode == 2))
        {
            dynamicCountText.setVisibility(View.VISIBLE);
        }
        // Initial counter from the default value, e.g. "abc" with limit 100 shows "3/100字"; later
        // edits update it through the editText watcher.
        dynamicCountText.setText((StringUtils.isEmpty(defaultValue) ? 0 : defaultValue
                .length())
                + "/"
                + countLimit + "字");

        // E-mail mode swaps the visible view and starts with the bare suffix list and threshold 1,
        // so a dropdown can appear after one typed character.
        if ((mode & 0x800) != 0)
        {
            autoCompleteView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            adapter = new ArrayAdapter<String>(activity,
                    R.layout.login_item_textview, R.id.tv_mail, mailSuffixes);
            autoCompleteView.setAdapter(adapter);
            autoCompleteView.setThreshold(1);
            autoCompleteView.setFocusable(true);
        } else
        {
            autoCompleteView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            editText.setFocusable(true);
        }
        autoCompleteView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // The clear button appears only in single-line (1) or multi-line (2) mode when
                    // there is text.
                    int len = autoCompleteView.getText().toString().length();
                    autoCompleteView.setSelection(len);
                    if ((len > 0)
                            && (((mode & 1) != 0) || ((mode & 2) != 0)))
                    {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {

            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    int len = editText.getText().toString().length();
                    editText.setSelection(len);
                    if ((len > 0)
                            && (((mode & 1) != 0) || ((mode & 2) != 0)))
                    {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing either view fires its watcher, which hides the clear button and the
                // over-limit hint; they and the counter are also set here directly.
                editText.setText("");
                autoCompleteView.setText("");
                clearButton.setVisibility(View.INVISIBLE);
                countText.setText(formatCount(0));
                countOutText.setVisibility(View.GONE);
            }
        });

        editText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString();
                // Runs first so that text cut to countLimit is already in place; the count below
                // is also capped, so "n" never shows above the limit.
                applyTextLimit(text, editText);
                int n = s.length();
                if (n > countLimit)
                {
                    n = countLimit;
                }
                dynamicCountText.setText((n) + "/" + countLimit + "字");
                countText.setText(formatCount(n));
            }
        });
        autoCompleteView.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                // Suggestions are rebuilt in onTextChanged so the dropdown follows each keystroke
                // before the length limit is applied in afterTextChanged.
                updateMailSuggestions(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String text = s.toString();
                applyTextLimit(text, autoCompleteView);
            }
        });

        // Bit 0x20 shows the countText/countOutText area; it starts with the over-limit hint
        // hidden.
        if ((mode & 0x20) != 0)
        {
            countLayout.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            countOutText.setVisibility(View.GONE);
        } else
        {
            countLayout.setVisibility(View.GONE);
        }
        if ((defaultValue != null)
                && (defaultValue.length() > 0)
                && (((mode & 1) != 0) || ((mode & 2) != 0)))
        {
            clearButton.setVisibility(View.VISIBLE);
        }
        // The watchers are already attached, so setting a default longer than countLimit is cut
        // down at once and the counters and clear button update.
        if (StringUtils.isNotEmpty(defaultValue))
        {
            editText.setText(defaultValue);
            autoCompleteView.setText(defaultValue);
        }

        if (StringUtils.isNotEmpty(hint))
        {
            editText.setHint(hint);
            autoCompleteView.setHint(hint);
        }
        if (StringUtils.isNotEmpty(desc))
        {
            descText.setVisibility(View.VISIBLE);
            descText.setText(desc);
        }

        if ((mode & 1) != 0)
        {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(activity, 45), 1000);
            editText.setLayoutParams(param);
            editText.setSingleLine(true);
            editText.setGravity(Gravity.CENTER_VERTICAL);
        } else if ((mode & 0x80) != 0)
        {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(param);
            editText.setLines(8);// 不加有底下空出一大块
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.setScrollbarFadingEnabled(true);
        } else if ((mode & 2) != 0)
        {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1000);
            editText.setLayoutParams(param);
            editText.setMinHeight(DisplayUtil.dip2px(activity, 45));
        } else
        {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            editText.setLayoutParams(param);
            editText.setLines(4);// 不加有底下空出一大块
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.setScrollbarFadingEnabled(true);
        }
        // Bit 0x40 turns off focus on both views so the text is shown but cannot be edited.
        if ((mode & 0x40) != 0)
        {
            editText.setFocusable(false);
            autoCompleteView.setFocusable(false);
        }
        // Bit 0x400 only changes editText's keyboard to the phone pad; the number itself is
        // checked in validateAndSubmit.
        if ((mode & 0x400) != 0)
        {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    /**
     * Cuts the given view's text to countLimit characters and toggles the over-limit hint and
     * clear button; empty text hides both, and a null view leaves everything unchanged.
     */
    private void applyTextLimit(String editable, EditText editText)
    {
        if (editable == null || editText == null)
        {
            return;
        }
        try
        {
            if (showType == 18)
            { // 去掉回车符
                for (int i = 0; i < editable.length(); i++)
                {
                    if (editable.charAt(i) == '\r')
                    {
                        editable = editable.replace(
                                editable.charAt(i) + "", "");

                    }
                }
            }
            // The length is taken after carriage returns are stripped, so the limit check and the
            // cut use the same text.
            int n = editable.length();
            if (isOverLimit(n)) // 超出显示范围
            {
                // setText here fires this watcher again with the shortened text, which hides
                // countOutText; it is made visible only after that nested call returns. Example
                // with limit 5: "abcdefg" becomes "abcde" with the cursor at 5.
                editText.setText(editable.substring(0, countLimit));
                editText.setSelection(countLimit); // 把光标移到末尾
                countOutText.setVisibility(View.VISIBLE);
            } else
            {
                countOutText.setVisibility(View.GONE);
            }
            if (n > 0)
            {
                clearButton.setVisibility(View.VISIBLE);
            } else
            {
                clearButton.setVisibility(View.GONE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 更新邮箱下拉列表
     */
    private void updateMailSuggestions(CharSequence s)
    {
        // Typing "abc@" gives "abc" plus each suffix, and the threshold becomes 3, the username
        // length.
        if ((s != null) && s.toString().endsWith("@"))
        {
            String[] emails = new String[mailSuffixes.length];
            for (int i = 0; i < mailSuffixes.length; i++)
            {
                emails[i] = s.toString().substring(0, s.length() - 1)
                        + mailSuffixes[i];
            }
            adapter = new ArrayAdapter<String>(activity,
                    R.layout.login_item_textview, R.id.tv_mail, emails);
            autoCompleteView.setAdapter(adapter);
            autoCompleteView.setThreshold(s.length() - 1);
            autoCompleteView.setDropDownAnchor(R.id.group_editview_ll);
            autoCompleteView.showDropDown(); // 自动开始下拉
        } else if (s.toString().contains("@"))
        {
            // Everything before the first '@', e.g. "abc" from "abc@q".
            String currentUsername = s.toString().substring(0,
                    s.toString().indexOf("@"));
            // 当输入了@以及@后面的字符，如果下拉出来的列表不能匹配之前输入的内容，重新构造邮箱下提示
            ListAdapter currAdapter = autoCompleteView.getAdapter();
            if (currAdapter != null && currAdapter.getCount() > 0)
            {
                // 判断是否存在备选，如果存在则直接显示下拉列表
                if (((String) autoCompleteView.getAdapter().getItem(0))
                        .startsWith(currentUsername))
                {
                    autoCompleteView.setDropDownAnchor(R.id.group_editview_ll);
                    autoCompleteView.showDropDown();
                } else
                { // 不能完全匹配，重新构造备选列表
                    ArrayList<String> emailsList = new ArrayList<String>();
                    for (int i = 0; i < mailSuffixes.length; i++)
                    {
                        String str = currentUsername + mailSuffixes[i];
                        // Keeps only candidates that extend the typed text, leaving out an exact
                        // match; for example "abc@q" keeps suffixes starting with "@q". If none
                        // match, the old dropdown state stays.
                        if (str.startsWith(s.toString())
                                && !str.equals(s.toString()))
                        {
                            emailsList.add(str);
                        }
                    }
                    if (emailsList != null && emailsList.size() > 0)
                    {
                        adapter = new ArrayAdapter<String>(this.activity,
                                R.layout.login_item_textview, R.id.tv_mail,
                                emailsList);
                        autoCompleteView.setAdapter(adapter);
                        autoCompleteView.setThreshold(currentUsername.length());
                        autoCompleteView
                                .setDropDownAnchor(R.id.group_editview_ll);
                        autoCompleteView.showDropDown();
                    }
                }
            }
        } else
        {
            // Text without '@' has no suggestions, so any open dropdown is closed.
            autoCompleteView.dismissDropDown();
        }
    }

    /**
     * Counter text for countText, e.g. 0 with limit 100 gives "0/100", with no unit unlike
     * dynamicCountText.
     */
    String formatCount(int n)
    {
        return n + "/" + countLimit;
    }

    /**
     * The check is strictly greater, so text exactly countLimit long is allowed.
     */
    boolean isOverLimit(int n)
    {
        return n > countLimit;
    }

    /**
     * 校验输入内容，通过后交给监听或者返回结果
     */
    protected void validateAndSubmit()
    {
        if ((mode & 0x800) != 0)
        {
            resultText = autoCompleteView.getText().toString().trim();
        } else
        {
            resultText = editText.getText().toString().trim();
        }
        if (StringUtils.isEmpty(resultText)
                && ((mode & 0x100) == 0))
        {
            Toast.makeText(activity, "输入内容不能为空", Toast.LENGTH_SHORT).show();
        }
        // 输入文本长度小于下限
        else if(resultText.length()<countLimitMin)
        {
            Toast.makeText(activity, "字数太少(最少"+countLimitMin+"个字符)", Toast.LENGTH_SHORT).show();
        }
        else if (((mode & 0x400) != 0)
                && !isPhoneNumber(resultText))
        {
            Toast.makeText(this.activity, "请填写\"1(3/5/8)\" 开始的11位手机号码", Toast.LENGTH_SHORT)
                    .show();
        } else if (((mode & 0x200) != 0)
                && (!isPhoneNumber(resultText) && (!isLandline(resultText))))
        {
            Toast
                    .makeText(this.activity,
                            "请填写\"1(3/5/8)\" 开始的11位手机号码\n或者固定电话", Toast.LENGTH_SHORT)
                    .show();
        } else if ((mode & 0x800) != 0
                && !isEmail(resultText))
        {
            Toast.makeText(activity, "请填写正确的邮箱地址", Toast.LENGTH_SHORT).show();
        } else
        {
            if (listener != null)
            {
                listener.onEditFinish(activity, resultText);
            } else
            {
                returnResult(resultText);
            }
        }
    }

    /**
     * Accepts exactly 11 digits starting with 1 and then 3, 5 or 8; "13812345678" passes,
     * "12345678901" fails on its second digit.
     */
    private boolean isPhoneNumber(String s)
    {
        if (s == null)
        {
            return false;
        }
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[1][358]\\d{9}$"); // 验证手机号
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    /**
     * Matches a local part of letters, digits, '_', '-' or '.', then '@', then either dotted
     * domain labels or a bracketed numeric form, ending in 2–4 letters or 1–3 digits.
     */
    public boolean isEmail(String strEmail)
    {
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\."
                        + "[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))"
                        + "([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        Matcher matcher = pattern.matcher(strEmail);
        return matcher.matches();
    }

    /**
     * 返回结果 隐藏输入法
     */
    public void returnResult(String value)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
        Intent data = new Intent();
        data.putExtra("return_value", value);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private boolean isLandline(String s)
    {
        if (s == null)
        {
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        // Layout resource for this screen; the ids looked up in findViews come from it.
        return R.layout.edit_act;
    }
}
