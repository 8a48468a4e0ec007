/*
 * Renders the loading screen on its own thread at roughly ten frames a second until isRun is
 * cleared. Each frame locks the holder's canvas under the holder's monitor and may scale it from
 * the 800x480 logical space. It then asks ProgressView for the name image, bar background, bar
 * fill, two centered text lines and, during the first three seconds, a full-screen logo on top. A
 * locked canvas is always posted in finally.
 */
package cn.kk.xyj.vc;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {

	private SurfaceHolder holder;
	private ProgressView view;
	public boolean isRun;
	
    private static final DrawFilter zoomFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

	public DrawThread(ProgressView view, SurfaceHolder holder) {
		super();
		this.view = view;
		this.holder = holder;
		isRun = true;
	}

	@Override
	public void run() {
		// Taken once when the thread starts, so the three-second logo window counts from thread
		// start, not from each frame.
		long startTime = System.currentTimeMillis();
		while (isRun) {
			Canvas c = null;
			try {
				synchronized (holder) {
					c = holder.lockCanvas();

					if(Constants.scaled) {
			            c.setDrawFilter(zoomFilter);
						c.scale(Constants.scaleWidth, Constants.scaleHeight);
						c.save();
					}
					
					c.drawColor(Color.BLACK);
					view.drawGameName(c);
		            view.drawBg(c);
					view.drawFront(c);
					Paint paint = new Paint();
					paint.setColor(Color.WHITE);
					paint.setTextSize(20f);
					paint.setAntiAlias(true);
					Rect bounds = new Rect();
					paint.getTextBounds(view.tips, 0, view.tips.length(), bounds);
					// Centers the text on the 800-wide logical screen: a 200-pixel-wide string
					// starts at 400 - 100 = 300.
					int tipX = Constants.SCREEN_WIDTH/2-(bounds.right-bounds.left)/2;
					c.drawText(view.tips, tipX, (float) 360f, paint);
					paint.getTextBounds(view.tipString, 0, view.tipString.length(), bounds);
					tipX = Constants.SCREEN_WIDTH/2-(bounds.right-bounds.left)/2;
					c.drawText(view.tipString, tipX, (float) 400f, paint);
					
			        long showInterval = 3000;
			        // Drawn last so that, while shown, the logo's full-canvas fill hides
			        // everything drawn before it.
			        if(System.currentTimeMillis()<startTime+showInterval) {
			        	view.drawGameLogo(c);
			        }
					if(Constants.scaled) {
						c.restore();
					}
					// Sleeping while still holding the lock and before posting keeps each frame
					// about 100 ms, which sets the frame rate and delays the next check of isRun.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// A null canvas from lockCanvas fails on its first use and lands here; the loop
				// then simply tries again.
				e.printStackTrace();
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}

}
