/*
 * Shows a full-screen splash image centered on the canvas. showNotify loads the image if needed
 * and schedules a GameTimerTask on a new Timer to run after 1000 ms. finishSplash cancels that
 * timer and opens the menu. hideNotify cancels the timer and drops the image.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas {
	boolean splashVisible;
	StreetFighter game;
	Timer splashTimer;
	Image splashImage = null;

	public SplashCanvas(Display display, StreetFighter game) {
		this.game = game;
		this.setFullScreenMode(true);
	}

	protected void hideNotify() {
		super.hideNotify();
		this.splashVisible = false;
		// The timer is only created in showNotify, so this relies on the canvas having been shown
		// first.
		this.splashTimer.cancel();
		this.splashImage = null;
		System.gc();
	}

	protected void showNotify() {
		super.showNotify();
		this.splashVisible = true;

		try {
			if (this.splashImage == null) {
				this.splashImage = Image.createImage("/splash.jpg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A new Timer is made on every show. finishSplash or hideNotify cancels it, which also ends
		// its thread.
		this.splashTimer = new Timer();
		this.splashTimer.schedule(new GameTimerTask(this), 1000L);
	}

	protected void paint(Graphics graphics) {
		if (this.splashVisible && this.splashImage != null) {
			graphics.drawImage(this.splashImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	protected void finishSplash() {
		this.splashTimer.cancel();
		this.game.showMenuCanvas();
	}
}
