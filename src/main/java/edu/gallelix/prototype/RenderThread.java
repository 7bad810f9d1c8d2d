package edu.gallelix.prototype;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {

	private volatile Thread runner; // the frame loop
	private final int frameTime = 30; // pause between frames in milliseconds

	// Link to the game panel and its surface
	private GamePanel _panel;
	private SurfaceHolder _holder;

	/**
	 * This constructor accepts a reference to the panel it draws
	 * @param panel
	 */
	public RenderThread (GamePanel panel) {
		_panel = panel;
		_holder = panel.getHolder();
	}

	public synchronized void startThread() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public synchronized void stopThread() {
		if (runner != null) {
			// Clear runner before interrupting, so the woken thread fails the loop check instead
			// of drawing another frame.
			Thread moribund = runner;
			runner = null;
			moribund.interrupt();
		}
	}

	/**
	 * Each frame moves the graphics and, when the surface gives a canvas, draws them. Both run
	 * under the holder's lock, which touch handling and spawning share.
	 */
	@Override
	public void run() {
		while (Thread.currentThread() == runner) {
			Canvas canvas = null;
			try {
				canvas = _holder.lockCanvas();
				synchronized (_holder) {
					_panel.updatePhysics();
					if (canvas != null) {
						_panel.onDraw(canvas);
					}
				}
			} catch (Exception e) {
				// A frame that fails, as when the caches are cleared on exit, ends the loop.
				stopThread();
			} finally {
				if (canvas != null) {
					_holder.unlockCanvasAndPost(canvas);
				}
			}

			try {
				sleep(frameTime);
			} catch (InterruptedException e) {
				// stopThread interrupts the pause; the loop check ends the thread
			}
		}
	}
}
