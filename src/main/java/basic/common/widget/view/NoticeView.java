/*
 * Rotating notice banner built on ViewFlipper. addNotice turns each string into a single-line
 * TextView tagged with its index and starts flipping every 3000 ms with the notice_in and
 * notice_out animations. A click reads the tag back to look up the notice and forwards the index
 * and text to the listener, if one is set.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.kaixin001.question.R;

import java.util.List;

public class NoticeView extends ViewFlipper implements View.OnClickListener{
	/**
	 * 消息类容
	 */
	private List<String> notices;
	/**
	 * 消息点击事件监听
	 */
	private OnNoticeClickListener clickListener;
	private Context context;
	
	public NoticeView(Context context) {
		super(context);
		init(context);
	}
	
	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 初始化
	 * @param ctx
	 */
	private void init(Context ctx) {
		this.context = ctx;
		this.setFlipInterval(3000);
		// 5 dp of padding on every side, converted to pixels for the current screen density.
		this.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
		this.setInAnimation(AnimationUtils.loadAnimation(this.context, R.anim.notice_in));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context, R.anim.notice_out));
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the list index in addNotice, so it indexes the stored notices list.
		int curIndex = (Integer) v.getTag();
		String curNotice = this.notices.get(curIndex);
		if(clickListener != null){
			clickListener.onNoticeClick(curIndex, curNotice);
		}
	}
	
	/**
	 * 设置消息并开始轮播，每条消息一个 TextView，tag 为其序号
	 * @param notices 消息内容
	 */
	public void addNotice(List<String> notices) {
		this.notices = notices;
		// Old TextViews are removed, so a second call replaces rather than appends; an empty list
		// leaves the flipper with no children.
		removeAllViews();
		for (int i = 0; i < notices.size(); i++) {
			TextView textView = new TextView(context);
			textView.setText(notices.get(i));
			textView.setSingleLine(true);
			textView.setTag(i);
			textView.setOnClickListener(this);
			addView(textView);
		}
		startFlipping();
	}

	/**
	 * 设置消息点击事件监听
	 * @param listener  OnNoticeClickListener
	 */
	public void setOnNoticeClickListener(OnNoticeClickListener listener){
		this.clickListener = listener;
	}
	
	/**
	 * dp 转像素
	 * @param dp
	 * @return
	 */
	private int dpToPx(float dp) {
		// Example: 5 dp at density 2.0 gives 10 pixels; the cast truncates any fraction.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics());
	}
	
	/**
	 * 消息点击事件监听接口
	 */
	public interface OnNoticeClickListener {
		public void onNoticeClick(int index, String notice);
	}
}
