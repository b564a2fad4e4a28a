/*
 * A ListView whose rows can be reordered by long-press and drag. On each ACTION_DOWN,
 * dispatchTouchEvent records the touch, the pressed row's position and height, and the auto-scroll
 * bands. A long click then snapshots that row into a translucent ImageView added to the window.
 * While that float view exists, onTouchEvent takes every event and updates the touch coordinates,
 * and dispatchDraw keeps redrawing: drawDragIndicator moves the float view, picks a drop row,
 * scrolls near the edges and draws a red line. On release, finishDrag removes the float view,
 * clamps the drop row to the data rows and reports header-free indices to DragStateListener, which
 * must reorder the data itself.
 */
package basic.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import basic.common.util.DeviceUtil;

/**
 * 仿QQ分组ListView拖动
 * 使用方法： 设置adapter后通过setOnDragStateListener注册拖动监听。此view不一定有头尾部
 */
public class DragSortListView extends ListView {

	/**
	 * Kept so it can be cast to Activity when subtracting the status bar height from raw touch Y.
	 */
	private Context context;

	private WindowManager windowManager;
	private WindowManager.LayoutParams floatLayoutParams;// 浮在屏幕上显示的控件布局参数
	private ImageView floatView;// 浮在屏幕上的控件

	/**
	 * Both positions count header rows; finishDrag subtracts headerCount before reporting them.
	 */
	int originalPosition;
	int dropPosition;
	/**
	 * The float view's top is rawTouchY - itemHalfHeight, so the snapshot stays centred vertically
	 * on the finger.
	 */
	private int itemHalfHeight;
	int itemHeight = 0;

	private boolean dragStarted;

	/**
	 * rawTouchY is screen Y minus the status bar height and is used as the float window's y
	 * offset; touchY is in list coordinates and is used with pointToPosition.
	 */
	int rawTouchY = 0;
	int touchY = 0;

	/**
	 * Set to 1/6 and 5/6 of the list height with integer division: a height of 700 gives 116 and
	 * 580.
	 */
	private int topScrollBound;
	private int bottomScrollBound;

	private DragStateListener dragStateListener;

