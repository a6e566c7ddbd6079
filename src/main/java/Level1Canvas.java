/*
 * Runs one timed fight between the player and a computer-controlled enemy on a full canvas.
 * showNotify loads the backdrops, hearts and the sprites for the selected character and its
 * mirrored opponent, then starts or wakes a worker thread. While running is true, run() calls
 * repaint, updateGame and countdown on each pass of its loop. Key handlers set action and movement
 * flags that updateGame times out and paint reads to choose which pose to draw. Health, positions
 * and flags are plain fields shared by the key handlers, the worker thread and paint. hideNotify
 * stops the loop and the sounds and drops every image and sprite.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Level1Canvas extends Canvas implements Runnable {
	/**
	 * Supplies the enemy's defend and punch rolls in updateGame.
	 */
	RandomHelper random;
	/**
	 * The worker running run(); the loop goes on only while this field still refers to the current
	 * thread, so setting it to null ends the loop after its current pass.
	 */
	Thread thread;
	StreetFighter game;
	Image backdropOne;
	Image backdropTwo;
	Image backdropThree;
	Image youWinImage = null;
	Image enemyHeart = null;
	Image playerHeart = null;
	Image exitButton = null;
	/**
	 * Each triple holds a loaded enemy sheet and its two transformed copies; hideNotify sets all
	 * of them to null.
	 */
	Image walkRotated = null;
	Image walkMirrored = null;
	Image walkSource = null;
	Image punchRotated = null;
	Image punchMirrored = null;
	Image punchSource = null;
	Image hitRotated = null;
	Image hitMirrored = null;
	Image hitSource = null;
	Image defenceRotated = null;
	Image defenceMirrored = null;
	Image defenceSource = null;
	Image spareImageOne = null;
	Image spareImageTwo = null;
	Image spareImageThree = null;
	Image spareImageFour = null;
	Image spareImageFive = null;
	/**
	 * Player poses, one per action; paint draws at most one of them per frame, chosen from the
	 * action flags.
	 */
	Sprite playerWalk = null;
	Sprite playerPunch = null;
	Sprite playerLeftPunch = null;
	Sprite playerUppercut = null;
	Sprite playerDefence = null;
	Sprite playerHit = null;
	Sprite enemyHit = null;
	Sprite enemyPunch = null;
	Sprite enemyWalk = null;
	Sprite enemyDefence = null;
	/**
	 * Gates the work in run(); while false, the loop only waits and sleeps.
	 */
	boolean running;
	boolean playerPunching;
	boolean playerUppercutting;
	boolean enemyPunching;
	boolean enemyHitted;
	boolean playerMovingLeft;
	boolean enemyMovingLeft;
	boolean playerMovingRight;
	boolean enemyMovingRight;
	boolean playerHitted;
	boolean enemyDefending;
	/**
	 * Latches true once playerHealth reaches zero; nothing in this class clears it.
	 */
	boolean playerLost;
	/**
	 * Set by paint once the win image has been drawn; it enables the confirm keys in keyPressed.
	 */
	boolean winShown;
	boolean playerLeftPunching;
	boolean playerDefending;
	boolean rightPunchNext;
	/**
	 * Latches true once enemyHealth reaches zero; it stops the clock and makes paint skip the
	 * hearts, bars and sprites.
	 */
	boolean playerWon;
	boolean showBackdropOne;
	boolean showBackdropTwo;
	boolean showBackdropThree;
	/**
	 * Set to 1 just before the lose screen is shown, when the fight ends by a loss or a timeout.
	 */
	public static int lost = 0;
	int spareCounterN = 0;
	int spareCounterO = 0;
	/**
	 * Left edge of the player pose; one-pixel steps in updateGame keep it between 9 and 221 when
	 * it starts at 130.
	 */
	int playerX = 130;
	int playerY = 100;
	/**
	 * Starts 50 pixels to the right of the player; updateGame walks it toward the player until it
	 * is 29 pixels ahead.
	 */
	int enemyX = 180;
	int enemyY = 100;
	/**
	 * Loop passes counted by countdown since the last shown second.
	 */
	int frameTicks = 0;
	/**
	 * Counts every updateGame call; the fight logic runs only when it is a multiple of 5.
	 */
	int frameCount = 0;
	int spareCounterV = 0;
	/**
	 * Shared by the right and the left punch, which keyPressed never lets run at the same time.
	 */
	int playerPunchFrames = 0;
	/**
	 * Each health value is also a bar width in pixels, so 100 fills the 100-pixel bar.
	 */
	int playerHealth = 100;
	int enemyHealth = 100;
	/**
	 * Player hits landed since the enemy last landed one; reaching 3 pushes the enemy back.
	 */
	int enemyHitCount = 0;
	int secondsLeft = 75;
	/**
	 * Shared step counter for the enemy's defence and punch.
	 */
	int enemyFrames = 0;
	int enemyPunchRoll;
	int playerUppercutFrames = 0;
	int enemyHitFrames = 0;
	int playerHitFrames = 0;
	int spareCounterG = 0;
	int enemyDefendRoll = 0;
	int playerDefenceFrames = 0;
	CharacterChoice characterSelection;
	GameSettings settings;
	/**
	 * Grows by 100 on each loop pass whatever the real time, and picks which backdrop is drawn.
	 */
	int elapsedMillis = 0;

	/**
	 * The display argument is not kept; character choice is read from static CharacterChoice
	 * flags.
	 */
	public Level1Canvas(Display display, StreetFighter game) {
		this.game = game;
		this.random = new RandomHelper();
		this.characterSelection = new CharacterChoice();
		this.settings = new GameSettings();
	}

	/**
	 * Setting thread to null ends the run() loop, since it compares thread with the current
	 * thread. The image and sprite fields are all cleared, so a later showNotify must rebuild them
	 * before paint or updateGame use them.
	 */
	protected void hideNotify() {
		super.hideNotify();
		this.running = false;
		this.thread = null;
		this.game.stopAllSounds();
		this.game.stopSound(2);
		this.game.stopSound(3);
		this.game.stopSound(4);
		this.game.stopSound(5);
		this.game.stopSound(6);
		this.walkRotated = null;
		this.walkMirrored = null;
		this.walkSource = null;
		this.punchRotated = null;
		this.punchMirrored = null;
		this.punchSource = null;
		this.hitRotated = null;
		this.hitMirrored = null;
		this.hitSource = null;
		this.defenceRotated = null;
		this.defenceMirrored = null;
		this.defenceSource = null;
		this.backdropOne = null;
		this.backdropTwo = null;
		this.backdropThree = null;
		this.youWinImage = null;
		this.spareImageFive = null;
		this.enemyHeart = null;
		this.playerHeart = null;
		this.spareImageOne = null;
		this.spareImageTwo = null;
		this.spareImageThree = null;
		this.spareImageFour = null;
		this.enemyPunch = null;
		this.enemyWalk = null;
		this.enemyDefence = null;
		this.enemyHit = null;
		this.exitButton = null;
		this.playerWalk = null;
		this.playerPunch = null;
		this.playerLeftPunch = null;
		this.playerUppercut = null;
		this.playerDefence = null;
		this.playerHit = null;
		System.gc();
	}

	/**
	 * Images behind null checks load once per show; the sprites are rebuilt on every show for each
	 * set character flag, so with several flags set the last matching block (1 to 4) wins. A sheet
	 * whose size is not a multiple of the given frame size makes the Sprite constructor throw
	 * IllegalArgumentException, which this catch does not handle.
	 */
	protected void showNotify() {
		super.showNotify();
		this.running = true;
		try {
			if (this.backdropOne == null) {
				this.backdropOne = Image.createImage("/char1/1.jpg");
			}

			if (this.backdropTwo == null) {
				this.backdropTwo = Image.createImage("/char1/2.jpg");
			}

			if (this.backdropThree == null) {
				this.backdropThree = Image.createImage("/char1/3.jpg");
			}

			if (this.exitButton == null) {
				this.exitButton = Image.createImage("/exit_btn.png");
			}

			// The hearts are drawn at an offset of (15, 12) from each fighter and also serve as
			// pixel-level collision targets in updateGame.
			if (this.enemyHeart == null) {
				this.enemyHeart = Image.createImage("/heart.png");
			}

			if (this.playerHeart == null) {
				this.playerHeart = Image.createImage("/heart.png");
			}

			if (this.youWinImage == null) {
				this.youWinImage = Image.createImage("/You-Win.png");
			}

			// The enemy sprites are the next character's sheets, transformed to face the player
			if (CharacterChoice.character1) {
				this.playerWalk = new Sprite(Image.createImage("/char1/cgirlwalk.png"), 40, 102);
				this.playerHit = new Sprite(Image.createImage("/char1/csafeface.png"), 56, 102);
				this.playerPunch = new Sprite(Image.createImage("/char1/cgirlpunch.png"), 54, 102);
				this.playerLeftPunch = new Sprite(Image.createImage("/char1/cgirlleftp.png"), 54, 102);
				this.playerDefence = new Sprite(Image.createImage("/char1/cgirldefence.png"), 87, 102);
				this.playerUppercut = new Sprite(Image.createImage("/char1/cgirlhuk.png"), 87, 102);
				this.walkSource = Image.createImage("/char2/cgirlwalk.png");
				// TRANS_ROT180 rotates 180 degrees, and TRANS_MIRROR_ROT180 mirrors with a 180 degree
				// rotation. Applied in turn, the rotations cancel and leave a left-right mirror,
				// which also reverses the frame order along each row.
				this.walkRotated = Image.createImage(this.walkSource, 0, 0, this.walkSource.getWidth(), this.walkSource.getHeight(), Sprite.TRANS_ROT180);
				this.walkMirrored = Image.createImage(this.walkRotated, 0, 0, this.walkRotated.getWidth(), this.walkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyWalk = new Sprite(this.walkMirrored, 60, 102);
				this.punchSource = Image.createImage("/char2/cgirlpunch.png");
				this.punchRotated = Image.createImage(this.punchSource, 0, 0, this.punchSource.getWidth(), this.punchSource.getHeight(), Sprite.TRANS_ROT180);
				this.punchMirrored = Image.createImage(this.punchRotated, 0, 0, this.punchRotated.getWidth(), this.punchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyPunch = new Sprite(this.punchMirrored, 87, 102);
				this.hitSource = Image.createImage("/char2/cgirlhitted.png");
				this.hitRotated = Image.createImage(this.hitSource, 0, 0, this.hitSource.getWidth(), this.hitSource.getHeight(), Sprite.TRANS_ROT180);
				this.hitMirrored = Image.createImage(this.hitRotated, 0, 0, this.hitRotated.getWidth(), this.hitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyHit = new Sprite(this.hitMirrored, 87, 102);
				this.defenceSource = Image.createImage("/char2/cgirldefence.png");
				this.defenceRotated = Image.createImage(this.defenceSource, 0, 0, this.defenceSource.getWidth(), this.defenceSource.getHeight(), Sprite.TRANS_ROT180);
				this.defenceMirrored = Image.createImage(this.defenceRotated, 0, 0, this.defenceRotated.getWidth(), this.defenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyDefence = new Sprite(this.defenceMirrored, 87, 102);
			}

			if (CharacterChoice.character2) {
				this.playerWalk = new Sprite(Image.createImage("/char2/cgirlwalk.png"), 60, 102);
				this.playerHit = new Sprite(Image.createImage("/char2/cgirlhitted.png"), 87, 102);
				this.playerPunch = new Sprite(Image.createImage("/char2/cgirlpunch.png"), 87, 102);
				this.playerLeftPunch = new Sprite(Image.createImage("/char2/cgirlleftp.png"), 87, 102);
				this.playerDefence = new Sprite(Image.createImage("/char2/cgirldefence.png"), 87, 102);
				this.playerUppercut = new Sprite(Image.createImage("/char2/cgirlhuk.png"), 87, 102);
				this.walkSource = Image.createImage("/char3/walk.png");
				this.walkRotated = Image.createImage(this.walkSource, 0, 0, this.walkSource.getWidth(), this.walkSource.getHeight(), Sprite.TRANS_ROT180);
				this.walkMirrored = Image.createImage(this.walkRotated, 0, 0, this.walkRotated.getWidth(), this.walkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyWalk = new Sprite(this.walkMirrored, 40, 102);
				this.punchSource = Image.createImage("/char3/punch.png");
				this.punchRotated = Image.createImage(this.punchSource, 0, 0, this.punchSource.getWidth(), this.punchSource.getHeight(), Sprite.TRANS_ROT180);
				this.punchMirrored = Image.createImage(this.punchRotated, 0, 0, this.punchRotated.getWidth(), this.punchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyPunch = new Sprite(this.punchMirrored, 54, 102);
				this.hitSource = Image.createImage("/char3/facepunch.png");
				this.hitRotated = Image.createImage(this.hitSource, 0, 0, this.hitSource.getWidth(), this.hitSource.getHeight(), Sprite.TRANS_ROT180);
				this.hitMirrored = Image.createImage(this.hitRotated, 0, 0, this.hitRotated.getWidth(), this.hitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyHit = new Sprite(this.hitMirrored, 56, 102);
				this.defenceSource = Image.createImage("/char3/defence.png");
				this.defenceRotated = Image.createImage(this.defenceSource, 0, 0, this.defenceSource.getWidth(), this.defenceSource.getHeight(), Sprite.TRANS_ROT180);
				this.defenceMirrored = Image.createImage(this.defenceRotated, 0, 0, this.defenceRotated.getWidth(), this.defenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyDefence = new Sprite(this.defenceMirrored, 56, 102);
			}

			if (CharacterChoice.character3) {
				this.playerWalk = new Sprite(Image.createImage("/char3/walk.png"), 40, 102);
				this.playerHit = new Sprite(Image.createImage("/char3/facepunch.png"), 56, 102);
				this.playerPunch = new Sprite(Image.createImage("/char3/punch.png"), 54, 102);
				this.playerLeftPunch = new Sprite(Image.createImage("/char3/left-punch.png"), 54, 102);
				this.playerDefence = new Sprite(Image.createImage("/char3/defence.png"), 56, 102);
				this.playerUppercut = new Sprite(Image.createImage("/char3/hukpunch.png"), 56, 102);
				this.walkSource = Image.createImage("/char4/cwalk.png");
				this.walkRotated = Image.createImage(this.walkSource, 0, 0, this.walkSource.getWidth(), this.walkSource.getHeight(), Sprite.TRANS_ROT180);
				this.walkMirrored = Image.createImage(this.walkRotated, 0, 0, this.walkRotated.getWidth(), this.walkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyWalk = new Sprite(this.walkMirrored, 60, 102);
				this.punchSource = Image.createImage("/char4/cpunch.png");
				this.punchRotated = Image.createImage(this.punchSource, 0, 0, this.punchSource.getWidth(), this.punchSource.getHeight(), Sprite.TRANS_ROT180);
				this.punchMirrored = Image.createImage(this.punchRotated, 0, 0, this.punchRotated.getWidth(), this.punchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyPunch = new Sprite(this.punchMirrored, 87, 102);
				this.hitSource = Image.createImage("/char4/chitted.png");
				this.hitRotated = Image.createImage(this.hitSource, 0, 0, this.hitSource.getWidth(), this.hitSource.getHeight(), Sprite.TRANS_ROT180);
				this.hitMirrored = Image.createImage(this.hitRotated, 0, 0, this.hitRotated.getWidth(), this.hitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyHit = new Sprite(this.hitMirrored, 87, 102);
				this.defenceSource = Image.createImage("/char4/cdefense.png");
				this.defenceRotated = Image.createImage(this.defenceSource, 0, 0, this.defenceSource.getWidth(), this.defenceSource.getHeight(), Sprite.TRANS_ROT180);
				this.defenceMirrored = Image.createImage(this.defenceRotated, 0, 0, this.defenceRotated.getWidth(), this.defenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyDefence = new Sprite(this.defenceMirrored, 87, 102);
			}

			if (CharacterChoice.character4) {
				this.playerWalk = new Sprite(Image.createImage("/char4/cwalk.png"), 60, 102);
				this.playerHit = new Sprite(Image.createImage("/char4/chitted.png"), 87, 102);
				this.playerPunch = new Sprite(Image.createImage("/char4/cpunch.png"), 87, 102);
				this.playerLeftPunch = new Sprite(Image.createImage("/char4/cleftp.png"), 87, 102);
				this.playerDefence = new Sprite(Image.createImage("/char4/cdefense.png"), 87, 102);
				this.playerUppercut = new Sprite(Image.createImage("/char4/chuk.png"), 87, 102);
				this.walkSource = Image.createImage("/char1/cgirlwalk.png");
				this.walkRotated = Image.createImage(this.walkSource, 0, 0, this.walkSource.getWidth(), this.walkSource.getHeight(), Sprite.TRANS_ROT180);
				this.walkMirrored = Image.createImage(this.walkRotated, 0, 0, this.walkRotated.getWidth(), this.walkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyWalk = new Sprite(this.walkMirrored, 40, 102);
				this.punchSource = Image.createImage("/char1/cgirlpunch.png");
				this.punchRotated = Image.createImage(this.punchSource, 0, 0, this.punchSource.getWidth(), this.punchSource.getHeight(), Sprite.TRANS_ROT180);
				this.punchMirrored = Image.createImage(this.punchRotated, 0, 0, this.punchRotated.getWidth(), this.punchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyPunch = new Sprite(this.punchMirrored, 54, 102);
				this.hitSource = Image.createImage("/char1/csafeface.png");
				this.hitRotated = Image.createImage(this.hitSource, 0, 0, this.hitSource.getWidth(), this.hitSource.getHeight(), Sprite.TRANS_ROT180);
				this.hitMirrored = Image.createImage(this.hitRotated, 0, 0, this.hitRotated.getWidth(), this.hitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyHit = new Sprite(this.hitMirrored, 56, 102);
				this.defenceSource = Image.createImage("/char1/cgirldefence.png");
				this.defenceRotated = Image.createImage(this.defenceSource, 0, 0, this.defenceSource.getWidth(), this.defenceSource.getHeight(), Sprite.TRANS_ROT180);
				this.defenceMirrored = Image.createImage(this.defenceRotated, 0, 0, this.defenceRotated.getWidth(), this.defenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
				this.enemyDefence = new Sprite(this.defenceMirrored, 87, 102);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// After hideNotify the thread is null, so each new show starts a fresh worker; the notify
		// only wakes an existing worker out of its 10 ms wait early.
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		} else {
			synchronized (this) {
				this.notify();
			}
		}

		// Each show starts with the right punch next.
		this.rightPunchNext = true;
	}

	/**
	 * Draws in layers: a backdrop if one is flagged, the exit button, the hearts and HUD, one
	 * player pose, one enemy pose, and finally the win image over everything.
	 */
	protected void paint(Graphics g) {
		int width = getWidth();
		int height = getHeight();
		// Each backdrop flag is one-shot: updateGame sets it and paint clears it after drawing.
		if (this.showBackdropOne) {
			g.drawImage(this.backdropOne, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.showBackdropOne = false;
		}

		if (this.showBackdropTwo) {
			g.drawImage(this.backdropTwo, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.showBackdropTwo = false;
		}

		if (this.showBackdropThree) {
			g.drawImage(this.backdropThree, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
			this.showBackdropThree = false;
		}

		// Drawn at a fixed spot that does not follow the width and height read above.
		g.drawImage(this.exitButton, 292, 215, 0);
		if (!this.playerWon) {
			g.drawImage(this.enemyHeart, this.enemyX + 15, this.enemyY + 12, 0);
		}

		if (!this.playerWon) {
			g.drawImage(this.playerHeart, this.playerX + 15, this.playerY + 12, 0);
		}

		if (!this.playerWon) {
			// Health bars and the remaining time
			g.setColor(255, 255, 255);
			g.fillRect(5, 10, 100, 10);
			g.setColor(255, 0, 0);
			// Health is the width in pixels, so at 40 health the red spans x 5 to 44 over the
			// white 100-pixel base.
			g.fillRect(5, 10, this.playerHealth, 10);
			g.setColor(255, 255, 255);
			g.fillRect(210, 10, 100, 10);
			g.setColor(255, 0, 0);
			g.fillRect(210, 10, this.enemyHealth, 10);
			// A new mutable image is made on every paint. It starts white and drawString uses the
			// default black.
			Image timerImage = Image.createImage(80, 20);
			Graphics gfx = timerImage.getGraphics();
			gfx.drawString(" Time:- " + this.secondsLeft, 0, 0, Graphics.TOP | Graphics.LEFT);
			// The region is copied unchanged, with its top-left at (118, 5).
			g.drawRegion(timerImage, 0, 0, 80, 20, Sprite.TRANS_NONE, 118, 5, 0);
		}

		// The walk pose is drawn only when no action flag is set. Each branch below needs its own
		// flag and rules out the others, so at most one pose is drawn, and none at all if
		// defending and a punch flag are both set.
		if (!this.playerDefending && !this.playerPunching && !this.playerWon && !this.playerUppercutting && !this.playerLeftPunching && !this.playerHitted) {
			this.playerUppercut.setVisible(false);
			this.playerHit.setVisible(false);
			this.playerLeftPunch.setVisible(false);
			this.playerPunch.setVisible(false);
			this.playerWalk.setVisible(true);
			this.playerWalk.setPosition(this.playerX, this.playerY);
			this.playerWalk.paint(g);
		}

		if (this.playerDefending && !this.playerLeftPunching && !this.playerWon && !this.playerPunching && !this.playerUppercutting && !this.playerHitted) {
			this.playerWalk.setVisible(false);
			this.playerLeftPunch.setVisible(false);
			this.playerPunch.setVisible(false);
			this.playerUppercut.setVisible(false);
			this.playerDefence.setVisible(true);
			this.playerDefence.setPosition(this.playerX, this.playerY);
			this.playerDefence.paint(g);
		}

		if (!this.playerDefending && this.playerPunching && !this.playerWon && !this.playerUppercutting && !this.playerHitted && !this.playerLeftPunching) {
			this.playerLeftPunch.setVisible(false);
			this.playerWalk.setVisible(false);
			this.playerHit.setVisible(false);
			this.playerPunch.setVisible(true);
			// Punch poses are drawn 10 pixels right and 2 up from the player position.
			this.playerPunch.setPosition(this.playerX + 10, this.playerY - 2);
			this.playerPunch.paint(g);
		}

		if (!this.playerDefending && this.playerLeftPunching && !this.playerWon && !this.playerUppercutting && !this.playerHitted && !this.playerPunching) {
			this.playerWalk.setVisible(false);
			this.playerHit.setVisible(false);
			this.playerPunch.setVisible(false);
			this.playerUppercut.setVisible(false);
			this.playerLeftPunch.setVisible(true);
			this.playerLeftPunch.setPosition(this.playerX + 10, this.playerY - 2);
			this.playerLeftPunch.paint(g);
		}

		if (!this.playerDefending && this.playerUppercutting && !this.playerWon && !this.playerPunching && !this.playerHitted && !this.playerLeftPunching) {
			this.playerPunch.setVisible(false);
			this.playerLeftPunch.setVisible(false);
			this.playerWalk.setVisible(false);
			this.playerUppercut.setVisible(true);
			this.playerUppercut.setPosition(this.playerX, this.playerY);
			this.playerUppercut.paint(g);
		}

		// This branch checks only defending and won, so a hit shows even while a punch or uppercut
		// flag is set.
		if (!this.playerDefending && this.playerHitted && !this.playerWon) {
			this.playerUppercut.setVisible(false);
			this.playerLeftPunch.setVisible(false);
			this.playerWalk.setVisible(false);
			this.playerPunch.setVisible(false);
			this.playerHit.setVisible(true);
			this.playerHit.setPosition(this.playerX, this.playerY);
			this.playerHit.paint(g);
		}

		// The enemy branches exclude each other the same way, so at most one enemy pose is drawn.
		if (!this.enemyDefending && !this.playerWon && !this.enemyPunching && !this.enemyHitted) {
			this.enemyPunch.setVisible(false);
			this.enemyWalk.setVisible(true);
			this.enemyWalk.setPosition(this.enemyX, this.enemyY);
			this.enemyWalk.paint(g);
		}

		if (!this.enemyDefending && this.enemyPunching && !this.playerWon && !this.enemyHitted) {
			this.enemyWalk.setVisible(false);
			this.enemyPunch.setVisible(true);
			// The punch frame is shifted 35 pixels left and 5 up, toward the player.
			this.enemyPunch.setPosition(this.enemyX - 35, this.enemyY - 5);
			this.enemyPunch.paint(g);
		}

		if (!this.enemyDefending && this.enemyHitted && !this.playerWon) {
			// Showing a hit ends any enemy punch here in paint, before updateGame next looks at
			// it.
			this.enemyPunching = false;
			this.enemyWalk.setVisible(false);
			this.enemyPunch.setVisible(false);
			this.enemyHit.setVisible(true);
			this.enemyHit.setPosition(this.enemyX - 5, this.enemyY - 2);
			this.enemyHit.paint(g);
		}

		if (this.enemyDefending && !this.playerWon && !this.enemyPunching && !this.enemyHitted) {
			this.enemyWalk.setVisible(false);
			this.enemyPunch.setVisible(false);
			this.enemyHit.setVisible(false);
			this.enemyDefence.setVisible(true);
			this.enemyDefence.setPosition(this.enemyX, this.enemyY);
			this.enemyDefence.paint(g);
		}

		// Drawn last, at the origin, so it covers the whole scene.
		if (this.playerWon) {
			g.drawImage(this.youWinImage, 0, 0, 0);
			this.winShown = true;
		}

	}

	/**
	 * Key -3 starts moving left and -4 moving right, -1 punches, -2 uppercuts, -5 defends, -7
	 * returns to the menu, and -6 or -5 confirms the end of a fight.
	 */
	public void keyPressed(int keyCode) {
		// Left and right also set the enemy's movement flags; keyReleased clears only the player's
		// flags, and updateGame clears the enemy's.
		if (keyCode == -3) {
			this.playerMovingLeft = true;
			this.enemyMovingLeft = true;
		}

		if (keyCode == -4) {
			this.playerMovingRight = true;
			this.enemyMovingRight = true;
		}

		// The up key alternates between the right and the left punch
		if (this.rightPunchNext && !this.playerUppercutting) {
			// A right punch clears rightPunchNext when it ends, and a left punch sets it again, which
			// makes up presses alternate.
			if (!this.playerPunching && !this.playerLeftPunching && keyCode == -1) {
				this.playerPunching = true;
				this.playerLeftPunching = false;
				this.playerUppercutting = false;
				this.playerDefending = false;
				this.playerHitted = false;
			}
		} else if (!this.playerPunching && !this.playerLeftPunching && keyCode == -1) {
			this.playerLeftPunching = true;
			this.playerPunching = false;
			this.playerUppercutting = false;
			this.playerDefending = false;
			this.playerHitted = false;
		}

		// An uppercut starts only when none is running, and cancels every other player action.
		if (!this.playerUppercutting && keyCode == -2) {
			this.playerUppercutting = true;
			this.playerDefending = false;
			this.playerPunching = false;
			this.playerLeftPunching = false;
			this.playerHitted = false;
		}

		// Because -5 also confirms below, pressing it after a win or loss defends as well as
		// leaving the fight.
		if (keyCode == -5) {
			this.playerDefending = true;
			this.playerPunching = false;
			this.playerLeftPunching = false;
			this.playerUppercutting = false;
			this.playerHitted = false;
		}

		// All four character flags are cleared, so showNotify loads no fighter sprites until one
		// of them is set again.
		if (keyCode == -7) {
			this.game.showMenuCanvas();
			CharacterChoice.character1 = false;
			CharacterChoice.character2 = false;
			CharacterChoice.character3 = false;
			CharacterChoice.character4 = false;
		}

		// Confirms a loss: sets the static lost flag and shows the lose screen.
		if (this.playerLost && (keyCode == -6 || keyCode == -5)) {
			lost = 1;
			this.game.showLoseCanvas();
		}

		// A win after the player's health reached zero still counts as the loss above.
		if (this.winShown && !this.playerLost && (keyCode == -6 || keyCode == -5)) {
			// Only raises maxLevel to 2; a higher value is kept.
			if (this.game.maxLevel < 2) {
				this.game.maxLevel = 2;
			}

			// Stores "2" as the newest progress record and prints the latest record read back.
			this.settings.writeRecord("2");
			System.out.println(this.settings.readLatestRecord());
			this.game.showLevelSelectCanvas();
		}

	}

	/**
	 * Only movement stops on release; punches, uppercuts and defence end by their step counters in
	 * updateGame.
	 */
	protected void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
		if (keyCode == -3) {
			this.playerMovingLeft = false;
		}

		if (keyCode == -4) {
			this.playerMovingRight = false;
		}

	}

	/**
	 * repaint only queues a paint that runs later on the UI thread, so paint can see state from
	 * after this pass's updateGame. Each pass sleeps 30 ms; while paused it first waits up to 10
	 * ms, which showNotify's notify can cut short.
	 */
	public void run() {
		while (Thread.currentThread() == this.thread) {
			if (this.running) {
				this.repaint();
				this.updateGame();
				this.countdown();
				this.elapsedMillis += 100;
			} else {
				synchronized (this) {
					try {
						this.wait(10L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				Thread.sleep(30L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 25 iterations of at least 30 ms each make one shown second, so each is at least 750 ms. 75
	 * seconds take 1875 iterations. The clock stops once the player has won.
	 */
	public void countdown() {
		++this.frameTicks;
		if (this.frameTicks >= 25 && !this.playerWon) {
			--this.secondsLeft;
			this.frameTicks = 0;
			// A timeout counts as a loss whatever the two healths are.
			if (this.secondsLeft <= 0) {
				lost = 1;
				this.game.showLoseCanvas();
			}
		}

	}

	/**
	 * Win and loss checks run on every call, and the fight logic on every fifth. Within a step the
	 * player actions advance first, then the enemy rolls and moves, and the hit tests come last,
	 * so a punch started in this step can land in it.
	 */
	public void updateGame() {
		// With elapsedMillis stepping by 100, backdrop one covers 100 to 1200 (12 iterations), two
		// covers 1300 to 2400 (12) and three 2500 to 3600 (12), where it is reset to 0.
		if (this.elapsedMillis >= 1 && this.elapsedMillis <= 1200) {
			this.showBackdropOne = true;
		}

		if (this.elapsedMillis >= 1201 && this.elapsedMillis <= 2400) {
			this.showBackdropTwo = true;
		}

		if (this.elapsedMillis >= 2401 && this.elapsedMillis <= 3600) {
			this.showBackdropThree = true;
			this.elapsedMillis %= 3600;
		}

		// Both results latch, because nothing clears playerLost or playerWon.
		if (this.playerHealth <= 0) {
			this.playerLost = true;
		}

		if (this.enemyHealth <= 0) {
			this.playerWon = true;
		}

		// Animation and fight logic advance only on every fifth frame
		if (this.frameCount % 5 == 0) {
			// Defence holds sheet frame 1 for 3 steps, 15 calls, then ends.
			if (this.playerDefending) {
				++this.playerDefenceFrames;
				this.playerDefence.setFrame(1);
				if (this.playerDefenceFrames >= 3) {
					this.playerDefenceFrames = 0;
					this.playerDefending = false;
				}
			}

			// Sound 3 restarts on each punch step; after 3 steps the punch ends and the left punch
			// becomes next.
			if (this.playerPunching) {
				this.game.stopSound(3);
				this.game.playSound(3);
				++this.playerPunchFrames;
				this.playerPunch.nextFrame();
				if (this.playerPunchFrames >= 3) {
					this.playerPunchFrames = 0;
					this.playerPunching = false;
					this.playerLeftPunching = false;
					this.rightPunchNext = false;
				}
			}

			if (this.playerLeftPunching) {
				this.game.stopSound(3);
				this.game.playSound(3);
				++this.playerPunchFrames;
				this.playerLeftPunch.nextFrame();
				if (this.playerPunchFrames >= 3) {
					this.playerPunchFrames = 0;
					this.playerPunching = false;
					this.playerLeftPunching = false;
					this.rightPunchNext = true;
				}
			}

			// An uppercut also lasts 3 steps and does not change which punch is next.
			if (this.playerUppercutting) {
				this.game.stopSound(3);
				this.game.playSound(3);
				++this.playerUppercutFrames;
				this.playerUppercut.nextFrame();
				if (this.playerUppercutFrames >= 3) {
					this.playerUppercutFrames = 0;
					this.playerUppercutting = false;
				}
			}

			// Starting from 130, holding left stops at 9, since the step needs at least 10;
			// holding right stops at 221.
			if (this.playerMovingLeft && this.playerX >= 10) {
				--this.playerX;
				this.playerWalk.prevFrame();
			}

			if (this.playerMovingRight && this.playerX <= 220) {
				++this.playerX;
				this.playerWalk.nextFrame();
			}

			// A hit pose lasts 2 steps and replays sound 4 on each one.
			if (this.playerHitted) {
				++this.playerHitFrames;
				this.game.stopSound(4);
				this.game.playSound(4);
				this.playerHit.setFrame(0);
				if (this.playerHitFrames >= 2) {
					this.playerHitFrames = 0;
					this.playerHitted = false;
				}
			}

			// The enemy defends or punches at random
			this.enemyDefendRoll = this.random.nextInt(0, 10);
			if (this.enemyDefendRoll % 8 == 0) {
				if (!this.enemyDefending) {
					this.enemyDefending = true;
					this.enemyPunching = false;
					this.enemyHitted = false;
				}
			} else {
				this.enemyDefending = false;
			}

			// When defence reaches 3 steps it resets the shared counter and clears punching but
			// keeps defending.
			if (this.enemyDefending) {
				++this.enemyFrames;
				this.enemyDefence.setFrame(0);
				if (this.enemyFrames >= 3) {
					this.enemyFrames = 0;
					this.enemyPunching = false;
				}
			}

			// A roll divisible by 4 starts a punch and overrides the defence set above; any other
			// roll ends the punch. The 3-step limit below is therefore reached only after three
			// passing rolls in a row.
			this.enemyPunchRoll = this.random.nextInt(0, 30);
			if (this.enemyPunchRoll % 4 == 0) {
				if (!this.enemyPunching) {
					this.enemyPunching = true;
					this.enemyDefending = false;
					this.enemyHitted = false;
				}
			} else {
				this.enemyPunching = false;
			}

			if (this.enemyPunching) {
				this.game.stopSound(3);
				this.game.playSound(3);
				++this.enemyFrames;
				if (this.enemyFrames >= 3) {
					this.enemyFrames = 0;
					this.enemyPunching = false;
				}
			}

			// With the player at 130, the enemy steps left while enemyX is at least 160, so it
			// stops at 159.
			if (this.enemyMovingLeft && this.playerX + 30 <= this.enemyX) {
				--this.enemyX;
				this.enemyWalk.nextFrame();
			}

			// Moving right steps the enemy while enemyX is at most playerX + 30, so it can reach
			// playerX + 31.
			if (this.enemyMovingRight && this.playerX + 30 >= this.enemyX) {
				++this.enemyX;
				this.enemyWalk.prevFrame();
			}

			// The counter reaches 1 at once, so an enemy hit lasts a single step; it still cancels
			// the punch and the defence.
			if (this.enemyHitted) {
				this.enemyPunching = false;
				this.enemyDefending = false;
				this.game.stopSound(5);
				this.game.playSound(5);
				++this.enemyHitFrames;
				this.enemyHit.setFrame(1);
				if (this.enemyHitFrames >= 1) {
					this.enemyHitFrames = 0;
					this.enemyHitted = false;
				}
			}

			// Both enemy flags clear only when the gap is exactly 30 and the enemy is not moving
			// right.
			if (this.playerX + 30 == this.enemyX && !this.enemyMovingRight) {
				this.enemyMovingLeft = false;
				this.enemyMovingRight = false;
			}

			// Three hits in a row push the enemy back
			if (this.enemyHitCount == 3) {
				this.enemyHitCount = 0;
				// The push applies only up to x 260, so it never carries the enemy past 265.
				if (this.enemyX <= 260) {
					this.enemyX += 5;
				}
			}

			// Sprite.collidesWith reports no collision for an invisible sprite, so only the poses
			// left visible by the last paint can land. Each step of overlap with the enemy heart
			// costs 1 health, so a 3-step punch can land up to 3 times.
			if (!this.enemyDefending) {
				if (this.playerPunch.collidesWith(this.enemyHeart, this.enemyX + 15, this.enemyY + 12, true)) {
					--this.enemyHealth;
					++this.enemyHitCount;
					this.enemyHitted = true;
				}

				if (this.playerLeftPunch.collidesWith(this.enemyHeart, this.enemyX + 15, this.enemyY + 12, true)) {
					--this.enemyHealth;
					++this.enemyHitCount;
					this.enemyHitted = true;
				}
			}

			// An uppercut pushes the enemy back 5 pixels on every landing but does not add to
			// enemyHitCount.
			if (!this.enemyDefending && this.playerUppercut.collidesWith(this.enemyHeart, this.enemyX + 15, this.enemyY + 12, true)) {
				--this.enemyHealth;
				if (this.enemyX <= 260) {
					this.enemyX += 5;
				}

				this.enemyHitted = true;
			}

			// An enemy punch costs 2 health and resets enemyHitCount, so the push after three hits
			// needs three player hits with no enemy hit between them.
			if (!this.playerDefending && this.enemyPunch.collidesWith(this.playerHeart, this.playerX + 15, this.playerY + 12, true)) {
				this.playerHealth -= 2;
				this.enemyHitCount = 0;
				this.playerHitted = true;
			}
		}

		// The fight logic runs on calls 0, 5, 10 and so on.
		++this.frameCount;
	}
}
