/*
 * Draws a square prize board: a rounded border band dotted with lights that alternate between two
 * colors, an inner square, and a 3×3 grid of cards whose center card reads 立即抽奖. Drawing and
 * animation run as a self-rescheduling loop in onDraw. While idle, the lights swap colors every
 * 800 ms. After setInvalidateTimes maps a LotteryResult to a landing card and a target step count,
 * the highlight moves one outer card clockwise every 50 ms. When the step count reaches its
 * target, TurnEndRunnable resets the spin state and posts a turn-finished Intent on the default
 * EventBus, and tapping the center card posts a get-result Intent on the same bus.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.kaixin001.question.R;
import com.lanterel.instantgame.model.mission.LotteryResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class LotteryView extends View {

	/**
	 * Side length in pixels of the square view, fixed in init from the smaller screen dimension
	 * and not recomputed on resize.
	 */
	private int viewSize;
	/**
	 * Fraction of the smaller screen side the view takes; readAttributes overrides this default
	 * before init uses it.
	 */
	private float sizeRatio = 0.85f;

	private Paint outerPaint;
	private int outerCircleColor;
	private Paint innerPaint;
	private int innerCircleColor;
	private Paint smallCirclePaint;
	private int blueCircleColor;
	private int yellowCircleColor;

	private int innerCardTextColor;
	private int centerCardBgColor;
	private int innerCardBgColor;

	private int smallCircleRadius;

	/**
	 * Side of each square card, sized so three cards and four cardBlank gaps fill the inner
	 * square.
	 */
	private int cardWidth;
	private int outerCircleWidth;
	private int cardBlank;
	private float innerCardTextSize;
	private float innerCardBigTextSize;
	/**
	 * Bounds of the nine cards in grid order, each as ((left, right), (top, bottom)); filled on
	 * the first drawCards and read by hitTestCard.
	 */
	private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cellRects;
	private String[] cardLabels;
	private int[] cardImageIds;

	private int screenWidth;
	private int screenHeight;
	/**
	 * Light-color phase; only its parity matters, and each increment swaps which dots are yellow.
	 */
	private int tick;
	/**
	 * Number of single-card moves made in the current spin; step % 9 picks the highlighted card.
	 */
	private int step;
	/**
	 * Step count at which the spin stops; setInvalidateTimes overwrites the value read from the
	 * attribute.
	 */
	private int targetStep;
	private Context context;
	private boolean cellsCreated = false;//是否已经记录了每个格子的位置信息

	private Rect textBounds = new Rect();
	/**
	 * True from startSpin until TurnEndRunnable runs; switches advanceTick to spin pacing and
	 * enables the highlight color in drawCard.
	 */
	private boolean spinning = false;
	/**
	 * Set once step reaches targetStep, so advanceStep stops stepping while the end runnable is
	 * pending.
	 */
	private boolean finishing = false;
	private int randomLocation = -1;
	/**
	 * Remainder of targetStep modulo 9, which decides the card the spin ends on; -1 is the initial
	 * and post-spin value.
	 */
	private int rewardOffset = -1;
	/**
	 * Enables stepping in onDraw and highlighting in isHighlighted.
	 */
	private boolean animating = false;

	public LotteryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LotteryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * 初始化数据
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		this.context = context;
		// Must run first: it supplies sizeRatio, used just below, and the light colors that the
		// fallbacks further down check.
		readAttributes(context, attrs);

		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Example: a 1080×1920 screen with ratio 0.85 gives viewSize (int)(1080 × 0.85) = 918.
		int minScreen = screenWidth < screenHeight ? screenWidth : screenHeight;
		viewSize = (int) (minScreen * sizeRatio);

		innerCardTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_text_size);
		innerCardBigTextSize = context.getResources().getDimension(R.dimen.lotteryview_inner_card_big_text_size);
		outerCircleWidth = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_circle_width);
		cardBlank = (int) context.getResources().getDimension(R.dimen.lotteryview_inner_card_blank);
		// Example: viewSize 900, no padding, border 30 and gap 15 give (900 − 60 − 60) / 3 = 260,
		// and 30 + 15 + 3 × (260 + 15) + 30 = 900.
		cardWidth = (viewSize - getPaddingLeft() - getPaddingRight() - outerCircleWidth * 2 - cardBlank * 4) / 3;
		smallCircleRadius = (int) context.getResources().getDimension(R.dimen.lotteryview_outer_small_circle_radius);

		innerCardTextColor = context.getResources().getColor(R.color.inner_card_text_color);
		centerCardBgColor = context.getResources().getColor(R.color.center_card_bg_color);
		outerCircleColor = context.getResources().getColor(R.color.outer_circle_bg_color);
		outerPaint = new Paint();
		outerPaint.setColor(outerCircleColor);
		outerPaint.setAntiAlias(true);
		outerPaint.setStrokeWidth(outerCircleWidth);
		outerPaint.setStyle(Paint.Style.FILL);

		// A color of 0 from the attributes, which includes an explicit fully transparent color,
		// falls back to the resource color.
		blueCircleColor = blueCircleColor != 0 ? blueCircleColor : context.getResources().getColor(R.color.small_circle_color_blue);
		yellowCircleColor = yellowCircleColor != 0 ? yellowCircleColor :
				context.getResources().getColor(R.color.small_circle_color_yellow);

		smallCirclePaint = new Paint();
		smallCirclePaint.setColor(blueCircleColor);
		smallCirclePaint.setAntiAlias(true);
		outerPaint.setStyle(Paint.Style.FILL);

		innerCircleColor = context.getResources().getColor(R.color.inner_circle_bg_color);
		innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		innerPaint.setColor(innerCircleColor);
		innerPaint.setStyle(Paint.Style.FILL);

		cellRects = new ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>>();
		initData();
	}

	/**
	 * 从自定义属性中取值赋值
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, com.lanterel.instantgame.R.styleable.LotteryView);
		// Absent attributes leave zero light colors, a zero end step, the field's default ratio
		// and a white card background.
		blueCircleColor = array.getColor(com.lanterel.instantgame.R.styleable.LotteryView_lotteryLightColorAlt, 0);
		yellowCircleColor = array.getColor(com.lanterel.instantgame.R.styleable.LotteryView_lotteryLightColor, 0);
		targetStep = array.getInt(com.lanterel.instantgame.R.styleable.LotteryView_lotteryEndStep, 0);
		sizeRatio = array.getFloat(com.lanterel.instantgame.R.styleable.LotteryView_lotterySizeRatio, sizeRatio);
		int defBackgroundColor = Color.parseColor("#ffffff");
		innerCardBgColor = array.getColor(com.lanterel.instantgame.R.styleable.LotteryView_lotteryCardBgColor, defBackgroundColor);
		array.recycle();
	}

	/**
	 * 初始化数据在格子里边显示的内容
	 */
	private void initData() {
		cardImageIds = new int[0]; //各个卡片图片id，有些不展示图片，也用0占位

		cardLabels = new String[9]; //各个格子里显示的内容
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the parent's constraints never change the size; the
		// view is always viewSize square.
		setMeasuredDimension(viewSize, viewSize);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);//绘制背景
		drawCircles(canvas);//绘制外圈小圆点
		drawCenter(canvas);//绘制中间的正方形部分
		drawCards(canvas);//绘制格子
		advanceTick();//增加计数器，用于切换小圆点颜色
		// advanceTick and advanceStep schedule the next redraw themselves, so onDraw keeps
		// looping: about every 800 ms when idle and every 50 ms while spinning.
		if (animating) {
			advanceStep();
		}
	}

	/**
	 * 绘制背景
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		canvas.save();
		// Clipping away the inner square leaves only the border band, so the rounded rect with
		// 18-pixel corners fills just the frame.
		canvas.clipRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(),
				viewSize - outerCircleWidth - getPaddingRight(), viewSize - outerCircleWidth - getPaddingBottom(), Region.Op.DIFFERENCE);
		canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop(),
				viewSize - getPaddingRight(), viewSize - getPaddingBottom()), 18, 18, outerPaint);
		canvas.restore();
	}

	/**
	 * 绘制外圈小圆点
	 * @param canvas
	 */
	private void drawCircles(Canvas canvas) {
		// Dots whose index parity equals tick % 2 are yellow and the rest blue, so each tick
		// increment swaps every dot's color.
		int smallColor = tick % 2;
		int leftSpace = viewSize - outerCircleWidth * 2 - getPaddingLeft() - getPaddingRight();
		// Free space per dot after removing nine diameters; e.g. leftSpace 840 and radius 10 give
		// (840 − 180) / 9 = 73 pixels.
		int extraSpace = (leftSpace - smallCircleRadius * 2 * 9) / 9;
		//上边
		for (int i = 0; i < 10; i++) {
			if (i % 2 == smallColor) {
				smallCirclePaint.setColor(yellowCircleColor);
			} else {
				smallCirclePaint.setColor(blueCircleColor);
			}

			// Top and bottom rows hold ten dots and the side columns nine, each spaced by one
			// diameter plus extraSpace; the y term centers the dot within the border band.
			canvas.drawCircle(outerCircleWidth + extraSpace * i + smallCircleRadius * 2 * i + getPaddingLeft(),
					smallCircleRadius +  (outerCircleWidth - smallCircleRadius * 2) / 2 + getPaddingTop(),
					smallCircleRadius, smallCirclePaint);
		}

		//下边
		for (int i = 0; i < 10; i++) {
			if (i % 2 == smallColor) {
				smallCirclePaint.setColor(yellowCircleColor);
			} else {
				smallCirclePaint.setColor(blueCircleColor);
			}
			canvas.drawCircle(outerCircleWidth + extraSpace * i + smallCircleRadius * 2 * i + getPaddingLeft(),
					viewSize - outerCircleWidth + smallCircleRadius + (outerCircleWidth - smallCircleRadius * 2) / 2 - getPaddingBottom(),
					smallCircleRadius, smallCirclePaint);
		}

		//左边
		for (int i = 0; i < 9; i++) {
			// The left column uses the opposite parity to the other three sides.
			if (i % 2 == (smallColor == 0 ? 1 : 0)) {
				smallCirclePaint.setColor(yellowCircleColor);
			} else {
				smallCirclePaint.setColor(blueCircleColor);
			}
			canvas.drawCircle(outerCircleWidth / 2 + getPaddingLeft(),
					outerCircleWidth * 2 + extraSpace * i + smallCircleRadius * 2 * i + getPaddingTop(),
					smallCircleRadius, smallCirclePaint);
		}

		//右
		for (int i = 0; i < 9; i++) {
			if (i % 2 == smallColor) {
				smallCirclePaint.setColor(yellowCircleColor);
			} else {
				smallCirclePaint.setColor(blueCircleColor);
			}
			canvas.drawCircle(viewSize - outerCircleWidth / 2 - getPaddingRight(),
					outerCircleWidth * 2 + extraSpace * i + smallCircleRadius * 2 * i + getPaddingTop(),
					smallCircleRadius, smallCirclePaint);
		}
	}

	/**
	 * 绘制中间的大正方形
	 * @param canvas
	 */
	private void drawCenter(Canvas canvas) {
		innerPaint.setColor(innerCircleColor);
		// Fills the area inside the border; the cards are drawn over it next.
		canvas.drawRect(outerCircleWidth + getPaddingLeft(), outerCircleWidth + getPaddingTop(),
				viewSize - outerCircleWidth - getPaddingRight(), viewSize - outerCircleWidth - getPaddingBottom(), innerPaint);
	}

	/**
	 * 绘制各个格子
	 * @param canvas
	 */
	private void drawCards(Canvas canvas) {
		int startX;
		int startY;
		int stopX;
		int stopY;
		for (int i = 0; i < 9; i++) {
			// Column i % 3 and row i / 3 place the cards in row-major order, each preceded by one
			// cardBlank; index 4 is the center.
			startX = outerCircleWidth + cardWidth * (i % 3) + cardBlank * (i % 3 + 1) + getPaddingLeft();
			startY = outerCircleWidth + cardWidth * (i / 3) + cardBlank * (i / 3 + 1) + getPaddingTop();
			stopX = startX + cardWidth;
			stopY = startY + cardWidth;

			// Bounds are recorded only on the first pass, so hitTestCard keeps the positions from
			// that draw.
			if (!cellsCreated) {
				cellRects.add(new Pair(new Pair<Integer, Integer>(startX, stopX),
						new Pair<Integer, Integer>(startY, stopY)));
			}

			drawCard(canvas, startX, startY, stopX, stopY, i);
		}

		cellsCreated = true;
	}

	/**
	 * 绘制一个卡片
	 * @param canvas
	 * @param startX
	 * @param startY
	 * @param stopX
	 * @param stopY
	 * @param index
	 */
	private void drawCard(Canvas canvas, int startX, int startY, int stopX, int stopY, final int index) {

		boolean isHighlight = isHighlighted(index);

		innerPaint.setColor(innerCardBgColor);
		// The highlight color shows only while spinning, on top of the animating check inside
		// isHighlighted.
		if (spinning && isHighlight) {
			innerPaint.setColor(outerCircleColor);
		}
		// The center card always gets its own colors, overriding any highlight.
		if (index == 4) {
			innerPaint.setColor(Color.parseColor("#73D7F8"));//设置为蓝色
		}

		RectF cellRect = new RectF(startX, startY, stopX, stopY);
		//绘制第一层圆角矩形
		canvas.drawRoundRect(cellRect, 12, 12, innerPaint);
		if (index == 4) {//绘制第二层圆角矩形
			innerPaint.setColor(centerCardBgColor);
			RectF cellRectInner = new RectF(startX + 0, startY + 0, stopX - 0, stopY - 0);
			canvas.drawRoundRect(cellRectInner, 12, 12, innerPaint);
		}

		Bitmap bitmap;
		//如果 里面有设置图片，就显示图片
		if (cardImageIds != null && index < cardImageIds.length && cardImageIds[index] != 0) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), cardImageIds[index]);
			int bWidth = bitmap.getWidth();
			int bHeight = bitmap.getHeight();
			int bitmapX = startX + (cardWidth - bWidth) / 2;
			int bitmapY = startY+cardWidth/5;
			bitmap = BitmapFactory.decodeResource(context.getResources(), cardImageIds[index]);

			canvas.drawBitmap(bitmap, bitmapX, bitmapY, innerPaint);
		}
		//如果是立即抽奖，需要设置文字，但文字为白色
		if (index == 4) {
			//设置为白色
			innerPaint.setColor(index == 4 ? Color.parseColor("#ffffff") : innerCardTextColor);
			// The center label is drawn as two lines of two characters each, both starting at the
			// x that centers the first pair.
			innerPaint.setTextSize(innerCardBigTextSize);
			int textWidth;
			int textHeight;
			String labelContent = "立即抽奖";
			textWidth = measureTextWidth(labelContent.substring(0,2), innerPaint);
			//根据格子位置来计算文字起始位置
			startX = startX + (cardWidth - textWidth) / 2;
			// The first baseline is a quarter card down plus one text height; the second adds
			// another text height plus a tenth of the card.
			textHeight=measureTextHeight(labelContent.substring(0,2),innerPaint)+cardWidth/4+startY-8;
			canvas.drawText(labelContent, 0, 2, startX, textHeight, innerPaint);
			textHeight=measureTextHeight(labelContent.substring(0,2),innerPaint)*2+cardWidth/4+cardWidth/10+startY-8;
			canvas.drawText(labelContent, 2, 4, startX, textHeight, innerPaint);
		} else {
			innerPaint.setColor(innerCardTextColor);
			innerPaint.setTextSize(innerCardTextSize);
		}
	}

	/**
	 * 判断某个卡片是否需要高亮显示
	 * @param index
	 * @return
	 */
	private boolean isHighlighted(int index) {
		if (!animating) {
			return false;
		}

		// Remainders 0 to 7 walk the eight outer cards clockwise from the top-left (indices 0, 1,
		// 2, 5, 8, 7, 6, 3), and remainder 8 highlights no card; e.g. step 21 gives 3, index 5,
		// the right middle card.
		int remain = step % 9;
		if ((remain == 0 && index == 0) || (remain == 1 && index == 1)
				|| (remain == 2 && index == 2) || (remain == 6 && index == 6)) {
			return true;
		} else if ((remain == 3 && index == 5) || (remain == 4 && index == 8)
				|| (remain == 5 && index == 7) || (remain == 7 && index == 3)) {
			return true;
		}

		return false;
	}

	/**
	 * 增加计数器，用于切换外圈小圆点的颜色
	 */
	private void advanceTick() {
		if (this.spinning) {//转起来时
			// While spinning, the lights change only when step is a multiple of 8.
			if (step % 8 == 0) {
				tick++;
			}
		} else {//未转起来时
			tick++;//不断累加
			// Idle: each draw schedules the next one in 800 ms, which is the blinking loop.
			postInvalidateDelayed(800);
		}
	}

	private void advanceStep() {
		if (spinning && !finishing) {
			// Reaching targetStep freezes step, so the last frames highlight the card for step % 9
			// until TurnEndRunnable ends the spin 300 ms later.
			if (step == targetStep) {
				finishing = true;
				//到达目标步数后延迟结束转动
				postInvalidate();
				postDelayed(new TurnEndRunnable(targetStep), 300);
			} else {
				step++;
				// Each step waits 50 ms, so a spin lasts about 50 ms × targetStep; e.g. 21 steps
				// take about a second.
				postInvalidateDelayed(50);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int touchX = (int) event.getX();
		int touchY = (int) event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// hitTestCard numbers cards from 1, so location 5 is grid index 4, the center
				// card; a miss returns 0.
				int location = hitTestCard(touchX, touchY);
				if(location==5){
						Intent lotteryIntent = new Intent("com.lanterel.instantgame.lottery.view.get.result");
						EventBus.getDefault().post(lotteryIntent);
				}
				break;
		}

		// Returning true for every event keeps the gesture, so ACTION_UP reaches this view after
		// the down.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Only spinning, tick and step are cleared here; animating, finishing and rewardOffset
		// keep their values.
		spinning = false;
		tick = 0;
		step = 0;
	}

	/**
	 * Ends a spin: resets the spin state so the next setInvalidateTimes starts from step 0,
	 * restarts idle blinking through invalidate, and posts the turn-finished Intent on the default
	 * EventBus.
	 */
	private class TurnEndRunnable implements Runnable {

		int targetStep;

		public TurnEndRunnable(int targetStep) {
			this.targetStep = targetStep;
		}

		@Override
		public void run() {
			step = 0;
			finishing = false;
			animating = false;
			rewardOffset = -1;
			spinning = false;
			invalidate();//恢复外圈小圆点闪烁

			Intent lotteryIntent = new Intent("com.lanterel.instantgame.lottery.view.turnfinished.result");
			EventBus.getDefault().post(lotteryIntent);
		}
	}

	/**
	 * Returns the 1-based position of the first recorded card that strictly contains the touch, or
	 * 0; points on a card edge miss, and before the first draw the list is empty, so every touch
	 * returns 0.
	 */
	private int hitTestCard(int touchX, int touchY) {
		if (cellRects != null) {
			int pos = 1;
			Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> cellRect;
			for (Iterator iter = cellRects.iterator(); iter.hasNext(); ) {
				cellRect = (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>) iter.next();
				if (touchX > cellRect.first.first && touchX < cellRect.first.second
						&& touchY > cellRect.second.first && touchY < cellRect.second.second) {
					return pos;
				}
				pos++;
			}
		}

		return 0;
	}

	/**
	 * Both measure helpers reuse the shared textBounds Rect, so each result must be read before
	 * the next measure call.
	 */
	private int measureTextWidth(String text, Paint paint) {
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.width();
	}
	private int measureTextHeight(String text,Paint paint){
		paint.getTextBounds(text,0,text.length(),textBounds);
		return textBounds.height();
	}

	/**
	 * Sets spinning and redraws; that redraw's advanceStep then drives the steps, provided
	 * animating is already set.
	 */
	private void startSpin() {
		spinning = true;
		invalidate();
	}

	/**
	 * Picks the landing offset from the result. Type 1 with 100 gold, or type 2, gets an odd
	 * offset 1, 3, 5 or 7 (the edge-middle cards). Gold 50 or 30 gets 2, 4 or 6 (the other three
	 * corners), and gold 10 gets 0 (the top-left card).
	 */
	public void setInvalidateTimes(final LotteryResult lotteryResult) {
		if(lotteryResult.getRewardType() == 1){
			if(lotteryResult.getRewardGold() == 100){
				rewardOffset = new Random().nextInt(4)*2+1;
			}
			else if(lotteryResult.getRewardGold() == 50){
				rewardOffset = (new Random().nextInt(3)+1)*2;
			}else if(lotteryResult.getRewardGold() == 30){
				rewardOffset = (new Random().nextInt(3)+1)*2;
			} else if(lotteryResult.getRewardGold() == 10){
				rewardOffset = 0;
			}
		}else if(lotteryResult.getRewardType() == 2){
			rewardOffset = new Random().nextInt(4)*2+1;
		}
		//生成一个随机数，取9的倍数作为转动次数
		animating = true;
		// One to nine full 9-step cycles plus the offset, so targetStep % 9 equals rewardOffset;
		// e.g. nextInt 1 and offset 3 give 2 × 9 + 3 = 21, which stops on index 5.
		targetStep = (new Random().nextInt(9)+1) * 9+rewardOffset;

		// If no branch matched, rewardOffset keeps its previous value; a value of -1 starts no
		// spin.
		if (rewardOffset != -1) {
			startSpin();
		}
	}

	private int getRandomLocation() {
		int num = new Random().nextInt(100);
		int areaOffset = 0;

		if (num < 50) {
			areaOffset = new Random().nextInt(4) * 2 + 1;
			randomLocation = 0;
		} else if (num > 49 && num < 70) {
			areaOffset = (new Random().nextInt(3) + 1) * 2;
			randomLocation = 1;
		} else if (num > 69 && num < 90) {
			areaOffset = (new Random().nextInt(3) + 1) * 2;
			randomLocation = 2;
		} else if (num > 89 && num < 95) {
			areaOffset = new Random().nextInt(4) * 2 + 1;
			randomLocation = 3;
		} else {
			randomLocation = 4;
		}

		return areaOffset;
	}

}
