/*
 * Runs the fighter-selection screen. showNotify loads the background, button and slot images and
 * four animated fighter sprites, then starts a thread whose loop steps the animations and
 * repaints. hideNotify clears running and thread and drops every image, which ends that loop. Key
 * presses move one visible highlight among four slots. A confirm key sets the matching static flag
 * on CharacterChoice and asks the game to open the level select. paint relies on showNotify having
 * loaded every image and sprite it draws.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CharacterSelectCanvas extends Canvas implements Runnable {
	StreetFighter game;
	Thread thread;
	CharacterChoice selection;
	Image backgroundImage = null;
	Image blueDeselImage = null;
	Image redDeselImage = null;
	Image yellowDeselImage = null;
	Image greenDeselImage = null;
	Image okImage = null;
	Image exitImage = null;

	Sprite char1Sprite = null;
	Sprite char2Sprite = null;
	Sprite char3Sprite = null;
	Sprite char4Sprite = null;

	/**
	 * Highlight sprites over the four slots, one per slot. Only slot 0 starts visible, and the key
	 * handling keeps one shown at a time; paint draws each over its deselected image.
	 */
	private Sprite selectorSprites[] = new Sprite[4];

	int frameCount = 0;
	/**
	 * Grows without bound on right presses, but every use reduces it with % 4, so 5 picks slot 1.
	 */
	int selectedIndex = 0;
	/**
	 * volatile so the animation thread sees the false set by hideNotify.
	 */
	volatile boolean running = false;

	public CharacterSelectCanvas(Display display, StreetFighter midlet) {
		game = midlet;
		selection = new CharacterChoice();
	}

	protected void hideNotify() {
		super.hideNotify();
		// Clearing running and thread stops the loop in run, and nulling the images lets the
		// collector reclaim them while another screen shows.
		running = false;
		thread = null;
		backgroundImage = null;
		blueDeselImage = null;
		redDeselImage = null;
		yellowDeselImage = null;
		greenDeselImage = null;
		char1Sprite = null;
		char2Sprite = null;
		char3Sprite = null;
		char4Sprite = null;
		okImage = null;
		exitImage = null;

		for (int i = 0; i < 4; i++) {
			selectorSprites[i] = null;
		}

		System.gc();
	}

	protected void showNotify() {
		super.showNotify();
		running = true;
		selectedIndex = 0;
		try {
			// Each null check reloads what hideNotify dropped, so a shown-again canvas rebuilds
			// all sprites with only slot 0 highlighted, matching selectedIndex reset to 0.
			if (backgroundImage == null) {
				backgroundImage = Image.createImage("/bg4.jpg");
			}
			if (okImage == null) {
				okImage = Image.createImage("/ok.png");
			}

			exitImage = Image.createImage("/exit_btn.png");

			if (redDeselImage == null) {
				redDeselImage = Image.createImage("/Reddesel.png");
			}

			if (blueDeselImage == null) {
				blueDeselImage = Image.createImage("/Bluedesel.png");
			}

			if (greenDeselImage == null) {
				greenDeselImage = Image.createImage("/Greendesel.png");
			}

			if (yellowDeselImage == null) {
				yellowDeselImage = Image.createImage("/Yellowdesel.png");
			}

			if (char1Sprite == null) {
				// The strip is cut into 40 by 102 pixel frames, which nextFrame in run steps
				// through.
				char1Sprite = new Sprite(
						Image.createImage("/char1/cgirlwalk.png"), 40, 102);
			}
			if (char2Sprite == null) {
				char2Sprite = new Sprite(
						Image.createImage("/char2/cgirlwalk.png"), 60, 102);
			}
			if (char3Sprite == null) {
				char3Sprite = new Sprite(
						Image.createImage("/char3/walk.png"), 40, 102);
			}
			if (char4Sprite == null) {
				char4Sprite = new Sprite(Image.createImage("/char4/cwalk.png"),
						60, 102);
			}

			// For first selector
			if (selectorSprites[0] == null) {
				selectorSprites[0] = new Sprite(Image.createImage("/Redsel.png"));
				selectorSprites[0].setPosition(15, 180);
				selectorSprites[0].setVisible(true);
			}

			// For 2nd selector
			if (selectorSprites[1] == null) {
				selectorSprites[1] = new Sprite(Image.createImage("/Bluesel.png"));
				selectorSprites[1].setPosition(90, 180);
				selectorSprites[1].setVisible(false);
			}

			// For 3rd selector
			if (selectorSprites[2] == null) {
				selectorSprites[2] = new Sprite(Image.createImage("/Greensel.png"));
				selectorSprites[2].setPosition(165, 180);
				selectorSprites[2].setVisible(false);
			}

			// For 4th selector
			if (selectorSprites[3] == null) {
				selectorSprites[3] = new Sprite(Image.createImage("/Yellowsel.png"));
				selectorSprites[3].setPosition(238, 180);
				selectorSprites[3].setVisible(false);
			}
		}

		catch (IOException ie) {
			ie.printStackTrace();
		}
		thread = new Thread(this);
		thread.start();
	}

	protected void paint(Graphics g) {
		g.drawImage(backgroundImage, 0, 0, 0);
		g.drawImage(okImage, 0, 215, 0);
		g.drawImage(exitImage, 292, 210, 0);
		g.drawImage(redDeselImage, 15, 180, 0);
		g.drawImage(blueDeselImage, 90, 180, 0);
		g.drawImage(greenDeselImage, 165, 180, 0);
		g.drawImage(yellowDeselImage, 238, 180, 0);
		for (int i = 0; i < 4; i++) {
			selectorSprites[i].paint(g);
		}

		// Positions are set on every paint, so the sprites need no placement when loaded.
		char1Sprite.setPosition(25, 70);
		char1Sprite.paint(g);
		char2Sprite.setPosition(100, 70);
		char2Sprite.paint(g);
		char3Sprite.setPosition(175, 70);
		char3Sprite.paint(g);
		char4Sprite.setPosition(248, 70);
		char4Sprite.paint(g);

	}

	public void keyPressed(int key) {
		System.out.println("pressed");

		// Move selection right
		if (key == -4 || key == 104) {
			selectedIndex++;
			// Example: from 3 the index becomes 4, hiding slot 3 and showing slot 4 % 4 = 0, so
			// the highlight wraps to the first fighter.
			selectorSprites[(selectedIndex - 1) % 4].setVisible(false);
			selectorSprites[selectedIndex % 4].setVisible(true);
			repaint();
		}
		// Move selection left, wrapping to the last selector
		if (key == -3 || key == 102) {
			selectedIndex--;
			if (selectedIndex == -1) {
				selectedIndex = 3;
			}
			// Example: from 0 the index goes to -1 and is set to 3, then slot (3 + 1) % 4 = 0 is
			// hidden and slot 3 shown.
			selectorSprites[(selectedIndex + 1) % 4].setVisible(false);
			selectorSprites[selectedIndex % 4].setVisible(true);

			repaint();
		}
		if (key == -6 || key == -5 || key == 109) {
			// A fighter chosen on an earlier visit is cleared. Exactly one branch matches, so one
			// flag is set and the level select opens once.
			CharacterChoice.character1 = CharacterChoice.character2 = CharacterChoice.character3 = CharacterChoice.character4 = false;
			if (selectedIndex % 4 == 0) {
				CharacterChoice.character1 = true;
				game.showLevelSelectCanvas();
			}
			if (selectedIndex % 4 == 1) {
				CharacterChoice.character2 = true;
				game.showLevelSelectCanvas();
			}
			if (selectedIndex % 4 == 2) {
				CharacterChoice.character3 = true;
				game.showLevelSelectCanvas();
			}
			if (selectedIndex % 4 == 3) {
				CharacterChoice.character4 = true;
				game.showLevelSelectCanvas();
			}
		}
		repaint();
		// Leaves for the menu without touching the fighter flags.
		if (key == -7) {
			game.showMenuCanvas();
		}

	}

	public void run() {
		// A thread from an earlier show ends too, once showNotify has replaced thread.
		while (running && Thread.currentThread() == thread) {
			// Frames advance on every fifth pass, so with the 10 ms sleep roughly every 50 ms plus
			// drawing time, while repaint runs each pass.
			if ((frameCount % 5) == 0) {
				char1Sprite.nextFrame();
				char2Sprite.nextFrame();
				char3Sprite.nextFrame();
				char4Sprite.nextFrame();

			}
			frameCount++;
			repaint();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
