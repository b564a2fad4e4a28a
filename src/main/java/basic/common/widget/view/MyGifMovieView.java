/*
 * Image view that sizes itself from a movie's real width and height, which the caller supplies. It
 * caps the width at the gifMaxWidth attribute and scales the height to keep the aspect ratio. The
 * setters only store the values, so the new size appears on the next layout pass.
 */
package basic.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MyGifMovieView extends AppCompatImageView{

	private int realMovieWidth;
	private int realMovieHeight;
	private int maxWidth;
	private int measuredWidth;
	private int measuredHeight;
	public MyGifMovieView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public MyGifMovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs, defStyle);
	}
	public int getRealMovieWidth() {
		return realMovieWidth;
	}

	public void setRealMovieWidth(int realMovieWidth) {
		this.realMovieWidth = realMovieWidth;
	}

	public int getRealMovieHeight() {
		return realMovieHeight;
	}

	public void setRealMovieHeight(int realMovieHeight) {
		this.realMovieHeight = realMovieHeight;
	}
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, com.lanterel.instantgame.R.styleable.MyGifMovieView);
		// Without the attribute, the cap is Integer.MAX_VALUE, so the real width is used
		// unchanged.
		int defWidth = Integer.MAX_VALUE;
		maxWidth = array.getDimensionPixelSize(com.lanterel.instantgame.R.styleable.MyGifMovieView_gifMaxWidth, defWidth);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width;
		if (realMovieWidth > maxWidth) {
			width = maxWidth;
		} else {
			width = realMovieWidth;
		}
		int heigth = realMovieHeight;

		if (width == 0 || heigth == 0) {//没有获取到图片原始尺寸
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		} else {
			// Example: real 800×600 with a 400 cap gives ratio 0.5 and a 400×300 size; the measure
			// specs from the parent are not consulted.
			float ratio = (float) width / (float) realMovieWidth;
			int scaledHeight = (int) (heigth * ratio);

			measuredWidth = width;
			measuredHeight = scaledHeight;
			setMeasuredDimension(measuredWidth, measuredHeight);
		}
	}
}
