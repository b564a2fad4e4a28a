/*
 * Implements a chat input bar that switches between typed text and hold-to-talk voice, and opens
 * three kinds of panel in the space below it: a paged share grid, a face/emoji/custom-face picker,
 * and a voice-change grid. The constructor inflates the layout, wires every listener, builds the
 * share pages and loads the emoji pages first; later calls to the keyboard, face and panel methods
 * show or hide views. Panels that replace the soft keyboard are shown from ResultReceiver
 * callbacks, so they appear only after the input method reports back, or at once when it reports
 * nothing to do. The measured keyboard height is stored in SharedPreferences and sizes these
 * panels. Share actions, mode switches and keyboard-level changes are posted as Intent objects on
 * the default EventBus, while callers plug in behaviour through the small listener interfaces and
 * Runnables.
 */
package basic.common.widget.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import basic.common.audio.VoiceRecorder;
import basic.common.controller.ActivityStack;
import basic.common.controller.AnimationHelper;
import basic.common.model.FaceObject;
import basic.common.log.Logger;
import basic.common.util.ChatRoomHelper;
import basic.common.util.DeviceUtil;
import basic.common.util.DisplayUtil;
import basic.common.util.FaceDataLoader;
import basic.common.util.FaceManager;
import basic.common.util.ObjectStorage;
import basic.common.util.PermissionUtils;
import basic.common.util.PhotoPicker;
import basic.common.util.StringUtils;
import basic.common.widget.activity.AbsBaseFragmentActivity;
import basic.common.widget.adapter.FaceViewPagerAdapter;
import basic.common.widget.adapter.NewFaceAdapter;
import basic.common.widget.adapter.NewFaceAdapter.OnFaceActionListener;

import com.android.kaixin001.question.R;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the OnFaceActionListener of each face adapter built in loadFaceGroups; the AdapterView
 * click handlers resolve items by the current pager page and the clicked position.
 */
