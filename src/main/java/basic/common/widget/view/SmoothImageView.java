/*
 * Draws an image that can animate between a small target rectangle and a fitted, centered position
 * inside the view, over a black backdrop whose alpha follows the animation. onDraw is the driver:
 * in modes 1 and 2 it builds start and end geometry through computeTransform, snaps the current
 * rectangle to one end on the first transforming frame, draws the image through a clip and matrix
 * derived from that rectangle, and then starts a ValueAnimator. The animator's update listener
 * rewrites the shared TransformInfo and requests redraws until the end callback resets the mode
 * and notifies OnTransformListener. In mode 0 the view draws as a plain ImageView on opaque black.
 */
package basic.common.widget.view;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import basic.common.log.Logger;

public class SmoothImageView extends AppCompatImageView {

    /**
     * Start, end and current geometry for the transition; null until computeTransform runs with a
     * drawable and a laid-out view.
     */
    private TransformInfo transformInfo;

    /**
     * Target rectangle in view coordinates that the image starts from when entering and returns to
     * when exiting; with targetX, targetY and changeHeight it seeds startRect.
     */
    private int targetWidth;

    private int targetHeight;

    private int targetX;

    private int targetY;

    /**
     * Vertical clip offset at the start rectangle: a negative value trims that many pixels from
     * the bottom, a positive one trims from the top, and the animation moves it toward 0 at the
     * end rectangle.
     */
    private int changeHeight;

    private Matrix matrix;

    private Paint paint;

    /**
     * Drawable seen at the last computeTransform; onDraw compares its intrinsic width with the
     * current drawable to detect that the image was replaced.
     */
    private Drawable drawable;

    private OnTransformListener transformListener;

    private ValueAnimator animator;

    /**
     * 0 普通绘制，1 进入动画，2 退出动画
     */
    private int transformMode = 0;

    /**
     * When true, the next onDraw recomputes geometry, snaps to the start or end state and starts
     * the animator, then clears itself so that happens once.
     */
    private boolean transforming = false;

    private final int backgroundColor = Color.BLACK;

    /**
     * Backdrop alpha from 0 to 255, written by the animator's alpha value and used only in modes 1
     * and 2.
     */
    private int backgroundAlpha = 0;

    /**
     * One-shot flag so scheduleEnter posts its delayed callback on the first draw only.
     */
    protected boolean firstDraw = true;

    protected boolean enterComplete = false;

    public SmoothImageView(Context context) {
        super(context);

        initPaint();

    }

    public SmoothImageView(Context context, AttributeSet attr) {
        super(context, attr);

        initPaint();

    }

