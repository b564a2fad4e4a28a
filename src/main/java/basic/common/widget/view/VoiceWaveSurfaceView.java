/*
 * Renders another view onto a transparent surface placed above the window, redrawing it on a
 * background thread at roughly 60 frames per second. surfaceCreated starts the thread and
 * surfaceDestroyed clears running so the loop exits. drawFrame locks the canvas, clears it, draws
 * targetView shifted up by 2 px and posts the result. While drawing is false the loop polls every
 * 100 ms without drawing.
 */
package basic.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import basic.common.util.DisplayUtil;

/**
 * 自定义画布
 *
 */
public class VoiceWaveSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable {
	private SurfaceHolder holder;
	private Canvas canvas;
	private volatile boolean running;
	private View targetView;
	private volatile boolean drawing = true;
	private Thread thread;
	public VoiceWaveSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public VoiceWaveSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public VoiceWaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}
	
	private void init(Context context) {
		holder = this.getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);

		holder.setFormat(PixelFormat.TRANSLUCENT);
	}
	
	private void drawFrame(){
		try {
			canvas = holder.lockCanvas();
			//清空画布后把目标控件绘制到画布上
			if(targetView != null && canvas !=null){
				canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
				// A target that has not been laid out gets a 300 by 50 dp layout so it has a size
				// to draw at.
				if(targetView.getWidth() == 0){
					targetView.layout(0, 0, DisplayUtil.dip2px(getContext()
							, 300f), DisplayUtil.dip2px(getContext(), 50f));
				}
				//操作位置(保持当前画布状态，将画布移动一个位置)
				canvas.save();
				canvas.translate(0, -2);
				targetView.draw(canvas);
				canvas.restore();//重置位置状态
			}
		} catch (Exception e) {
			e.printStackTrace();
			//语音状态条透明
			try {
				canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
			} catch (Exception e1) {
				
			}
		}finally {
			// The finally block posts every canvas that was locked. Clearing it first when stopped
			// or paused keeps a stale frame from staying on screen.
			if(canvas != null){
				try {
					if(!running || !drawing){//清除画布
						canvas.drawColor(Color.TRANSPARENT,Mode.CLEAR);
					}	
				} catch (Exception e2) {
					
				}
				holder.unlockCanvasAndPost(canvas);//解锁画布并提交
			}
		}
	}
	
	@Override
	public void run(){
		// Integer division makes this 16 ms. A frame that took 5 ms sleeps 11 ms, and one that
		// took 16 ms or more starts the next frame at once.
		long frameTime = 1000/60;
		long start;
		long overTime;
		long waitTime;
		while(running){
			// Every exception, including interrupts, is swallowed, so the loop ends only when
			// running becomes false.
			try {
				if(!drawing){
					Thread.sleep(100);
					continue;
				}
				start = System.nanoTime();
				drawFrame();
				overTime = (System.nanoTime() - start) / 1000000;
				waitTime = frameTime-overTime;
				if (waitTime > 0){
					Thread.sleep(frameTime-overTime);//约60帧的频率，达到语音动画的效果
	            }
			} catch (Exception e) {
			}
		}
	}

	public void startRender(){
		drawing = true;
	}

	public void stopRender(){
		drawing = false;
	}

	public void show(){
		setVisibility(VISIBLE);
	}

	public void hide(){
		setVisibility(GONE);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
        // If the previous thread is still alive when the surface is recreated, it keeps going
        // because running is set true again.
        if(thread==null|| !thread.isAlive()){//线程不存在或已结束时才新建
        	thread = new Thread(this);
        	thread.start();
        }
        
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


}