	/**
	 * The unwrapped data adapter, refreshed on every ACTION_DOWN; startDrag relies on a down
	 * having set it first.
	 */
	private BaseAdapter dragAdapter;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stops ancestors from stealing the following move events from this list.
				DragSortListView.this.requestDisallowInterceptTouchEvent(true);
				startDrag(view);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(Color.RED);
		indicatorPaint.setStrokeWidth(5f);
	}

	public void setOnDragStateListener(DragStateListener listener) {
		this.dragStateListener = listener;
	}

	private void startDrag(View view) {
		if (dragAdapter.getCount() <= 1) // 只有一个item还拖动个毛线
			return;

		dragStarted = true;
		// Turning the drawing cache off and on again forces a fresh snapshot instead of reusing an
		// old cached bitmap.
		view.setDrawingCacheEnabled(false);
		view.setDrawingCacheEnabled(true);
		showFloatView(rawTouchY - itemHalfHeight, view.getDrawingCache());
		//Trigger the first draw; dispatchDraw keeps invalidating while dragging.
		this.postInvalidate();
		if (dragStateListener != null) {
			dragStateListener.onDragStarted();
		}
	}

	/**
	 * Updated only when the adapter is a HeaderViewListAdapter; otherwise they keep their earlier
	 * values, which start at 0.
	 */
	int headerCount = 0;
	int footerCount = 0;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (getAdapter() instanceof HeaderViewListAdapter) {
					HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) getAdapter();
					dragAdapter = (BaseAdapter) headerViewListAdapter.getWrappedAdapter();
					footerCount = headerViewListAdapter.getFootersCount();
					headerCount = headerViewListAdapter.getHeadersCount();
				} else {
					dragAdapter = (BaseAdapter) getAdapter();
				}
				touchY = (int) ev.getY();
				int touchX = (int) ev.getX();
				// The same status-bar correction is applied in onTouchEvent, so both raw Y values
				// are in the same space.
				rawTouchY = (int) ev.getRawY() - DeviceUtil.getStatusBarHeight((Activity) context);
				// X is fixed at 0 because only the row under the finger's height matters.
				originalPosition = pointToPosition(0, touchY);
				dropPosition = originalPosition;


				// Presses on headers, footers or outside any row skip the drag setup and go to the
				// list as usual.
				if(originalPosition < headerCount || originalPosition >= headerCount + dragAdapter.getCount()){
					return super.dispatchTouchEvent(ev);
				}
				// A child index is the list position minus the first visible position.
				View itemView = getChildAt(originalPosition - getFirstVisiblePosition());
				if(itemView == null)
					return super.dispatchTouchEvent(ev);
				ViewGroup parent = (ViewGroup) itemView;
				itemHeight = parent.getHeight();
				itemHalfHeight = itemHeight / 2;
				bottomScrollBound = getHeight() / 6 * 5;
				topScrollBound = getHeight() / 6;
			}

			// Once startDrag has set dragStarted, the next event is consumed and the flag cleared;
			// later events pass on to onTouchEvent.
			if (floatView != null && dragStarted) {
				dragStarted = false;
				return true;
			}
		} catch (Exception e) {
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
			if (floatView != null) {
				// Invalidating again on every frame keeps drawDragIndicator running, and so the
				// auto-scroll too, for as long as the float view exists.
				this.postInvalidate();
				drawDragIndicator(canvas, rawTouchY - itemHalfHeight, touchY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While a drag is active every event is consumed here, so the list's own scrolling and
		// clicks are suppressed.
		if (floatView != null) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					touchY = (int) ev.getY();
					finishDrag(touchY);
					return true;
				case MotionEvent.ACTION_MOVE:
					touchY = (int) ev.getY();
					rawTouchY = (int) ev.getRawY() - DeviceUtil.getStatusBarHeight((Activity) context);
					break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void finishDrag(int releaseY) {
		// Uses the same half-row offset as drawDragIndicator, so the drop row matches the line
		// that was drawn; a release at 200 with 80px rows probes y=240.
		int eventY = releaseY + itemHeight / 2;
		// Nulling floatView also stops onTouchEvent from consuming events and stops dispatchDraw
		// from redrawing the indicator.
		windowManager.removeView(floatView);
		floatView = null;
		int pos = pointToPosition(0, eventY);
		// pointToPosition returns -1 between rows or past the end, and in that case the last
		// position found by the indicator is kept.
		if (pos > -1) {
			dropPosition = pos;
		}
		// These are null when the last or first data row is scrolled off screen, and then the
		// clamping below is skipped.
		View lastView = getChildAt(headerCount + dragAdapter.getCount() - 1 - getFirstVisiblePosition());
		View firstView = getChildAt(headerCount - getFirstVisiblePosition());
		if(lastView != null && eventY >= lastView.getBottom()){
			dropPosition = headerCount + dragAdapter.getCount() - 1;
		}else if(firstView != null && eventY < firstView.getTop()){
			dropPosition = 0 + headerCount;
		}
		// Reports only drops that land on a data row; with 1 header, original 3 and drop 5, the
		// listener gets from=2, to=4.
		if (dropPosition - headerCount <= dragAdapter.getCount() - 1 && dropPosition - headerCount >= 0) {
			int from = originalPosition - headerCount;
			int to = dropPosition - headerCount;
			if (dragStateListener != null) {
				dragStateListener.onItemMoved(dragAdapter, from, to);
			}
		}
	}

	private void drawDragIndicator(Canvas canvas, int floatY, int eventY) {
		eventY += itemHeight / 2;
		// Moves the floating snapshot to follow the finger on every frame.
		floatLayoutParams.y = floatY;
		if(floatView != null){
			windowManager.updateViewLayout(floatView, floatLayoutParams);
		}

		int pos = pointToPosition(0, eventY);
		boolean orderUp = true;
		// When no row is hit and the probe is below 0, the target becomes the last visible or last
		// data row, whichever is smaller, and orderUp=false draws the line under it.
		if (pos != AdapterView.INVALID_POSITION) {
			dropPosition = pos;
		} else if (eventY > 0) {// 在最后一个下面
			dropPosition = Math.min(getChildCount() - 1 + getFirstVisiblePosition(), headerCount + dragAdapter.getCount() - 1);
			orderUp = false;
		} else {// 在第一个上面
			dropPosition = Math.max(getFirstVisiblePosition(), headerCount);
		}

		int scrollY = 0;
		// Near the top, adding 10 to the row's top shifts the content down; near the bottom, -10
		// shifts it up. The repeated redraws keep this going each frame.
		if (eventY < topScrollBound) {
			scrollY = 10;
		} else if (eventY > bottomScrollBound) {
			scrollY = -10;
		}

		if (dropPosition <= 0) {
			dropPosition = 0;
		}

		if (scrollY != 0) {
			int y = getChildAt(dropPosition - getFirstVisiblePosition()).getTop() + scrollY;
			setSelectionFromTop(dropPosition, y);
		}

		ViewGroup itemView = (ViewGroup) getChildAt(dropPosition - getFirstVisiblePosition());

		// The line marks the top edge of the target row, or its bottom edge when the finger is
		// past the last row.
		float dropLineY = orderUp ? itemView.getTop() : itemView.getBottom();
		canvas.drawLine(0, dropLineY, getWidth(), dropLineY, indicatorPaint);
	}

	/**
	 * Adds the snapshot as its own window; the not-focusable and not-touchable flags let touches
	 * keep reaching this list, and TOP gravity makes y a top offset.
	 */
	private void showFloatView(int top, Bitmap bitmap) {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		floatLayoutParams = new WindowManager.LayoutParams();
		floatLayoutParams.y = top;
		floatLayoutParams.x = 0;
		floatLayoutParams.gravity = Gravity.TOP;
		floatLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 控件的高
		floatLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 控件的宽

		floatLayoutParams.format = PixelFormat.TRANSLUCENT;
		floatLayoutParams.windowAnimations = 0;
		floatLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE      // 不能抢占聚焦点
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE // 排除掉Touch事件的拦截，保证悬浮窗口不影响后面的view对touch事件的获取
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		floatLayoutParams.alpha = 0.8f;
		floatView = new ImageView(getContext());
		floatView.setImageBitmap(bitmap);
		windowManager.addView(floatView, floatLayoutParams);
	}

	/**
	 * onItemMoved gets the unwrapped adapter and data indices with headers excluded; the list
	 * itself never changes the data.
	 */
	public interface DragStateListener{
		void onItemMoved(BaseAdapter adapter, int from, int to);
		void onDragStarted();
	}
	/**
	 * Configured in setAdapter as a 5px red anti-aliased line for the drop indicator.
	 */
	private Paint indicatorPaint = new Paint();
}