    public SmoothImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        initPaint();

    }

    private void initPaint() {
        matrix = new Matrix();
        paint = new Paint();
        // Fill paint for the full-canvas backdrop; its alpha is set again on every draw, so only
        // the color set here persists.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Builds TransformInfo once per drawable and layout: it returns early without a drawable, when
     * existing geometry is not dirty, or while the view has zero width or height, so it can be
     * called every frame and retried until layout is done.
     */
    private void computeTransform() {

        if (getDrawable() == null) {
            return;
        }

        drawable=getDrawable();

        Logger.log("dd", "宽 - " + drawable.getIntrinsicWidth());

        if (transformInfo != null && !transformInfo.dirty) {
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (transformInfo == null) {
            transformInfo = new TransformInfo();
        }

        transformInfo.dirty = false;


        float bscale;
        float vscale;

        float scale1 = (float) targetWidth / getDrawable().getIntrinsicWidth();
        float scale2 = (float) targetHeight / getDrawable().getIntrinsicHeight();
        // Start scale is the larger ratio, so the image covers the target rectangle like center
        // crop. Example: a 200x100 image into a 100x100 target gives ratios 0.5 and 1.0, so
        // startScale is 1.0.
        bscale = scale1 > scale2 ? scale1 : scale2;

        transformInfo.startScale = bscale;

        scale1 = (float) getWidth() / getDrawable().getIntrinsicWidth();
        scale2 = (float) getHeight() / getDrawable().getIntrinsicHeight();
        // End scale is the smaller ratio, so the whole image fits inside the view. Example: the
        // same 200x100 image in a 1080x1920 view gives 5.4 and 19.2, so endScale is 5.4.
        vscale = scale1 < scale2 ? scale1 : scale2;

        transformInfo.endScale = vscale;  //view内行位图

        Logger.log("scale", transformInfo.startScale + "   " + transformInfo.endScale);


        transformInfo.startRect = new ImageRect();
        transformInfo.startRect.left = targetX;
        transformInfo.startRect.top = targetY;
        transformInfo.startRect.width = targetWidth;
        transformInfo.startRect.height = targetHeight;
        transformInfo.startRect.changeHeight = changeHeight;

        transformInfo.endRect = new ImageRect();
        float vw = getDrawable().getIntrinsicWidth() * transformInfo.endScale;
        float vh = getDrawable().getIntrinsicHeight() * transformInfo.endScale;
        // Centers the fitted image: in the example vw is 1080 and vh 540, so endRect sits at left
        // 0, top (1920 - 540) / 2 = 690; its changeHeight stays at the float default 0, the
        // unclipped end state.
        transformInfo.endRect.left = (getWidth() - vw) / 2;
        transformInfo.endRect.top = (getHeight() - vh) / 2;
        transformInfo.endRect.width = vw;
        transformInfo.endRect.height = vh;

        // Placeholder; applyStart or applyEnd replaces it with a clone on the first transforming
        // frame.
        transformInfo.currentRect = new ImageRect();
    }

    /**
     * Builds a center-crop matrix for the target rectangle: scale by the larger ratio, then shift
     * so the scaled image's center lands on the target's center. With the 200x100 image and
     * 100x100 target, bscale is 1, dx is -(100 - 50) = -50 and dy is 0; targetWidth / 2 is integer
     * division, so odd sizes lose half a pixel.
     */
    private void getCenterCropMatrix() {
        if (getDrawable() == null) {
            return;
        }

        float bscale;
        float scale1 = (float) targetWidth / getDrawable().getIntrinsicWidth();
        float scale2 = (float) targetHeight / getDrawable().getIntrinsicHeight();
        bscale = scale1 > scale2 ? scale1 : scale2;

        matrix.reset();
        matrix.setScale(bscale, bscale);

        float dx = -(getDrawable().getIntrinsicWidth() * bscale / 2 - targetWidth / 2);
        float dy = -(getDrawable().getIntrinsicHeight() * bscale / 2 - targetHeight / 2);
        matrix.postTranslate(dx, dy);
    }


    private void getBmpMatrix() {
        if (getDrawable() == null) {
            return;
        }
        if (transformInfo == null) {
            return;
        }

        // setScale replaces the whole matrix, so no reset is needed; the translation then centers
        // the scaled image inside currentRect, cropping equally on both sides when it overflows.
        matrix.setScale(transformInfo.currentScale, transformInfo.currentScale);
        float dx = -(getDrawable().getIntrinsicWidth() * transformInfo.currentScale / 2 - transformInfo.currentRect.width / 2);
        float dy = -(getDrawable().getIntrinsicHeight() * transformInfo.currentScale / 2 - transformInfo.currentRect.height / 2);
        matrix.postTranslate(dx, dy);
    }

    /**
     * 首次绘制后延迟标记 enterComplete 并通知监听器
     */
    private void scheduleEnter() {
        // Runs once per view: 350 ms after the first draw it marks enterComplete, reports mode 99
        // to the listener and redraws.
        if (firstDraw) {
            firstDraw = false;
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    enterComplete = true;
                    if (transformListener != null) {
                        transformListener.onTransform(99);
                    }
                    invalidate();
                }
            }, 350);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        scheduleEnter();

        // With no drawable yet, keeps polling by requesting another draw every 100 ms instead of
        // drawing.
        if (getDrawable() == null || !(getDrawable() instanceof Drawable || getDrawable() instanceof NinePatchDrawable)) {
            postInvalidateDelayed(100);
            return;
        }

        if (transformMode == 1 || transformMode == 2) {
            if (transforming) {
                computeTransform();
            }
            // A different intrinsic width means the image was replaced, so the geometry is marked
            // dirty to force computeTransform to rebuild it for the new size.
            if(drawable.getIntrinsicWidth()!=getDrawable().getIntrinsicWidth()) {
                Logger.log("ss","图片换了");
                if(transformInfo!=null) {
                    transformInfo.dirty=true;
                }
                computeTransform();
            }

            // Geometry could not be built yet, for example before layout, so this frame falls back
            // to normal ImageView drawing.
            if (transformInfo == null) {
                super.onDraw(canvas);
                return;
            }
            // On the first transforming frame the current state is snapped to the start for
            // entering or the end for exiting, so the drawn frame matches the animator's fraction
            // 0.
            if (transforming) {
                if (transformMode == 1) {
                    transformInfo.applyStart();
                } else {
                    transformInfo.applyEnd();
                }
            }

            // The backdrop covers the whole canvas at the animated alpha before the image, so the
            // image is drawn over a fading black layer.
            paint.setAlpha(backgroundAlpha);
            canvas.drawPaint(paint);

            int sc = canvas.getSaveCount();
            canvas.save();
            getBmpMatrix();
            canvas.translate(transformInfo.currentRect.left, transformInfo.currentRect.top);
            // Clip height depends on the sign of changeHeight. Example with a 300-pixel-high
            // rectangle: -50 keeps rows 0 to 250, +50 keeps rows 50 to 300, and 0 keeps all 300.
            if (transformInfo.currentRect.changeHeight <= 0) {
                canvas.clipRect(0, 0, (transformInfo.currentRect.width), (transformInfo.currentRect.height + transformInfo.currentRect.changeHeight));
            } else {
                canvas.clipRect(0, transformInfo.currentRect.changeHeight, (transformInfo.currentRect.width), (transformInfo.currentRect.height));
            }
            // The matrix is applied after translate and clip, so its scale acts in currentRect's
            // local coordinates and does not shrink the clip.
            canvas.concat(matrix);
            getDrawable().draw(canvas);
            canvas.restoreToCount(sc);

            // Clearing the flag before starting makes this branch run once; later frames only draw
            // what the animator writes into currentRect.
            if (transforming) {
                transforming = false;
                startTransformAnimation(transformMode);
            }
        } else {
            // Mode 0 draws an opaque black backdrop and then the normal ImageView content.
            paint.setAlpha(255);
            canvas.drawPaint(paint);
            super.onDraw(canvas);
        }
    }

    /**
     * 触发 animator
     *
     * @param mode 1 为进入动画，其他为退出动画
     */
    private void startTransformAnimation(final int mode) {
        if (transformInfo == null) {
            return;
        }

        // Cancelling also fires the old animator's onAnimationEnd, which resets transformMode to 0
        // when it was entering, so the mode is set again right after the cancel.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            transformMode = mode;
        }

        animator = new ValueAnimator();
        // 250 ms with accelerate-decelerate easing; getAnimatedFraction in the update listener
        // returns this eased fraction.
        animator.setDuration(250);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        if (mode == 1) {

            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scale", transformInfo.startScale, transformInfo.endScale);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("left", transformInfo.startRect.left, transformInfo.endRect.left);
            PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("top", transformInfo.startRect.top, transformInfo.endRect.top);
            PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("width", transformInfo.startRect.width, transformInfo.endRect.width);
            PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("height", transformInfo.startRect.height, transformInfo.endRect.height);
            PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("changeHeight", transformInfo.startRect.changeHeight, 0);
            PropertyValuesHolder p7 = PropertyValuesHolder.ofInt("alpha", 0, 255);
            // The update listener reads only the alpha value by name and derives scale and
            // rectangle fields from the animated fraction itself.
            animator.setValues(p1, p2, p3, p4, p5, p7, p6);

        } else {

            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("scale", transformInfo.endScale, transformInfo.startScale);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat("left", transformInfo.endRect.left, transformInfo.startRect.left);
            PropertyValuesHolder p3 = PropertyValuesHolder.ofFloat("top", transformInfo.endRect.top, transformInfo.startRect.top);
            PropertyValuesHolder p4 = PropertyValuesHolder.ofFloat("width", transformInfo.endRect.width, transformInfo.startRect.width);
            PropertyValuesHolder p5 = PropertyValuesHolder.ofFloat("height", transformInfo.endRect.height, transformInfo.startRect.height);
            PropertyValuesHolder p6 = PropertyValuesHolder.ofFloat("changeHeight", 0, transformInfo.startRect.changeHeight);
            PropertyValuesHolder p7 = PropertyValuesHolder.ofInt("alpha", 255, 0);
            animator.setValues(p1, p2, p3, p4, p5, p7, p6);

        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public synchronized void onAnimationUpdate(ValueAnimator animation) {
                // Entering moves each field from start toward end and exiting from end toward
                // start, as from + (to - from) * fraction. Example: startScale 1.0 and endScale
                // 5.4 at fraction 0.5 give 3.2 when entering.
                if (mode == 1) {

                    transformInfo.currentScale = transformInfo.startScale + ((transformInfo.endScale - transformInfo.startScale) * animation.getAnimatedFraction());

                    transformInfo.currentRect.left = transformInfo.startRect.left + ((transformInfo.endRect.left - transformInfo.startRect.left) * animation.getAnimatedFraction());
                    transformInfo.currentRect.top = transformInfo.startRect.top + ((transformInfo.endRect.top - transformInfo.startRect.top) * animation.getAnimatedFraction());
                    transformInfo.currentRect.width = transformInfo.startRect.width + ((transformInfo.endRect.width - transformInfo.startRect.width) * animation.getAnimatedFraction());
                    transformInfo.currentRect.height = transformInfo.startRect.height + ((transformInfo.endRect.height - transformInfo.startRect.height) * animation.getAnimatedFraction());
                    transformInfo.currentRect.changeHeight = transformInfo.startRect.changeHeight + ((transformInfo.endRect.changeHeight - transformInfo.startRect.changeHeight) * animation.getAnimatedFraction());

                } else {
                    transformInfo.currentScale = transformInfo.endScale + ((transformInfo.startScale - transformInfo.endScale) * animation.getAnimatedFraction());

                    transformInfo.currentRect.left = transformInfo.endRect.left + ((transformInfo.startRect.left - transformInfo.endRect.left) * animation.getAnimatedFraction());
                    transformInfo.currentRect.top = transformInfo.endRect.top + ((transformInfo.startRect.top - transformInfo.endRect.top) * animation.getAnimatedFraction());
                    transformInfo.currentRect.width = transformInfo.endRect.width + ((transformInfo.startRect.width - transformInfo.endRect.width) * animation.getAnimatedFraction());
                    transformInfo.currentRect.height = transformInfo.endRect.height + ((transformInfo.startRect.height - transformInfo.endRect.height) * animation.getAnimatedFraction());
                    transformInfo.currentRect.changeHeight = transformInfo.endRect.changeHeight + ((transformInfo.startRect.changeHeight - transformInfo.endRect.changeHeight) * animation.getAnimatedFraction());
                }
                Logger.log("dd", "CUR-" + animation.getAnimatedFraction() + "  " + transformInfo.startScale);
                // Alpha rises from 0 to 255 when entering and falls from 255 to 0 when exiting,
                // fading the black backdrop with the motion.
                backgroundAlpha = (Integer) animation.getAnimatedValue("alpha");

                // Redraws this view and then the activity's decor view; the next statement casts
                // the context to Activity, so this view must be created with an Activity context
                // or the cast throws.
                invalidate();

                ((Activity) getContext()).getWindow().getDecorView().invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After entering, mode 0 hands drawing back to the normal ImageView path; after
                // exiting the mode stays, so the view keeps drawing the last frame at the start
                // rectangle with a transparent backdrop.
                if (mode == 1) {
                    transformMode = 0;
                }
                if (transformListener != null) {
                    transformListener.onTransform(mode);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * 设置缩略图在本View中的位置与大小（进入动画的起点、退出动画的终点）
     */
    public void setOriginalInfo(int width, int height, int x, int y, int changeHeight) {
        targetWidth = width;
        targetHeight = height;
        targetX = x;
        targetY = y;
        this.changeHeight = changeHeight;
        if (transformInfo != null) {
            transformInfo.dirty = true;
        }
    }

    public void setOriginalInfo(int width, int height, int x, int y) {
        setOriginalInfo(width, height, x, y, 0);
    }

    /** 从缩略图放大到全屏 */
    public void transformIn() {
        startTransform(1);
    }

    /** 从全屏缩回缩略图 */
    public void transformOut() {
        startTransform(2);
    }

    private void startTransform(int mode) {
        transformMode = mode;
        transforming = true;
        invalidate();
    }

    public void setOnTransformListener(OnTransformListener listener) {
        this.transformListener = listener;
    }

    public static interface OnTransformListener {
        /**
         * 过渡动画监听器：进入或退出动画完成监听器
         *
         * @param mode 1 为进入动画, 其他为退出动画, 99 为首次绘制后的延迟回调
         */
        public void onTransform(int mode);
    }

    /**
     * Float rectangle plus clip offset; clone gives a field-by-field copy so currentRect can be
     * animated without changing startRect or endRect.
     */
    private class ImageRect implements Cloneable {
        float left, top, width, height;
        float changeHeight;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[left:").append(left).append(" top:").append(top).append(" width:").append(width)
                    .append(" height:").append(height).append(" changeHeight:").append(changeHeight)
                    .append("]");
            return sb.toString();
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Holds both ends of the transition and the current frame; dirty forces computeTransform to
     * rebuild after the drawable changes.
     */
    private class TransformInfo {
        float startScale;
        float endScale;
        float currentScale;
        ImageRect startRect;
        ImageRect endRect;
        ImageRect currentRect;
        boolean dirty;

        /**
         * Copies rather than aliases startRect, since the animator writes into currentRect on
         * every frame; applyEnd does the same with endRect.
         */
        void applyStart() {
            currentScale = startScale;
            try {
                currentRect = (ImageRect) startRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        void applyEnd() {
            currentScale = endScale;
            try {
                currentRect = (ImageRect) endRect.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