@SuppressLint("NewApi")
public class BottomIMBar2 extends LinearLayout implements
		OnItemClickListener, OnItemLongClickListener, OnFaceActionListener {

	/**
	 * Camera captures are written under this directory, which handleShareAction creates on demand
	 * before it launches the capture intent.
	 */
	public static final String videoTmpDir = ObjectStorage.getRootDir() + File.separator
			+ "video" + File.separator + "tmp" + File.separator;
	/**
	 * Kept for inflation, resources and preferences; the photo-picking path casts it to
	 * AbsBaseFragmentActivity, so the bar must live in such an activity for that path to work.
	 */
	protected Context context;
	/** 输入框最底下那横条 */
	private ViewGroup textBottomLine;
	protected TextView silentTips;
	protected View notTouchCover;
	/** 编辑面板的两个团 Button */
	private ViewGroup editPanel;
	/**
	 * Both edit-panel buttons run caller-supplied Runnables and turn off their own clickability
	 * while doing so.
	 */
	private View transmitButton;
	private View deleteButton;

	/** 简易语音录音按钮 */
	protected ImageButton simpleVoiceButton;

	/** 简易语音面板 */
	protected RelativeLayout simplyVoiceBoard;

	/** 语音录制 */
	protected VoiceRecorder voiceRecorder;
	/** 录音计时Chronometer */
	private Chronometer recordTimer;

	/** 语音录制提示 */
	protected TextView simpleVoiceTip;

	/**
	 * Supplies the EditText that every text, face and keyboard method in this class works on.
	 */
	private CusEditableLayout editableLayout;
	/** 输入框编辑面板 编辑面板上的第一层 各种 ImageButton */
	private ImageButton panelButton;
	/** 输入框编辑面板 选择照片按钮 */
	private ImageView picSelectButton;
	/** 发送 · 在只有输入框有文字时，才可以点击 */
	private TextView sendButton;
	/** 输入框 */
	private EditText editText;
	/** 输入框文字监听 */
	protected TextWatcher textWatcher;
	/**
	 * Told after every edit, once the text watcher has already updated the send button.
	 */
	private TextChangeListener afterTextChangedListener;

	/**
	 * Text and voice layouts are swapped by the mode methods; textInputLayout goes INVISIBLE
	 * rather than GONE in voice mode, so the row keeps its size.
	 */
	private RelativeLayout textInputLayout;
	private RelativeLayout silentCover;
	private LinearLayout voiceInputLayout;
	private TextView voiceHintText;
	/**
	 * Doubles as the mode toggle: its icon shows the mode a click will switch to.
	 */
	private ImageButton returnToTextButton;

	/** 表情选项卡 */
	private LinearLayout selectLayout;
	/** 表情面板 */
	protected RelativeLayout faceChooseLayout;
	private ImageButton faceButton;
	/** 表情tab切换 */
	private RadioGroup faceTabGroup;
	private RadioButton faceTabRadio;
	private RadioButton emojiTabRadio;
	private RadioButton customTabRadio;
	private TextView functionText;
	private LinearLayout imageLayout;
	/**
	 * Receives the long-press flag from its touch listener so the pager can react to it.
	 */
	private FixedViewPager faceViewPager;
	/**
	 * One RecyclerView page per face group, rebuilt by every loadFaceGroups call.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Written by the mode toggle and setFlagMode; this class reads it only through getFlagMode.
	 */
	public int flagMode; // 1为语音，2为键盘
	/**
	 * Page indicator dots, one per entry of pageViews and in the same order.
	 */
	private ArrayList<ImageView> dotViews;
	/**
	 * Each inner list is the content of one pager page; onItemClick indexes these by currentPage
	 * then position.
	 */
	private ArrayList<ArrayList<FaceObject>> faceGroups;
	private ArrayList<ArrayList<FaceObject>> emojiGroups;
	private ArrayList<ArrayList<FaceObject>> customFaceGroups;

	/**
	 * Kept in step with the face pager by its page listener and reset to 0 whenever the pager is
	 * rebuilt.
	 */
	private int currentPage = 0;
	/**
	 * 1 selects faces, 2 emoji, 3 custom faces; it chooses the grid span count and the click and
	 * long-click behaviour. initEmojiPanel sets it to 2 during construction.
	 */
	private int faceType = 1;

	/**
	 * True while the text row is active; switchToVoiceMode sets it false after its work, and
	 * switchToTextMode and showTextInput set it true again.
	 */
	public boolean textMode = true;
	/**
	 * The mode toggle ignores clicks while this is false; showTextInput and switchToVoiceMode
	 * clear it only around their own visibility changes.
	 */
	private boolean switchingMode = true;

	private FaceViewPagerAdapter faceViewPagerAdapter;

	/**
	 * Receives every show/hide AnimatorSet together with the view it animates.
	 */
	private AnimationHelper animationHelper;

	// 软键盘隐藏后下面面板的高度
	private int softInputHeight = 0;

	/** 是否处于长按状态 */
	private boolean longPressed = false;

	// 表情选择窗口
	public PopupWindow popupWindow;

	/** 默认Handler */
	private Handler handler = new Handler();

	private InputMethodManager inputMethodManager;

	private DFaceItemClickListener dFaceItemClickListener;

	// 自定义表情回调
	private CustomFaceListener customFaceListener;

	// 送礼按钮回调
	private SendGiftListener sendGiftListener;

	// 触屏事件拦截器
	private TouchInterceptor touchInterceptor;

	// 开启输入框的回调
	private OpenInputListener openInputListener;

	// 拍照回调
	private TakePicListener takePicListener;

	// 系统相机拍摄的图片文件
	private File photoFile;

	/**
	 * Backs the share grid; the three builder methods clear and refill it, and buildSharePages
	 * must then be run to page it into the pager.
	 */
	private ArrayList<IMShareWay> shareWays = new ArrayList<IMShareWay>();

	/**
	 * Shared by the share pages and the voice-change grid; whichever of buildSharePages or
	 * buildVoiceChangeGrid ran last owns its adapter.
	 */
	private ViewPager pager;

	/**
	 * Records whether the panel button was last rotated open, so repeated open or close requests
	 * do not replay the rotation.
	 */
	private boolean panelOpen = false;
	/**
	 * Changing it through the setter rebuilds the share panel immediately.
	 */
	protected boolean showSendGiftButton = true;
	protected ContactSelectListener contactSelectListener;
	/**
	 * Mirrors whether the edit text was non-empty at the last update; while true the panel-button
	 * rotations are skipped.
	 */
	private boolean hasText = false;

	/**
	 * Panel-button rotations between 0 and 225 degrees, created once in initAnimations and
	 * replayed by the rotate helpers.
	 */
	private RotateAnimation rotateForward;

	private RotateAnimation rotateBackward;

	/**
	 * Holds the pager with the share or voice-change pages; its visibility is the "share panel
	 * open" test used by the panel button.
	 */
	private FrameLayout hideFrame;

	/**
	 * When true, voice touches only update the hint text and never start, stop or show tips on the
	 * recorder.
	 */
	protected boolean noRecordAction = false;

	private int spareCounter = 0;

	/**
	 * Passed to ChatRoomHelper to decide whether the share grid holds only the camera item;
	 * setConfig ignores 0.
	 */
	private long configId;

	/**
	 * Room id used by the open-room and room-info share items; setChatRoomId ignores 0.
	 */
	private long chatRoomId;

	/**
	 * Run by the edit panel's transmit and delete buttons; with no Runnable set, a click does
	 * nothing.
	 */
	private Runnable transmitRunnable;

	private Runnable deleteRunnable;
	/**
	 * When false the toggle refuses to enter voice mode and the text-mode methods leave the toggle
	 * icon unchanged.
	 */
	protected boolean voiceSwitchEnabled = true;

	// 弹出软键盘时是否调整窗口模式
	protected boolean adjustStyle = true;

	/**
	 * With picButtonEnabled, decides which button trades places with the send button as text
	 * appears and disappears.
	 */
	protected boolean panelButtonEnabled = true;

	protected boolean picButtonEnabled = true;

	/**
	 * Turns voice mode into the record-then-change-voice flow and shrinks the share grid to a
	 * single quit item.
	 */
	private boolean anonymous;

	private TranslateAnimation slideInAnim;
	private TranslateAnimation slideOutAnim;

	/**
	 * Selects the four-item share list in buildShareWays and allows the @ trigger to open contact
	 * selection.
	 */
	private boolean extendedPanel = false;

	int extraFlag = 0;
	/**
	 * Lets one @ trigger pass without opening contact selection; onAtSignTyped clears it after
	 * use.
	 */
	private boolean firstInit = false;

	/**
	 * Voice-change panel shown inside hideFrame after an anonymous recording ends.
	 */
	private LinearLayout voicePanel;
	private Button cancelVoiceButton;
	private Button sendVoiceButton;

	private ClickModuleListener onClickModule;

	/**
	 * Target of share item -93; its body is empty, so a click on that item has no effect.
	 */
	private void onSpecialAction() {
	}

	/**
	 * Target of share item -97; empty body.
	 */
	private void onReservedAction() {
	}

	/**
	 * Target of share item -94, which passes 8007; the body is empty and ignores the value.
	 */
	private void onPersonalCardAction(int action) {
	}

	/**
	 * Read only when the share list is rebuilt, so call refreshPanels or another rebuild
	 * afterwards for it to show.
	 */
	public void setExtendedPanel(boolean extendedPanel) {
		this.extendedPanel = extendedPanel;
	}

	/**
	 * Read by the next mode switch, panel-button click or share-panel rebuild, not applied at
	 * once.
	 */
	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public ClickModuleListener getOnClickModule() {
		return onClickModule;
	}

	public void setOnClickModule(ClickModuleListener onClickModule) {
		this.onClickModule = onClickModule;
	}

	/**
	 * Applies to the next touch on the voice layout.
	 */
	public void setIsNoRecordAction(boolean enabled) {
		noRecordAction = enabled;
	}

	public void setOnTouchEventInterceptor(TouchInterceptor interceptor) {
		touchInterceptor = interceptor;
	}

	public void setTakePicListener(TakePicListener takePicListener) {
		this.takePicListener = takePicListener;
	}

	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	/**
	 * Asks every ancestor not to intercept this gesture before letting LinearLayout decide, so a
	 * scrolling parent cannot take over hold-to-talk or face-pager swipes that start inside the
	 * bar.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Rebuilds the share panel straight away so the new setting is applied without waiting for
	 * another refresh.
	 */
	public void setShowSendGiftButton(boolean show) {
		this.showSendGiftButton = show;
		refreshPanels();
	}

	public void setTransmitRunnable(Runnable r) {
		this.transmitRunnable = r;
	}

	public void setDeleteRunnable(Runnable r) {
		this.deleteRunnable = r;
	}

	public void setHintText(String hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	/**
	 * Debounces the transmit button: it stays unclickable for 500 ms after the Runnable returns,
	 * while with no Runnable it is re-enabled at once.
	 */
	private void onTransmitClick() {
		final int duration = 500;
		transmitButton.setClickable(false);
		if (null != transmitRunnable) {
			transmitRunnable.run();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					transmitButton.setClickable(true);
				}
			}, duration);
		} else {
			transmitButton.setClickable(true);
		}
	}

	/**
	 * Unlike transmit there is no delay; the button is clickable again as soon as the Runnable
	 * returns.
	 */
	private void onDeleteClick() {
		deleteButton.setClickable(false);
		if (null != deleteRunnable) {
			deleteRunnable.run();
			deleteButton.setClickable(true);
		} else {
			deleteButton.setClickable(true);
		}
	}

	/**
	 * Hides the face picker and opens the share panel in its place; the face icon is restored 200
	 * ms later, in line with the other delayed icon changes.
	 */
	private void closeFacePanel() {

		faceButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				faceButton.setImageResource(R.drawable.img_face_button);
			}
		}, 200);

		if (faceChooseLayout.getVisibility() == VISIBLE)
			faceChooseLayout.setVisibility(GONE);
		showSharePanel();
	}

	/**
	 * Builds the panel-button rotations, the two 200 ms slides and the animation helper; each
	 * rotation keeps its end angle through fillAfter until 50 ms after it ends, and the rotate
	 * helpers set fillAfter again before the next run.
	 */
	private void initAnimations() {
		rotateForward = new RotateAnimation(0, 225, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateForward.setDuration(400);
		rotateForward.setFillAfter(true);
		rotateForward.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears any property rotation on the button so only the animation's transform
				// sets the angle.
				panelButton.setRotation(0);
				panelButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						rotateForward.setFillAfter(false);
					}
				}, 50);
			}
		});
		rotateBackward = new RotateAnimation(225, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateBackward.setDuration(400);
		rotateBackward.setFillAfter(true);
		rotateBackward.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				panelButton.setRotation(0);
				panelButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						rotateBackward.setFillAfter(false);
					}
				}, 50);
			}
		});
		slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		slideInAnim.setDuration(200);

		slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideOutAnim.setDuration(200);
		animationHelper = new AnimationHelper();
	}

	public void setShowContactSelectListener(ContactSelectListener listener) {
		contactSelectListener = listener;
	}

	/**
	 * Opens contact selection only with the extended panel, a listener set and firstInit false; in
	 * every other case firstInit is cleared, so a suppressed trigger uses up the flag.
	 */
	protected void onAtSignTyped() {
		if (extendedPanel && contactSelectListener != null && !firstInit) {
			contactSelectListener.onContactSelect();
			return;
		}
		firstInit = false;
	}

	/**
	 * Matches the whole text against "optional non-word chars, word chars, then @" or "anything
	 * ending in a non-@". For example "abc@" matches the first branch and is valid, while "hi @"
	 * and a lone "@" match neither and count as an @ trigger.
	 */
	private boolean isValidText(CharSequence s) {
		Pattern pattern = Pattern.compile("[^a-zA-Z_0-9]*[a-zA-Z_0-9]+@|[\\s\\S]*[^@]");
		return pattern.matches(pattern.toString(), s);
	}

	/**
	 * Order matters: context is stored before the height is loaded, the height before the face
	 * panel is sized, and voicePanel, hideFrame and pager are found before refreshPanels; emoji is
	 * loaded last so it is the initial face type.
	 */
	public BottomIMBar2(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		this.context = cxt;
		// Loaded before inflation so the face picker, share frame and share items can be sized
		// from the first layout; 0 means no height has been recorded yet.
		softInputHeight = loadSoftInputHeight();
		initAnimations();
		LayoutInflater.from(context).inflate(R.layout.bottom_im_bar2, this);
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		voiceRecorder = new VoiceRecorder(context);
		recordTimer = (Chronometer) findViewById(android.support.v4.R.id.chronometer);
		editPanel = (ViewGroup) findViewById(R.id.im_edit_panel);
		transmitButton = findViewById(R.id.im_edit_panel_btn_transmit);
		deleteButton = findViewById(R.id.im_edit_panel_btn_delete);
		textBottomLine = (ViewGroup) findViewById(R.id.IM_Text_BottomLine);
		silentTips = (TextView) findViewById(R.id.silent_tips);
		notTouchCover = findViewById(R.id.not_touch_cover);
		transmitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onTransmitClick();
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick();
			}
		});
		// Must run before any hidePanels call, which reads simplyVoiceBoard.
		findSimpleVoiceViews();
		panelButton = (ImageButton) findViewById(R.id.panel);
		picSelectButton = (ImageView) findViewById(R.id.pic_select);
		picSelectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleShareAction(PhotoPicker.REQUEST_PICK_PHOTOS);
			}
		});
		sendButton = (TextView) findViewById(R.id.IM_Text_Send);

		editableLayout = (CusEditableLayout) findViewById(R.id.IM_Text_Edit);
		editText = editableLayout.getEditText();
		editText.clearFocus();
		textInputLayout = (RelativeLayout) findViewById(R.id.text_input);
		silentCover = (RelativeLayout) findViewById(R.id.silent_cover);
		voiceInputLayout = (LinearLayout) findViewById(R.id.voice_input);
		voiceHintText = (TextView) findViewById(R.id.input_voice_hint);
		returnToTextButton = (ImageButton) findViewById(R.id.return_to_text);
		selectLayout = (LinearLayout) findViewById(R.id.select_lay);
		faceChooseLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
		// Applied as soon as faceChooseLayout exists so the picker opens at the remembered
		// keyboard height.
		applySoftInputHeight();
		faceButton = (ImageButton) findViewById(R.id.im_button_face);
		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFacePanel();
			}
		});
		faceTabGroup = (RadioGroup) findViewById(R.id.rg_face);
		faceTabRadio = (RadioButton) findViewById(R.id.rb_face);
		emojiTabRadio = (RadioButton) findViewById(R.id.rb_emoji);
		customTabRadio = (RadioButton) findViewById(R.id.rb_custom);
		functionText = (TextView) findViewById(R.id.tv_function);
		imageLayout = (LinearLayout) findViewById(R.id.iv_image);
		faceViewPager = (FixedViewPager) findViewById(R.id.vp_contains);
		// During a long press every event is consumed so the pager does not page, and up or cancel
		// closes the popup and ends the press; otherwise up closes a popup and down or move is
		// reported to onPanelTouch, and the pager still gets the event.
		faceViewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, MotionEvent event) {
				if (longPressed) {
					if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
							&& popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						longPressed = false;
					}
					faceViewPager.setLongClicked(longPressed);
					return true;
				} else {
					if ((event.getAction() == MotionEvent.ACTION_UP) && popupWindow != null
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
						return false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE
							|| event.getAction() == MotionEvent.ACTION_DOWN) {
						onPanelTouch();
					}
					return false;
				}
			}
		});
		hideFrame = (FrameLayout) findViewById(R.id.hide_frame);

		// Text to voice is refused when voice switching is disabled, and in anonymous mode panels
		// stay open; voice to text always closes the share and face panels first.
		returnToTextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (switchingMode) {
					if (textMode) {
						// 禁用语音输入
						if (!voiceSwitchEnabled)
							return;
						// 文字与语音进行切换
						flagMode = 1;
						if (!anonymous) {
							hidePanels();
							hideFacePanel();
						}
						switchToVoiceMode();
					} else {
						// 键盘
						flagMode = 2;
						hidePanels();
						hideFacePanel();
						switchToTextMode();
					}
				}
			}

		});

		// Hides the share panels only once the input method reports the result of showing the
		// keyboard; exceptions are printed so a callback after the views change cannot crash the
		// app.
		class SoftInputRecver extends ResultReceiver {

			public SoftInputRecver(Handler handler) {
				super(handler);
			}

			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				try {
					hidePanels();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Three cases: share frame open (voice mode just hides it; text mode brings the keyboard
		// back and hides the frame when it reports, or at once if show returns false); face picker
		// open (swapped for the share panel); otherwise the keyboard is hidden and the share panel
		// shown when that reports, or at once if nothing was hidden.
		panelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (hideFrame.getVisibility() == VISIBLE) {
					if (!textMode) {
						hidePanels();
						return;
					}
					if (!toggleSoftInput(true, new SoftInputRecver(handler))) {
						hidePanels();
					}
				} else if (faceChooseLayout.getVisibility() == VISIBLE) {
					closeFacePanel();
				} else {
					class SharePanelRecver extends ResultReceiver {

						public SharePanelRecver(Handler handler) {
							super(handler);
						}

						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							try {
								showSharePanel();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					if (!toggleSoftInput(false, new SharePanelRecver(handler))) {
						closeFacePanel();
					}
					// In anonymous mode the share list is rebuilt with only the quit item each
					// time the panel is opened this way.
					if (anonymous) {
						setAnonymousShareWays();
						buildSharePages();
					}
				}
			}
		});

		// onTextChanged refreshes the send/panel buttons from the full text, then, for
		// one-character inserts only, tests the text up to the end of the new character. Typing
		// "@" at the start gives start 0, count 1, so "@" is tested, fails isValidText and fires
		// onAtSignTyped; a paste has count above 1 and never fires it.
		textWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = editText.getText().toString();
				updateSendButtonState(text);

				if (count == 1) {
					try {
						if (!isValidText(s.subSequence(0, start + count))) {
							onAtSignTyped();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (afterTextChangedListener != null) {
					afterTextChangedListener.onTextAfterChanged(s);
				}
			}
		};
		editText.addTextChangedListener(textWatcher);
		// Focus is requested on every event, but only ACTION_UP may open the keyboard, and an
		// OpenInputListener returning false vetoes it. Once the input method reports, both panels
		// close; 200 ms later the keyboard height is measured. Returning false leaves cursor
		// handling to the EditText.
		editText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				editText.requestFocus();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (openInputListener != null && !openInputListener.canOpenInput()) {
						return false;
					}

					toggleSoftInput(true, new ResultReceiver(handler) {
						@Override
						protected void onReceiveResult(int resultCode, Bundle resultData) {
							try {
								hideFacePanel();
								hidePanels();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					});
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							checkSoftInputHeight();
						}
					}, 200);
				}
				return false;
			}
		});

		// Returns true for every event so the layout gets the whole gesture; a TouchInterceptor
		// that returns true takes the event first.
		voiceInputLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (touchInterceptor != null && touchInterceptor.onTouchIntercept(event)) {
					return true;
				}
				// Offsets are in view coordinates, so the top edge is y = 0 and a finger above the
				// bar gives a negative y.
				final float top = 0;
				final int dValue = DisplayUtil.dip2px(context, 80);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: { // 按下
					// Without permission the press only requests it; no recording starts for this
					// gesture.
					if (!PermissionUtils.hasPermission()) {
						PermissionUtils.requestPermission();
						return true;
					}

					Runnable r = new Runnable() {

						@Override
						public void run() {
							showReleaseHint();
						}
					};
					if (noRecordAction) {
						r.run();
					} else {
						voiceRecorder.startRecord(r);
					}
				}
					break;
				case MotionEvent.ACTION_UP: { // 松开
					Runnable r = new Runnable() {

						@Override
						public void run() {
							resetVoiceHint();
						}
					};
					if (noRecordAction) {
						r.run();
					} else {
						voiceRecorder.stopRecord(r);
					}
				}
					break;
				case MotionEvent.ACTION_MOVE: { // 划动
					if (noRecordAction) {
						return true;
					}
					// Slides more than 80 dp above the top switch to the cancel tip. At density 3
					// the limit is 240 px: y = -250 gives 0 - (-250) = 250 > 240, so the cancel
					// tip shows.
					if (top - event.getY() > dValue) {
						voiceRecorder.showCancelTip();
					} else {
						voiceRecorder.showRecordingTip();
					}
				}
					break;
				// Cancels the recording; there is no break, so control falls through to the empty
				// default case.
				case MotionEvent.ACTION_CANCEL: { // 取消
					cancelVoiceRecord();
				}
				default:
					break;
				}
				return true;
			}
		});

		voicePanel = (LinearLayout) findViewById(R.id.ll_change_voice_panel);
		cancelVoiceButton = (Button) findViewById(R.id.btn_change_voice_cancle);
		sendVoiceButton = (Button) findViewById(R.id.btn_change_voice_send);

		// Faces and emoji come from the FaceManager singleton; custom faces are loaded anew each
		// time a bar is constructed.
		faceGroups = FaceManager.getInstance().getFaceGroups();
		emojiGroups = FaceManager.getInstance().getEmojiGroups();
		customFaceGroups = FaceDataLoader.loadCustomFaces(context);
		refreshPanels();

		initFaceTabs();
		initEmojiPanel();

	}

	/**
	 * Keyboard height is taken as display height minus this bar's bottom edge on screen. With a
	 * 1920 px display, bar top at 1000 and height 150, it is 1920 - 1150 = 770 px. A result of 0
	 * or less means the bar is still at the bottom, so nothing is stored.
	 */
	private void checkSoftInputHeight() {

		DisplayMetrics metrics = new DisplayMetrics();
		ActivityStack.getInstance().getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int realHight = metrics.heightPixels;
		int softInputViewHeight = 0;
		int[] coordinate = new int[2];
		getLocationOnScreen(coordinate);
		// 软键盘高度
		softInputViewHeight = realHight - (coordinate[1] + getHeight());

		if (softInputViewHeight <= 0)
			return;

		// 如果软键盘高度和之前记录的不一样 就要重新设置
		if (softInputHeight != softInputViewHeight) {
			// The in-memory height changes here even when saveSoftInputHeight later rejects the
			// value as out of range.
			softInputHeight = softInputViewHeight;
			applySoftInputHeight();
			Log.e("TEST", "设置高度 " + softInputHeight);
			saveSoftInputHeight(softInputHeight);
		}
	}

	public int getSoftInputViewHeight() {
		return softInputHeight;
	}

	/**
	 * Only heights from 200 to 370 dp are kept; at density 3 that is 600 to 1110 px, so 770 px
	 * passes. An accepted height resizes each face adapter and the share frame, then is written
	 * with a blocking commit; out-of-range values are only logged.
	 */
	private void saveSoftInputHeight(int height) {
		int lowMeasure = DisplayUtil.dip2px(context, 200); // 不允许小于的值
		int highMeasure = DisplayUtil.dip2px(context, 370); // 不允许大于的值
		if (height < lowMeasure || height > highMeasure) {
			Log.e("BottomIMBar", "Softinput : " + DisplayUtil.px2dip(context, height)
					+ "dip, height < minimum(200dip) or height > maximum(370dip)");
		} else {
			if (faceAdapters != null && faceAdapters.size() > 0) {
				for (int i = 0; i < faceAdapters.size(); ++i) {
					faceAdapters.get(i).setContainerWidth(height);
					faceAdapters.get(i).notifyDataSetChanged();
				}
			}
			applyHideFrameHeight();
			SharedPreferences prefs = context.getSharedPreferences("sp_lx_base_frame_data",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("soft_input_height", height);
			editor.commit();
		}
	}

	/**
	 * Returns 0 when no height was saved; the apply methods then keep the layout's own sizes.
	 */
	private int loadSoftInputHeight() {
		SharedPreferences prefs = context.getSharedPreferences("sp_lx_base_frame_data",
				Context.MODE_PRIVATE);
		return prefs.getInt("soft_input_height", 0);
	}

	/**
	 * Heights of 150 dp or less are ignored here, so a small or missing measure never shrinks the
	 * face picker.
	 */
	private void applySoftInputHeight() {
		if (faceChooseLayout != null && softInputHeight > DisplayUtil.dip2px(context, 150)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) faceChooseLayout.getLayoutParams();
			params.height = softInputHeight;
			faceChooseLayout.setLayoutParams(params);
		}
	}

	/**
	 * An open picker is closed by bringing the keyboard back and hiding the picker when that
	 * reports, or at once when show returns false; a closed picker is opened through
	 * switchToFacePanel.
	 */
	private void toggleFacePanel() {
		if (faceChooseLayout.getVisibility() == VISIBLE) {
			class FaceHideInputRecver extends ResultReceiver {

				public FaceHideInputRecver(Handler handler) {
					super(handler);
				}

				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					try {
						hideFacePanel();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			if (!toggleSoftInput(true, new FaceHideInputRecver(handler))) {
				hideFacePanel();
			}

		} else {
			switchToFacePanel();
		}
	}

	/**
	 * Each tab reloads the pager only when the face type really changes, since reloading rebuilds
	 * every page; only the custom tab shows the function label, which starts a view Intent with a
	 * fixed action and data URI.
	 */
	private void initFaceTabs() {
		selectLayout.setVisibility(VISIBLE);
		faceTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.rb_face) {
					if (faceType == 1) {
						return;
					}
					faceType = 1;
					loadFaceGroups(faceGroups, 1);
					functionText.setVisibility(GONE);
				} else if (radioButtonId == R.id.rb_emoji) {
					if (faceType == 2) {
						return;
					}
					faceType = 2;
					loadFaceGroups(emojiGroups, 2);
					functionText.setVisibility(GONE);
				} else if (radioButtonId == R.id.rb_custom) {
					if (faceType == 3) {
						return;
					}
					faceType = 3;
					loadFaceGroups(customFaceGroups, 3);
					functionText.setText("整理");
					functionText.setVisibility(VISIBLE);
				}
			}
		});
		functionText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.lanterel.instantgame.action.view");
				Uri contentUrl = Uri.parse("lianxizq://group/custom_face");
				intent.setData(contentUrl);
				getContext().startActivity(intent);
			}
		});
	}

	/**
	 * Replaces the whole list with the single quit item (-105) and hides the voice panel;
	 * buildSharePages must follow for the grid to change.
	 */
	public void setAnonymousShareWays() {
		voicePanel.setVisibility(View.GONE);
		shareWays.clear();
		IMShareWay quitAnonymousButton = new IMShareWay();
		quitAnonymousButton.setIcon(R.drawable.selector_bottomimbar_app_panel_hide_name_enable);
		quitAnonymousButton.setName("退出匿名");
		quitAnonymousButton.setId(-105);
		shareWays.add(quitAnonymousButton);
	}

	/**
	 * Two items: camera (-99) and location (-95).
	 */
	public void setDefaultShareWays() {

		shareWays.clear();
		IMShareWay camareButton = new IMShareWay();
		camareButton.setIcon(R.drawable.selector_bottomimbar_app_panel_pic);
		camareButton.setName("拍摄");
		camareButton.setId(-99);
		shareWays.add(camareButton);

		IMShareWay locationButton = new IMShareWay();
		locationButton.setIcon(R.drawable.selector_bottomimbar_app_panel_location);
		locationButton.setName("位置");
		locationButton.setId(-95);
		shareWays.add(locationButton);
	}

	/**
	 * A camera-only config wins over extendedPanel; otherwise the extended flag chooses four items
	 * (camera, location, card, post) or the two defaults.
	 */
	public void buildShareWays() {
		shareWays.clear();

		IMShareWay tempBtn = new IMShareWay();
		if (ChatRoomHelper.isCameraOnlyConfig(configId)) {
			tempBtn = new IMShareWay();
			tempBtn.setIcon(R.drawable.selector_bottomimbar_app_panel_pic);
			tempBtn.setName("拍摄");
			tempBtn.setId(-99);
			shareWays.add(tempBtn);
		} else if (extendedPanel) {

			IMShareWay camareButton = new IMShareWay();
			camareButton.setIcon(R.drawable.selector_bottomimbar_app_panel_pic);
			camareButton.setName("拍摄");
			camareButton.setId(-99);
			shareWays.add(camareButton);

			IMShareWay locationButton = new IMShareWay();
			locationButton.setIcon(R.drawable.selector_bottomimbar_app_panel_location);
			locationButton.setName("位置");
			locationButton.setId(-95);
			shareWays.add(locationButton);

			IMShareWay cardButton = new IMShareWay();
			cardButton.setIcon(R.drawable.selector_bottomimbar_app_panel_card);
			cardButton.setName("个人名片");
			cardButton.setId(-94);
			shareWays.add(cardButton);

			IMShareWay createDynamicBtn = new IMShareWay();
			createDynamicBtn.setIcon(R.drawable.selector_bottomimbar_app_panel_create_dynamic);
			createDynamicBtn.setName("沉淀帖子");
			createDynamicBtn.setId(-108);
			shareWays.add(createDynamicBtn);
		} else {
			setDefaultShareWays();
		}
	}

	/**
	 * Zero keeps the previous id; the new id is used the next time the share list is built.
	 */
	public void setConfig(long configId) {
		if (configId == 0) {
			return;
		}
		this.configId = configId;
	}

	public void setChatRoomId(long id) {
		if (id == 0) {
			return;
		}
		this.chatRoomId = id;
	}

	public ArrayList<IMShareWay> getButtonList() {
		return shareWays;
	}

	/**
	 * Needs voicePanel, hideFrame and pager, so the constructor calls it only after finding them.
	 */
	protected void refreshPanels() {
		voicePanel.setVisibility(View.GONE);
		applyHideFrameHeight();
		buildShareWays();
		buildSharePages();
	}

	/**
	 * Splits shareWays into pages of up to 8 items in 3 columns, with ceil(size / 8) pages: 4
	 * items give 1 page, 9 items give 2 pages of 8 and 1. Clicks dispatch on the item id, unknown
	 * ids show a toast, and the pager gets a new adapter each time.
	 */
	public void buildSharePages() {
		int maxNumPerPage = 8;
		int pageCount = (int) Math.ceil((float) shareWays.size() / (float) maxNumPerPage);
		ArrayList<View> grids = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			final ArrayList<IMShareWay> pageWays = new ArrayList<IMShareWay>();
			for (int j = 0; j < maxNumPerPage; j++) {
				int index = i * maxNumPerPage + j;
				if (index <= shareWays.size() - 1)
					pageWays.add(shareWays.get(index));
			}
			NoScrollGridView pageGrid = new NoScrollGridView(context);
			pageGrid.setNumColumns(3);
			pageGrid.setGravity(Gravity.CENTER);
			pageGrid.setPadding(0, 0, 0, 0);
			pageGrid.setSelector(R.color.transparent);
			pageGrid.setAdapter(new ShareWayAdapter(context, pageWays));
			pageGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Item -100 opens the face picker directly without going through the keyboard,
					// and closes the share frame and voice input.
					if (pageWays.get(position).getId() == -100L) {
						swapViews(null, faceChooseLayout);
						hideFrame.setVisibility(GONE);
						if (voiceInputLayout.getVisibility() == VISIBLE) {
							showTextInput();
						}
					} else if (pageWays.get(position).getId() == -99L) {
						handleShareAction(PhotoPicker.REQUEST_PICK_PHOTOS);
					} else if (pageWays.get(position).getId() == -98L) {
						handleShareAction(8001);
					} else if (pageWays.get(position).getId() == -97L) {
						onReservedAction();
					} else if (pageWays.get(position).getId() == -93L) {
						onSpecialAction();
					} else if (pageWays.get(position).getId() == -92L) {
						handleShareAction(8004);
					} else if (pageWays.get(position).getId() == -94L) {
						onPersonalCardAction(8007);
					} else if (pageWays.get(position).getId() == -101L) {
						closeAllPanels();
					} else if (pageWays.get(position).getId() == -80L) {
						sendAppointment();
					} else if (pageWays.get(position).getId() == -102L) {
						sendSchedule();
					} else if (pageWays.get(position).getId() == -103L) {
						sendTask();
					} else if (pageWays.get(position).getId() == -104L) {
						sendHideName();
					} else if (pageWays.get(position).getId() == -105L) {
						// anonymous is cleared before the refresh so the rebuild yields the normal
						// list rather than the quit item again.
						clearAnonymous();
						refreshSharePanel();
						sendQuitHideName();
					} else if (pageWays.get(position).getId() == -95L) {
						sendLocation();
					} else if (pageWays.get(position).getId() == -106L) {
						openChatRoomInfo();
					} else if (pageWays.get(position).getId() == -107L) {
						sendCreateDiscuss();
					} else if (pageWays.get(position).getId() == -108L) {
						sendCreateDynamic();
					} else if (pageWays.get(position).getId() == -110L) {
						openChatRoom();

					} else if (pageWays.get(position).getId() == -109L) {
						sendPlayGameHeart();

					} else if (pageWays.get(position).getId() == -111L) {
						sendSelectVirtualHomeCard();
					} else {
						Toast.makeText(context, "暂未开通", Toast.LENGTH_SHORT).show();
					}
				}
			});

			grids.add(pageGrid);
		}

		GridPagerAdapter pagerAdapter = new GridPagerAdapter(context, grids);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Any recorded height above 0 is used here, with no lower limit, unlike the face picker.
	 */
	private void applyHideFrameHeight() {
		if (softInputHeight > 0) {
			ViewGroup.LayoutParams params = hideFrame.getLayoutParams();
			params.height = softInputHeight;
			hideFrame.setLayoutParams(params);
			hideFrame.requestLayout();
		}
	}

	private void applySimplyVoiceHeight() {
		if (softInputHeight > 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) simplyVoiceBoard.getLayoutParams();
			params.height = softInputHeight;
			simplyVoiceBoard.setLayoutParams(params);
			simplyVoiceBoard.requestLayout();
		}
	}

	/**
	 * These actions post a new Intent object on the default EventBus instead of sending a system
	 * broadcast, so only bus subscribers for Intent receive them.
	 */
	private void sendSelectVirtualHomeCard() {
		Intent intent = new Intent("com.lianxi.calendar.ACTION_SELECT_VIRTUAL_HOME_CARD");
		EventBus.getDefault().post(intent);
	}

	private void openChatRoom() {
		ChatRoomHelper.openChatRoom(getContext(), chatRoomId);
	}

	private void sendPlayGameHeart() {
		final Intent intent = new Intent("com.lianxi.calendar.action.im.ACTION_IM_WHEN_LIANYI_PLAY_GAME_HEART");
		EventBus.getDefault().post(intent);
	}

	private void sendCreateDynamic() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.create.dynamic");
		EventBus.getDefault().post(intent);
	}

	private void sendCreateDiscuss() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.create.discuss");
		EventBus.getDefault().post(intent);
	}

	private void openChatRoomInfo() {
		ChatRoomHelper.openChatRoomInfo(getContext(), chatRoomId);
	}

	private void sendLocation() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.location");
		EventBus.getDefault().post(intent);
	}

	private void sendQuitHideName() {
		final Intent intent = new Intent("com.lianxi.calendar.action.im.quit.hide.name");
		EventBus.getDefault().post(intent);
	}

	private void sendHideName() {
		final Intent intent = new Intent("com.lianxi.calendar.action.im.hide.name");
		EventBus.getDefault().post(intent);
	}

	private void sendTask() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.task");
		EventBus.getDefault().post(intent);
	}

	private void sendSchedule() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.schedule");
		EventBus.getDefault().post(intent);
	}

	private void sendAppointment() {
		Intent intent = new Intent("com.lianxi.calendar.action.im.appointment");
		EventBus.getDefault().post(intent);
	}

	/**
	 * Closes the share and simple-voice panels only; the face picker stays as it is.
	 */
	private void closeAllPanels() {
		hidePanels();
	}

	/**
	 * Either argument may be null, in which case that half of the swap is skipped.
	 */
	private void swapViews(View hideView, View showView) {
		if (hideView != null) {
			hideView.setVisibility(View.GONE);
		}
		if (showView != null) {
			showView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Null until the first loadFaceGroups call and replaced by each later one; saveSoftInputHeight
	 * pushes new heights into these adapters.
	 */
	private List<NewFaceAdapter> faceAdapters;

	/**
	 * faceType is set before loading because loadFaceGroups reads the field, not its argument, to
	 * choose the span count.
	 */
	private void initEmojiPanel() {
		faceType = 2;
		loadFaceGroups(emojiGroups, 2);
	}

	/**
	 * Public so the voice board views can be looked up again; hidePanels and the voice-mode code
	 * depend on them.
	 */
	public void findSimpleVoiceViews() {
		simplyVoiceBoard = (RelativeLayout) findViewById(R.id.simply_voice_board);
		simpleVoiceButton = (ImageButton) findViewById(R.id.btn_simple_voice);
		simpleVoiceTip = (TextView) findViewById(R.id.txt_simple_voice_tip);
	}

	public void setVoiceHandlerListener(VoiceRecorder.VoiceRecordListener listener) {
		voiceRecorder.setVoiceRecordListener(listener);
	}

	/**
	 * Clears any quote, hides the keyboard and sets the toggle icon. Anonymous mode shows the
	 * record-then-change-voice board after 100 ms; normal mode shows the hold-to-talk layout.
	 * textMode becomes false in both paths once the delayed work is queued.
	 */
	public void switchToVoiceMode() {
		EventBus.getDefault().post(new Intent("com.lianxi.action_clear_quote_im"));
		setKeyboardVisible(false);
		returnToTextButton.setImageResource(R.drawable.img_keyboard_button);
		switchingMode = false;
		textInputLayout.setVisibility(View.INVISIBLE);
		switchingMode = true;
		if (anonymous) {
			voiceInputLayout.setVisibility(View.VISIBLE);
			// The 100 ms delay lets the keyboard hide first; the board then takes the keyboard's
			// height and the share frame is hidden.
			handler.postDelayed(new Runnable() {
				public void run() {
					applySimplyVoiceHeight();
					hideFrame.setVisibility(INVISIBLE);
					recordTimer.setVisibility(View.GONE);
					recordTimer.stop();
					simpleVoiceTip.setVisibility(View.VISIBLE);
					simpleVoiceTip.setText("按住变声");
					simplyVoiceBoard.setVisibility(View.VISIBLE);
					textInputLayout.setVisibility(View.VISIBLE);
				}
			}, 100);

			// Set again on every entry to anonymous voice mode, replacing any earlier listener.
			simpleVoiceButton.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: // 按下
					{
						simpleVoiceTip.setText("recording ...");
						handler.postDelayed(new Runnable() {
							public void run() {
								recordTimer.setVisibility(View.VISIBLE);
								recordTimer.setBase(SystemClock.elapsedRealtime());
								recordTimer.start();
								simpleVoiceTip.setVisibility(View.GONE);
							}
						}, 100);
					}
						break;
					case MotionEvent.ACTION_UP: // 松开
					{
						handler.postDelayed(new Runnable() {
							public void run() {
								// Whole seconds since the chronometer base: base 10000 and now
								// 13500 give 3500 ms, so 3.
								int recordTime = (int) (SystemClock.elapsedRealtime() - recordTimer.getBase()) / 1000;
								showVoiceChangePanel(recordTime);
								simpleVoiceTip.setVisibility(View.VISIBLE);
								recordTimer.setVisibility(View.GONE);
								recordTimer.stop();
								simpleVoiceTip.setText("录音完成");
							}
						}, 0);
					}
						break;
					default:
						break;
					}
					return true;
				}
			});
		} else {
			handler.postDelayed(new Runnable() {
				public void run() {
					simplyVoiceBoard.setVisibility(View.GONE);
					hideFrame.setVisibility(GONE);
					textInputLayout.setVisibility(View.INVISIBLE);
					voiceInputLayout.setVisibility(View.VISIBLE);
				}
			}, 0);
		}
		updateSendButtonState(null);
		textMode = false;
	}

	private void clearAnonymous() {
		anonymous = false;
	}

	/**
	 * Rebuilds the share list for the current anonymous state and repages it; used after the
	 * voice-change grid has taken over the pager.
	 */
	private void refreshSharePanel() {
		if (anonymous) {
			setAnonymousShareWays();
			buildSharePages();
		} else {
			buildShareWays();
			buildSharePages();
		}
	}

	/**
	 * After 100 ms the share frame returns showing the voice panel while the recording board is
	 * hidden. Both buttons close the voice panel, restore the share pages and re-enter voice mode.
	 */
	private void showVoiceChangePanel(int time) {
		handler.postDelayed(new Runnable() {
			public void run() {
				hideFrame.setVisibility(VISIBLE);
				voicePanel.setVisibility(VISIBLE);
				simplyVoiceBoard.setVisibility(GONE);
			}
		}, 100);

		cancelVoiceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voicePanel.setVisibility(View.GONE);
				refreshSharePanel();
				switchToVoiceMode();
			}
		});
		sendVoiceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				voicePanel.setVisibility(View.GONE);
				refreshSharePanel();
				switchToVoiceMode();
			}
		});
		buildVoiceChangeGrid();
	}

	/**
	 * Single-page grid of voice names from a string array; it replaces the share pages in the
	 * shared pager until refreshSharePanel restores them.
	 */
	private void buildVoiceChangeGrid() {
		VoiceChangeAdapter voiceChangeAdapter = new VoiceChangeAdapter();
		NoScrollGridView voiceChangeGird = new NoScrollGridView(context);
		voiceChangeGird.setNumColumns(3);
		voiceChangeGird.setGravity(Gravity.CENTER);
		voiceChangeGird.setPadding(0, 0, 0, 0);
		voiceChangeGird.setSelector(R.color.transparent);
		voiceChangeGird.setAdapter(voiceChangeAdapter);
		ArrayList<View> contentGrids = new ArrayList<View>();
		contentGrids.add(voiceChangeGird);
		GridPagerAdapter pagerAdapter = new GridPagerAdapter(context, contentGrids);
		applyHideFrameHeight();
		pager.setAdapter(pagerAdapter);
	}

	/**
	 * Unlike showTextInput, this also shows the keyboard.
	 */
	public void switchToTextMode() {
		if (voiceSwitchEnabled) {
			returnToTextButton.setImageResource(R.drawable.im_voice_mode);
		}
		voiceInputLayout.setVisibility(GONE);
		simplyVoiceBoard.setVisibility(GONE);
		textInputLayout.setVisibility(View.VISIBLE);
		setKeyboardVisible(true);
		updateSendButtonState(editText.getText().toString());
		textMode = true;
	}

	/**
	 * Restores the text row and focus without showing the keyboard, so the face picker can stay
	 * up.
	 */
	public void showTextInput() {
		if (voiceSwitchEnabled) {
			returnToTextButton.setImageResource(R.drawable.im_voice_mode);
		}
		switchingMode = false;
		voiceInputLayout.setVisibility(GONE);
		simplyVoiceBoard.setVisibility(GONE);
		switchingMode = true;
		textInputLayout.setVisibility(View.VISIBLE);
		editText.requestFocus();
		updateSendButtonState(editText.getText().toString());
		textMode = true;
	}

	public void setChangeAdjustStyle(boolean adjustStyle) {
		this.adjustStyle = adjustStyle;
	}

	/**
	 * When adjustStyle is on, ADJUST_PAN is set while the face picker is visible (the window pans
	 * rather than resizes) and ADJUST_RESIZE otherwise; the window is the current activity's from
	 * ActivityStack.
	 */
	public void setKeyboardVisible(boolean visible) {
		if (visible) {
			if (adjustStyle)
				if (faceChooseLayout.getVisibility() == VISIBLE) {
					ActivityStack.getInstance().getCurrentActivity().getWindow()
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				} else {
					ActivityStack.getInstance().getCurrentActivity().getWindow()
							.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}

			inputMethodManager.showSoftInput(editText, 0);
		} else {
			inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * Returns what the InputMethodManager returns; the receiver runs on the handler when the input
	 * method reports, and callers do the same work directly when this returns false. Opening with
	 * the panel button GONE also posts the lower-level Intent first.
	 */
	public boolean toggleSoftInput(boolean isOpen, ResultReceiver resultReceiver) {
		if (isOpen) {
			editText.requestFocus();

			if (panelButton.getVisibility() == GONE) {
				Intent intent = new Intent("INTENT_CHANGE_LOWER");
				EventBus.getDefault().post(intent);
			}
			return inputMethodManager.showSoftInput(editText, 0, resultReceiver);
		} else {
			return inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0, resultReceiver);
		}
	}

	/**
	 * Empty hook called on touches in the face pages, for subclasses to override.
	 */
	protected void onPanelTouch() {
	}

	public void resetVoiceHint() {
		voiceHintText.setTextColor(0xFF306EAB);
		voiceHintText.setText("按住 说话");
		updateSendButtonState(null);
	}

	/**
	 * Builds IMG_ followed by yyyyMMdd_HHmmss and .jpg; two captures in the same second get the
	 * same name.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Empty string when no capture started or the camera has not written the file yet.
	 */
	public String getCFilePath() {
		if (photoFile != null && photoFile.exists()) {
			return photoFile.getAbsolutePath();
		}
		return "";
	}

	/**
	 * Every action first posts a clear-quote Intent. Both capture flags store photoFile before
	 * launching so getCFilePath can find the result, and the flag doubles as the request code;
	 * only 8001 also checks that a camera exists. Other flags, such as 8004 from item -92, reach
	 * default and do nothing.
	 */
	private void handleShareAction(int flag) {
		EventBus.getDefault().post(new Intent("com.lianxi.action_clear_quote_im"));
		switch (flag) {
		case 8001: // 系统照相机拍照
			if (!DeviceUtil.isCameraAvailable()) {
				Toast.makeText(context, "相机不存在或拍摄权限被禁止", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!PermissionUtils.hasPermission()) {
				PermissionUtils.requestPermission();
				return;
			}
			try {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (!new File(videoTmpDir).exists()) {
					new File(videoTmpDir).mkdirs();
				}
				photoFile = new File(videoTmpDir, getPhotoFileName());
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				ActivityStack.getInstance().getCurrentActivity().startActivityForResult(imageCaptureIntent, 8001);
			} catch (Exception e) {
				Logger.showToast(ActivityStack.getInstance().getCurrentActivity(), "系统相机不可用", Toast.LENGTH_SHORT);
			}
			break;
		case PhotoPicker.REQUEST_PICK_PHOTOS: // 从相册选择图片
			if (!PermissionUtils.hasPermission()) {
				PermissionUtils.requestPermission();
				return;
			}
			// A TakePicListener that returns true stops photo picking here.
			if (takePicListener != null && takePicListener.canTakePic()) {
				return;
			}
			// Picks up to 9 photos; the context must be an AbsBaseFragmentActivity or the cast
			// throws.
			PhotoPicker.getInstance().pickPhotos((AbsBaseFragmentActivity)context, true, 9);
			break;
		case 8003:
			if (!PermissionUtils.hasPermission()) {
				PermissionUtils.requestPermission();
				return;
			}
			try {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				if (!new File(videoTmpDir).exists()) {
					new File(videoTmpDir).mkdirs();
				}
				photoFile = new File(videoTmpDir, getPhotoFileName());
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				ActivityStack.getInstance().getCurrentActivity().startActivityForResult(imageCaptureIntent, 8003);
			} catch (Exception e) {
				Logger.showToast(ActivityStack.getInstance().getCurrentActivity(), "系统相机不可用", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Passed to the recorder as the start callback, so the hint changes only once recording has
	 * begun.
	 */
	protected void showReleaseHint() {
		voiceHintText.setTextColor(0xFF306EAB);
		voiceHintText.setText("松开 结束");
		updateSendButtonState(null);
	}

	/**
	 * 输入框面板上的按钮会产生一些动画
	 */
	private void updateSendButtonState(String text) {
		// Empty or null text shows the panel button (or the photo button if the panel button is
		// disabled) and hides send; any text shows send and hides the panel or photo button. Null
		// is passed from the voice paths to force the empty state.
		if (TextUtils.isEmpty(text)) {
			hasText = false;
			if (panelButtonEnabled) {
				animateShow(panelButton);
			} else if (picButtonEnabled) {
				animateShow(picSelectButton);
			}
			if (picButtonEnabled || panelButtonEnabled) {
				animateHide(sendButton);
			}
		} else {
			hasText = true;
			if (picButtonEnabled || panelButtonEnabled) {
				animateShow(sendButton);
			}
			if (panelButtonEnabled) {
				animateHide(panelButton);
			} else {
				animateHide(picSelectButton);
			}
		}
	}

	/**
	 * The view's tag records its last target state; TRUE means already shown, so the per-keystroke
	 * calls do not restart the animation. Visibility is set at once so the fade and 0.5 to 1 scale
	 * are seen.
	 */
	private void animateShow(final View view) {
		view.clearAnimation();
		if (view.getTag() == Boolean.TRUE) {
			return;
		}
		view.setTag(Boolean.TRUE);

		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
		anim.setDuration(200);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1);
		scaleX.setDuration(200);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1);
		scaleY.setDuration(200);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(anim, scaleX, scaleY);
		animatorSet.start();
		animationHelper.addAnimator(animatorSet, view);
		view.setVisibility(VISIBLE);
	}

	/**
	 * Tagged FALSE so repeated calls are ignored; the view goes GONE only when the 200 ms fade and
	 * shrink end.
	 */
	private void animateHide(final View view) {
		view.clearAnimation();
		if (view.getTag() == Boolean.FALSE) {
			return;
		}
		view.setTag(Boolean.FALSE);

		ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
		anim.setDuration(200);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1, 0.5f);
		scaleX.setDuration(200);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1, 0.5f);
		scaleY.setDuration(200);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(anim, scaleX, scaleY);
		animatorSet.addListener(new AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animatorSet.start();
		animationHelper.addAnimator(animatorSet, view);
	}

	/**
	 * The panel button is rotated closed before the check, so it resets even when nothing was
	 * open; returns true only if the share frame or voice board was visible and is now hidden.
	 */
	public boolean hidePanels() {
		rotatePanelButtonClose();
		if (hideFrame.getVisibility() != VISIBLE && simplyVoiceBoard.getVisibility() != VISIBLE) {
			return false;
		}
		hideFrame.setVisibility(GONE);
		simplyVoiceBoard.setVisibility(GONE);
		return true;
	}

	/**
	 * Returns true only when the share frame was closed before; 200 ms later the open-input
	 * listener is called and its answer is discarded.
	 */
	public boolean showSharePanel() {
		rotatePanelButtonOpen();
		hideFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (openInputListener != null) {
					openInputListener.canOpenInput();
				}
			}
		}, 200);
		if (hideFrame.getVisibility() != VISIBLE) {
			hideFrame.setVisibility(VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * The higher-level Intent is posted only when the picker was really visible and is now hidden.
	 */
	public boolean hideFacePanel() {
		rotatePanelButtonClose();
		faceButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				faceButton.setImageResource(R.drawable.img_face_button);
			}
		}, 200);
		if (faceChooseLayout.getVisibility() == VISIBLE) {
			faceChooseLayout.setVisibility(GONE);
			Intent intent = new Intent("INTENT_CHANGE_HIGHER");
			EventBus.getDefault().post(intent);
			return true;
		}
		return false;
	}

	/**
	 * Returns false if already open. Otherwise it posts the lower-level Intent, rotates the
	 * button, hides the keyboard and shows the picker when that reports (or at once if nothing was
	 * hidden), closes the share frame and leaves voice mode.
	 */
	public boolean switchToFacePanel() {
		if (faceChooseLayout.getVisibility() == VISIBLE) {
			return false;
		}
		Intent intent = new Intent("INTENT_CHANGE_LOWER");
		EventBus.getDefault().post(intent);
		rotatePanelButtonOpen();
		faceButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				faceButton.setImageResource(R.drawable.img_keyboard_button);
			}
		}, 200);
		boolean hidden = toggleSoftInput(false, new ResultReceiver(handler) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				try {
					swapViews(null, faceChooseLayout);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		hideFrame.setVisibility(GONE);
		if (voiceInputLayout.getVisibility() == VISIBLE) {
			showTextInput();
		}
		if (!hidden) {
			swapViews(null, faceChooseLayout);
		}
		faceChooseLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (openInputListener != null) {
					openInputListener.canOpenInput();
				}
			}
		}, 200);
		return true;
	}

	// 面板按钮旋转到打开状态
	private void rotatePanelButtonOpen() {
		if (!panelOpen && !hasText) {
			panelOpen = true;
			rotateForward.setFillAfter(true);
			panelButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					panelButton.startAnimation(rotateForward);
				}
			}, 200);
		}
	}

	// 面板按钮旋转回关闭状态
	private void rotatePanelButtonClose() {
		// Mirror of the open rotation, guarded the same way.
		if (panelOpen && !hasText) {
			panelOpen = false;
			rotateBackward.setFillAfter(true);
			panelButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					panelButton.startAnimation(rotateBackward);
				}
			}, 200);
		}
	}

	/**
	 * One 10 x 10 px dot per page with 10 px side margins, first dot highlighted; the caller
	 * empties imageLayout first so dots do not pile up.
	 */
	private void initDots() {
		dotViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView dotView = new ImageView(context);
			dotView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 10;
			layoutParams.height = 10;
			imageLayout.addView(dotView, layoutParams);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.d2);
			}
			dotViews.add(dotView);
		}
	}

	/**
	 * A new adapter per load, reset to page 0 so currentPage and the dots start in step.
	 */
	private void initFacePager() {
		faceViewPagerAdapter = new FaceViewPagerAdapter(pageViews);
		faceViewPager.setAdapter(faceViewPagerAdapter);
		faceViewPager.setOverScrollMode(OVER_SCROLL_NEVER);
		faceViewPager.setCurrentItem(0);
		currentPage = 0;
		faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				currentPage = pageIndex;
				selectDot(pageIndex);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Highlights only the dot at index; an index outside the list leaves every dot plain.
	 */
	public void selectDot(int index) {
		for (int i = 0; i < dotViews.size(); i++) {
			if (index == i) {
				dotViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				dotViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	/**
	 * Builds one RecyclerView grid per group with 6, 9 or 4 columns for faces, emoji and custom
	 * faces, each adapter sized from the keyboard height. An empty group list gives no pages and
	 * no dots.
	 */
	private void loadFaceGroups(ArrayList<ArrayList<FaceObject>> groups, int type) {
		pageViews = new ArrayList<View>();
		faceAdapters = new ArrayList<NewFaceAdapter>();
		for (int i = 0; i < groups.size(); i++) {
			RecyclerView gridView = new RecyclerView(context);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 9);
			if (faceType == 1) {
				gridLayoutManager.setSpanCount(6);
			} else if (faceType == 2) {
				gridLayoutManager.setSpanCount(9);
			} else if (faceType == 3) {
				gridLayoutManager.setSpanCount(4);
			} else {
				gridLayoutManager.setSpanCount(4);
			}
			gridView.setLayoutManager(gridLayoutManager);
			NewFaceAdapter adapter = new NewFaceAdapter(context, groups.get(i), type);
			adapter.setContainerWidth(softInputHeight);
			faceAdapters.add(adapter);
			gridView.setAdapter(adapter);
			adapter.setOnFaceActionListener(this);
			// Closes any face popup on down, outside or up and reports down to onPanelTouch;
			// returning false leaves scrolling and clicks to the grid.
			gridView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE
							|| event.getAction() == MotionEvent.ACTION_UP)
							&& popupWindow != null
							&& popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						onPanelTouch();
					}
					return false;
				}
			});
			gridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			pageViews.add(gridView);
		}
		Log.i("IMG", "pageViews size " + pageViews.size());
		imageLayout.removeAllViews();
		initDots();
		initFacePager();

	}

	public CustomFaceListener getOnClickCustomFaceListener() {
		return customFaceListener;
	}

	public void setOnClickCustomFaceListener(CustomFaceListener listener) {
		customFaceListener = listener;
	}

	/**
	 * Faces insert an image span for the face code at the cursor, emoji insert the raw emoji
	 * string, and custom faces go to the listener when a file path is present. The delete item
	 * sends a backspace first, and any popup is closed after.
	 */
	@Override
	public void onFaceClick(FaceObject item) {
		if (faceType == 1) {
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				deleteCharacter(editText);
			}
			if (!TextUtils.isEmpty(item.getCharacter())) {
				SpannableString face = FaceManager.getInstance().getFaceSpan(getContext(), item.getResourceId(),
						item.getCharacter(), editText);
				editText.getText().insert(editText.getSelectionStart(), face);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (faceType == 2) {
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				deleteCharacter(editText);
			}
			if (!TextUtils.isEmpty(item.getEmoji())) {
				FaceManager.getInstance().getFaceSpan(getContext(), item.getResourceId(), item.getCharacter(), editText);
				editText.getText().insert(editText.getSelectionStart(), item.getEmoji());
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (faceType == 3) {
			if (customFaceListener != null && StringUtils.isNotEmpty(item.getFilePath())) {
				customFaceListener.onCustomFaceClick(item);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Faces and emoji get a 65 x 55 dp popup centred above the anchor: anchor x 300, width 120 and
	 * popup width 195 give 300 - 75 / 2 = 263. It is not focusable, so the EditText keeps focus.
	 * Custom faces show nothing, and the method always returns false.
	 */
	@Override
	public boolean onFaceLongClick(FaceObject item, View anchor, int position) {
		if (faceType == 1) {
			if (item.getResourceId() == 0 || item.getResourceId() == R.drawable.selector_face_delete) {
				return false;
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View faceView = inflater.inflate(R.layout.popup_face, null);
			TextView tv = (TextView) faceView.findViewById(R.id.popup_face_name);
			// Square brackets are stripped, so "[smile]" is shown as "smile".
			tv.setText(item.getCharacter().replace("[", "").replace("]", ""));
			popupWindow = new PopupWindow(faceView, DisplayUtil.dip2px(context, 65), DisplayUtil.dip2px(context, 55));
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources());
			popupWindow.setBackgroundDrawable(bitmapDrawable);
			popupWindow.showAtLocation(anchor, 0, location[0] - (popupWindow.getWidth() - anchor.getWidth()) / 2,
					location[1] - popupWindow.getHeight());
			return false;
		} else if (faceType == 2) {
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				return false;
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View faceView = inflater.inflate(R.layout.popup_face, null);
			TextView tv = (TextView) faceView.findViewById(R.id.popup_face_name);
			tv.setText(item.getEmoji());
			popupWindow = new PopupWindow(faceView, DisplayUtil.dip2px(context, 65), DisplayUtil.dip2px(context, 55));
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources());
			popupWindow.setBackgroundDrawable(bitmapDrawable);
			popupWindow.showAtLocation(anchor, 0, location[0] - (popupWindow.getWidth() - anchor.getWidth()) / 2,
					location[1] - popupWindow.getHeight());
			return false;
		} else if (faceType == 3) {
			return false;
		}
		// Fallback for other face types: a 64 dp text popup at the anchor's left edge with the
		// face background.
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(layoutParams);
		tv.setText(item.getCharacter().replace("[", "").replace("]", ""));
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(18f);
		int height = DisplayUtil.dip2px(context, 64);
		int width = DisplayUtil.dip2px(context, 64);
		popupWindow = new PopupWindow(tv, height, width);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_face_background);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.showAtLocation(anchor, 0, location[0], location[1] - popupWindow.getHeight());
		return false;
	}

	@Override
	public void onFaceTouchEnd() {
	}

	/**
	 * Same behaviour as onFaceClick, but the item comes from the group lists via currentPage, so
	 * the pager's page must match the visible one.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (faceType == 1) {
			FaceObject item = faceGroups.get(currentPage).get(position);
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				deleteCharacter(editText);
			}
			if (!TextUtils.isEmpty(item.getCharacter())) {
				SpannableString face = FaceManager.getInstance().getFaceSpan(getContext(), item.getResourceId(),
						item.getCharacter(), editText);
				editText.getText().insert(editText.getSelectionStart(), face);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (faceType == 2) {
			FaceObject item = emojiGroups.get(currentPage).get(position);
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				deleteCharacter(editText);
			}
			if (!TextUtils.isEmpty(item.getEmoji())) {
				FaceManager.getInstance().getFaceSpan(getContext(), item.getResourceId(), item.getCharacter(), editText);
				editText.getText().insert(editText.getSelectionStart(), item.getEmoji());
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} else if (faceType == 3) {
			FaceObject item = customFaceGroups.get(currentPage).get(position);
			if (customFaceListener != null && StringUtils.isNotEmpty(item.getFilePath())) {
				customFaceListener.onCustomFaceClick(item);
			}
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Sends one DEL key-down, flagged as from the soft keyboard, so the EditText runs its usual
	 * backspace at the cursor.
	 */
	public void deleteCharacter(EditText faceText) {
		faceText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	/**
	 * Mirror of onFaceLongClick, anchored at the clicked AdapterView child and reading items by
	 * currentPage.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (faceType == 1) {
			FaceObject item = faceGroups.get(currentPage).get(position);
			if (item.getResourceId() == 0 || item.getResourceId() == R.drawable.selector_face_delete) {
				return false;
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View faceView = inflater.inflate(R.layout.popup_face, null);
			TextView tv = (TextView) faceView.findViewById(R.id.popup_face_name);
			tv.setText(item.getCharacter().replace("[", "").replace("]", ""));
			popupWindow = new PopupWindow(faceView, DisplayUtil.dip2px(context, 65), DisplayUtil.dip2px(context, 55));
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources());
			popupWindow.setBackgroundDrawable(bitmapDrawable);
			popupWindow.showAtLocation(view, 0, location[0] - (popupWindow.getWidth() - view.getWidth()) / 2,
					location[1] - popupWindow.getHeight());
			return false;
		} else if (faceType == 2) {
			FaceObject item = emojiGroups.get(currentPage).get(position);
			if (item.getResourceId() == R.drawable.selector_face_delete) {
				return false;
			}
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View faceView = inflater.inflate(R.layout.popup_face, null);
			TextView tv = (TextView) faceView.findViewById(R.id.popup_face_name);
			tv.setText(item.getEmoji());
			popupWindow = new PopupWindow(faceView, DisplayUtil.dip2px(context, 65), DisplayUtil.dip2px(context, 55));
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources());
			popupWindow.setBackgroundDrawable(bitmapDrawable);
			popupWindow.showAtLocation(view, 0, location[0] - (popupWindow.getWidth() - view.getWidth()) / 2,
					location[1] - popupWindow.getHeight());
			return false;
		} else if (faceType == 3) {
			return false;
		}
		// Other types fall back to faceGroups by page and position.
		FaceObject item = faceGroups.get(currentPage).get(position);
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		tv.setGravity(Gravity.CENTER);
		tv.setLayoutParams(layoutParams);
		tv.setText(item.getCharacter().replace("[", "").replace("]", ""));
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(18f);
		int height = DisplayUtil.dip2px(context, 64);
		int width = DisplayUtil.dip2px(context, 64);
		popupWindow = new PopupWindow(tv, height, width);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		Drawable drawable = getResources().getDrawable(R.drawable.icon_face_background);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.showAtLocation(view, 0, location[0], location[1] - popupWindow.getHeight());
		return false;
	}

	public VoiceRecorder getVoiceHandler() {
		return voiceRecorder;
	}

	public ImageButton getReturn_to_text() {
		return returnToTextButton;
	}

	public void setOnOpenInputListener(OpenInputListener listener) {
		openInputListener = listener;
	}

	public void setOnSendGiftClickListener(SendGiftListener listener) {
		sendGiftListener = listener;
	}

	public void setOnAfterTextChangedListener(TextChangeListener listener) {
		afterTextChangedListener = listener;
	}

	public void setVoiceRecordMaxTime(int maxTime) {
		voiceRecorder.setMaxRecordTime(maxTime);
	}

	/**
	 * The hint is reset before the recorder is cancelled, so it returns to "hold to talk" even if
	 * cancelling fails.
	 */
	public void cancelVoiceRecord() {
		resetVoiceHint();
		voiceRecorder.cancelRecord();
	}

	public CusEditableLayout getCusEditableLayout() {
		return editableLayout;
	}

	/**
	 * Returns the trimmed text, or "" when the field is empty.
	 */
	public String getEditString() {
		return StringUtils.isEmpty(editText.getText().toString()) ? "" : editText.getText().toString().trim();
	}

	/**
	 * Puts the cursor at the end; text must be non-null because its length is read.
	 */
	public void setEditString(String text) {
		editText.setText(text);
		editText.setSelection(text.length());
	}

	public void setEditString(Spannable text) {
		editText.setText(text);
		editText.setSelection(text.length());
	}

	public void setFirstInit(boolean is) {
		firstInit = is;
	}

	public EditText getIM_Text_Edit() {
		return editText;
	}

	/**
	 * Only swaps the reference; the watcher and touch listener added in the constructor stay on
	 * the original EditText.
	 */
	public void setIM_Text_Edit(EditText iM_Text_Edit) {
		editText = iM_Text_Edit;
	}

	/**
	 * The send button has no other click handling, so sending only happens through this listener.
	 */
	public void setSendListener(View.OnClickListener listener) {
		sendButton.setOnClickListener(listener);
	}

	public int getFlagMode() {
		return flagMode;
	}

	public void setFlagMode(int mode) {
		flagMode = mode;
	}

	public DFaceItemClickListener getOnDFaceItemClickListener() {
		return dFaceItemClickListener;
	}

	public void setOnDFaceItemClickListener(DFaceItemClickListener listener) {
		dFaceItemClickListener = listener;
	}

	/**
	 * One TextView per voice name from the change_voice array, reusing convertView; viewCache
	 * keeps the last view returned for each position.
	 */
	class VoiceChangeAdapter extends BaseAdapter {
		private String[] voiceNames;
		private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

		public VoiceChangeAdapter() {
			super();
			voiceNames = context.getResources().getStringArray(R.array.change_voice);
		}

		@Override
		public int getCount() {
			return voiceNames.length;
		}

		@Override
		public Object getItem(int position) {
			return voiceNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(context);
			}
			((TextView) convertView).setText(voiceNames[position]);
			viewCache.put(position, convertView);

			return convertView;
		}
	}

	/**
	 * One share-grid entry; buildSharePages picks its action by the id, which is negative for
	 * every item built here.
	 */
	public class IMShareWay implements Serializable {
		private static final long serialVersionUID = 7803673013323198726L;
		private int icon;// 图标
		private String name;// 显示的标签
		private long id;// 每个功能的id

		public void setName(String name) {
			this.name = name;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public int getIcon() {
			return icon;
		}

		public long getId() {
			return id;
		}

	}

	/**
	 * Inflates a fresh item on every call; when a keyboard height is known, each board is half
	 * that height minus 20 dp so the grid fills the panel in rows.
	 */
	class ShareWayAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<IMShareWay> shareWays;

		public ShareWayAdapter(Context context, ArrayList<IMShareWay> shareWays) {
			this.shareWays = shareWays;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return shareWays.size();
		}

		@Override
		public Object getItem(int position) {
			return shareWays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.im_layout_panel_item, null);

			LinearLayout board = (LinearLayout) convertView.findViewById(R.id.im_panel_board);
			// LayoutParams resolves to LinearLayout.LayoutParams because the outer class extends
			// LinearLayout.
			LayoutParams wlp = (LayoutParams) board.getLayoutParams();
			int boardHeight = wlp.height;
			if (softInputHeight > 0) {
				// At density 3 with a 770 px keyboard: 770 / 2 - 60 = 325 px.
				boardHeight = wlp.height = softInputHeight / 2 - DisplayUtil.dip2px(context, 20);
				wlp.height = softInputHeight / 2 - DisplayUtil.dip2px(context, 20);

				board.setLayoutParams(wlp);
			}

			TextView nameText = (TextView) convertView.findViewById(R.id.name);
			ImageView imgView = (ImageView) convertView.findViewById(android.support.v4.R.id.icon);
			ViewGroup.LayoutParams iconParams = imgView.getLayoutParams();
			// If the icon plus 30 percent does not fit, it becomes a square half the board height:
			// board 325 with icon 270 gives 325 - 351 < 0, so the icon is set to 162 x 162.
			int dValue = (int) (boardHeight - iconParams.height * 1.3f);

			if (dValue < 0) {
				// 如果算出来的值比预计的小，就要采用固定计算方式
				iconParams.height = iconParams.width = boardHeight / 2;
				imgView.setLayoutParams(iconParams);
			}

			nameText.setText(shareWays.get(position).getName());
			imgView.setImageResource(shareWays.get(position).getIcon());
			return convertView;
		}
	}

	/**
	 * Pages a fixed list of prebuilt views: each view is added at index 0 when needed and removed
	 * when destroyed, and a page object is its own view.
	 */
	class GridPagerAdapter extends PagerAdapter {
		private ArrayList<View> views;

		public GridPagerAdapter(Context context, ArrayList<View> lists) {
			super();
			views = lists;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * canOpenInput returning false stops a tap on the edit text from opening the keyboard; the
	 * panel methods also call it after opening and ignore the answer.
	 */
	public interface OpenInputListener {
		public boolean canOpenInput();
	}

	public interface ContactSelectListener {
		public void onContactSelect();
	}

	public interface SendGiftListener {
	}

	public interface DFaceItemClickListener {
	}

	/**
	 * Receives custom faces that have a non-empty file path.
	 */
	public interface CustomFaceListener {
		void onCustomFaceClick(FaceObject item);
	}

	/**
	 * Returning true consumes the event before the voice layout handles it.
	 */
	public interface TouchInterceptor {
		public boolean onTouchIntercept(MotionEvent ev);
	}

	public interface ClickModuleListener {
	}

	/**
	 * Returning true skips the photo picker.
	 */
	public interface TakePicListener {
		public boolean canTakePic();
	}

	/**
	 * Called from afterTextChanged with the edited text.
	 */
	public interface TextChangeListener {
		public void onTextAfterChanged(Editable s);
	}
}
