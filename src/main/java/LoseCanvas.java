/*
 * Shows the defeat image and, on a select key, restarts the level whose static lost flag is set,
 * clearing that flag first.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoseCanvas extends Canvas{
	StreetFighter game;
	Image loseImage = null;

	public LoseCanvas(Display display, StreetFighter midlet) {
		game = midlet;
	}

	/**
	 * The image is dropped while hidden and reloaded by showNotify on the next show.
	 */
	protected void hideNotify() {
		super.hideNotify();
		loseImage = null;
		System.gc();
	}

	protected void showNotify() {
		super.showNotify();
		try {
			if (loseImage == null) {
				loseImage = Image.createImage("/You-loose.png");
			}


		}
		catch (IOException ie) {
			ie.printStackTrace();
		}

	}

	protected void paint(Graphics g) {
		// Skips drawing when the load in showNotify failed.
		if (loseImage != null) {
		g.drawImage(loseImage, 0, 0, 0);
		}
	}
	
	public void keyPressed(int key) {
		System.out.println("pressed");

		// For select
		if (key == -6 || key == -5) {
			// Each level reports defeat through its static lost flag; resetting it to 0 before the
			// replay keeps the next loss detectable.
			if (Level1Canvas.lost == 1) {
				Level1Canvas.lost = 0;
				game.showLevel1Canvas();
			}
			
			if (Level2Canvas.lost == 1) {
				Level2Canvas.lost = 0;
				game.showLevel2Canvas();
			}
			if (Level3Canvas.lost == 1) {
				Level3Canvas.lost = 0;
				game.showLevel3Canvas();
			}
		}
	}
	
	}
