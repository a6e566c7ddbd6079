/*
 * Runs one fight of level two on a canvas. showNotify loads the backgrounds, hearts and the sprite
 * sheets for the chosen character and its opponent, then starts or wakes the runner thread;
 * hideNotify ends that thread and drops every image. Each runner pass moves the background cycle
 * on, asks for a repaint, then calls updateFrame and updateTimer, and updateFrame only moves
 * fighters, rolls enemy actions and checks heart collisions on every fifth pass. keyPressed sets
 * movement flags and one action flag at a time; updateFrame counts each action down and paint
 * turns the flags into a pose. The fields are shared between the key and paint callbacks and the
 * runner thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fight canvas for level two. The runner thread repaints and advances logic and the timer. Winning
 * raises maxLevel to at least 3 and writes record "3". Losing, by health or by time, sets
 * lost to 1.
 */
public class Level2Canvas extends Canvas implements Runnable {

    int currentLevel = 0;
    int score = 0;
    /**
     * Fighter positions in pixels. Each fighter's heart, the target that collisions test against,
     * sits 15 right and 12 down from that position.
     */
    int playerX = 130;
    int playerY = 100;
    int enemyX = 180;
    int enemyY = 100;
    /**
     * Counts runner passes towards the next step of gameTimer. updateTimer resets it to zero after
     * each step.
     */
    int frameTick = 0;
    /**
     * Counts updateFrame calls. Game logic runs only when it is a multiple of 5, so the first call
     * (0) runs it, then calls 5, 10 and so on.
     */
    int updateCounter = 0;
    int moveDirection = 0;
    int playerPunchFrameCounter = 0;
    /**
     * Health of each side. 100 is also the width of the health bar, so each point is one red
     * pixel.
     */
    int playerHP = 100;
    int enemyHP = 100;
    /**
     * Counts the player's punches that landed since the last enemy punch or knockback. updateFrame
     * pushes the enemy back when it equals 3.
     */
    int enemyComboHits = 0;
    int gameTimer = 60;
    /**
     * Shared by enemy defence and enemy attack, so steps spent in one state count towards ending
     * the other.
     */
    int enemyActionCounter = 0;
    int enemyAttackRoll;
    int playerHookFrameCounter = 0;
    int enemyHitCounter = 0;
    /**
     * Counts logic steps spent in the hit pose. The pose ends after 2 steps.
     */
    int playerStunCounter = 0;
    int enemyPunchFrameCounter = 0;
    int enemyDefenceRoll = 0;
    int defenceFrameCounter = 0;
    /**
     * Grows by 100 on each visible runner pass and picks which background updateFrame flags for
     * the next paint.
     */
    int elapsedTime = 0;
    /**
     * Static, so it outlives this canvas. It is set to 1 just before switching to the lose canvas
     * on a loss.
     */
    public static int lost = 0;
    Thread thread;
    StreetFighter game;
    RandomHelper random;
    CharacterChoice selection;
    GameSettings settings;

    /**
     * True between showNotify and hideNotify. The runner only advances the game while it is set.
     */
    boolean visible;
    boolean isPlayerPunching;
    boolean playerHooking;
    boolean enemyAttacking;
    /**
     * Chooses which punch the next -1 key starts. showNotify sets it, the end of the normal punch
     * clears it and the end of the left punch sets it again.
     */
    boolean rightPunchNext;
    /**
     * Held-key flags: keyReleased clears them. The enemyFollow flags are set by the same keys but
     * are cleared only when the enemy reaches the player's side.
     */
    boolean moveLeftActive;
    boolean enemyFollowLeft;
    boolean moveRightActive;
    boolean enemyFollowRight;
    boolean playerHit;
    boolean enemyHit;
    /**
     * Latched by updateFrame once playerHP is 0 or less. It makes -6 or -5 go to the lose canvas.
     */
    boolean isPlayerHpZero;
    boolean winShown;
    boolean isPlayerLeftPunching;
    boolean playerDefending;
    boolean enemyDefending;
    /**
     * Latched once enemyHP is 0 or less. It stops the fighters, hearts, bars and timer from
     * drawing, puts the win image on screen and freezes gameTimer.
     */
    boolean enemyHPZero;
    /**
     * One-shot requests from updateFrame. paint draws the matching background and clears the flag,
     * so a background is drawn only after an update that asked for it.
     */
    boolean showBackground1;
    boolean showBackground2;
    boolean showBackground3;
    Image background1 = null;
    Image background2 = null;
    Image background3 = null;
    /**
     * The loaded, rotated and mirrored copies are all kept in fields so that hideNotify can drop
     * them.
     */
    Image enemyWalkRotated = null;
    Image enemyWalkFlipped = null;
    Image enemyWalkImage = null;
    Image enemyPunchRotated = null;
    Image enemyPunchFlipped = null;
    Image enemyPunchImage = null;
    Image enemyHitRotated = null;
    Image enemyHitFlipped = null;
    Image enemyHitImage = null;
    Image enemyDefenceRotated = null;
    Image enemyDefenceFlipped = null;
    Image enemyDefenceImage = null;
    Image winImage = null;
    Image spareImage1 = null;
    /**
     * Hearts are drawn on screen and are also the images that Sprite.collidesWith tests against,
     * at the same offsets from each fighter.
     */
    Image enemyHeart = null;
    Image playerHeart = null;
    Image spareImage2 = null;
    Image spareImage3 = null;
    Image spareImage4 = null;
    Image spareImage5 = null;
    Image exitButton = null;
    /**
     * Frame sizes are set per character in showNotify. Sprite cuts each sheet into frames of that
     * width and height.
     */
    Sprite playerSprite = null;
    Sprite playerPunchSprite = null;
    Sprite playerLeftPunchSprite = null;
    Sprite playerHookSprite = null;
    Sprite playerDefenceSprite = null;
    Sprite enemyHitSprite = null;
    Sprite enemyPunchSprite = null;
    Sprite enemySprite = null;
    Sprite enemyDefenceSprite = null;
    Sprite playerHitSprite = null;

    /**
     * The display parameter is not kept. Only the midlet and new helper objects are stored.
     */
    public Level2Canvas(Display display, StreetFighter midlet) {
        this.game = midlet;
        this.random = new RandomHelper();
        this.selection = new CharacterChoice();
        settings = new GameSettings();
    }

    protected void hideNotify() {
        super.hideNotify();
        // Clearing thread makes the run loop's thread check fail, so the runner ends after its
        // current pass.
        visible = false;
        thread = null;
        // Sound ids 2 to 6 are stopped one by one after stopAllSounds.
        game.stopAllSounds();
        game.stopSound(2);
        game.stopSound(3);
        game.stopSound(4);
        game.stopSound(5);
        game.stopSound(6);
        // Every image and sprite is nulled so the memory can be reclaimed. showNotify reloads each
        // of them because of its null checks or direct assignments.
        background1 = null;
        background2 = null;
        background3 = null;
        enemyWalkRotated = null;
        enemyWalkFlipped = null;
        enemyWalkImage = null;
        enemyPunchRotated = null;
        enemyPunchFlipped = null;
        enemyPunchImage = null;
        enemyHitRotated = null;
        enemyHitFlipped = null;
        enemyHitImage = null;
        enemyDefenceRotated = null;
        enemyDefenceFlipped = null;
        enemyDefenceImage = null;
        winImage = null;
        spareImage1 = null;
        enemyHeart = null;
        playerHeart = null;
        spareImage2 = null;
        spareImage3 = null;
        spareImage4 = null;
        spareImage5 = null;
        exitButton = null;
        playerSprite = null;
        playerPunchSprite = null;
        playerLeftPunchSprite = null;
        playerHookSprite = null;
        playerDefenceSprite = null;
        playerHitSprite = null;
        enemyHitSprite = null;
        enemyPunchSprite = null;
        enemySprite = null;
        enemyDefenceSprite = null;

        System.gc();
    }

    /**
     * Loads the assets before the first paint. Any IOException is only printed, and the fields for
     * that character that were not yet loaded stay null.
     */
    protected void showNotify() {
        super.showNotify();
        // Set before loading, so a runner that is already waiting resumes game logic as soon as it
        // wakes.
        visible = true;
        try {
            if (background1 == null) {
                background1 = Image.createImage("/char2/1.jpg");
            }
            if (background2 == null) {
                background2 = Image.createImage("/char2/2.jpg");
            }
            if (background3 == null) {
                background3 = Image.createImage("/char2/3.jpg");
            }
            if (exitButton == null) {
                exitButton = Image.createImage("/exit_btn.png");
            }
            if (enemyHeart == null) {
                enemyHeart = Image.createImage("/heart.png");
            }
            if (playerHeart == null) {
                playerHeart = Image.createImage("/heart.png");
            }
            if (winImage == null) {
                winImage = Image.createImage("/You-Win.png");
            }
            // the opponent's sheets are turned by 180 degrees and then mirror-turned back, which mirrors them
            if (CharacterChoice.character1) {
                // Each flag loads its own player sheets and an opponent from another character's
                // folder: character 1 fights character 3's sheets, 2 fights 4, 3 fights 1 and 4
                // fights 2. Sprite needs each sheet to be a whole number of frames of the given
                // size.
                playerSprite = new Sprite(Image.createImage("/char1/cgirlwalk.png"), 40, 102);
                playerHitSprite = new Sprite(Image.createImage("/char1/csafeface.png"), 56, 102);
                playerPunchSprite = new Sprite(Image.createImage("/char1/cgirlpunch.png"), 54, 102);
                playerLeftPunchSprite = new Sprite(Image.createImage("/char1/cgirlleftp.png"), 54, 102);
                playerDefenceSprite = new Sprite(Image.createImage("/char1/cgirldefence.png"), 87, 102);
                playerHookSprite = new Sprite(Image.createImage("/char1/cgirlhuk.png"), 87, 102);
                enemyWalkImage = Image.createImage("/char3/walk.png");
                enemyWalkRotated = Image.createImage(enemyWalkImage, 0, 0, enemyWalkImage.getWidth(), enemyWalkImage.getHeight(), Sprite.TRANS_ROT180);
                enemyWalkFlipped = Image.createImage(enemyWalkRotated, 0, 0, enemyWalkRotated.getWidth(), enemyWalkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemySprite = new Sprite(enemyWalkFlipped, 40, 102);
                enemyPunchImage = Image.createImage("/char3/punch.png");
                enemyPunchRotated = Image.createImage(enemyPunchImage, 0, 0, enemyPunchImage.getWidth(), enemyPunchImage.getHeight(), Sprite.TRANS_ROT180);
                enemyPunchFlipped = Image.createImage(enemyPunchRotated, 0, 0, enemyPunchRotated.getWidth(), enemyPunchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyPunchSprite = new Sprite(enemyPunchFlipped, 54, 102);
                enemyHitImage = Image.createImage("/char3/facepunch.png");
                enemyHitRotated = Image.createImage(enemyHitImage, 0, 0, enemyHitImage.getWidth(), enemyHitImage.getHeight(), Sprite.TRANS_ROT180);
                enemyHitFlipped = Image.createImage(enemyHitRotated, 0, 0, enemyHitRotated.getWidth(), enemyHitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyHitSprite = new Sprite(enemyHitFlipped, 56, 102);
                enemyDefenceImage = Image.createImage("/char3/defence.png");
                enemyDefenceRotated = Image.createImage(enemyDefenceImage, 0, 0, enemyDefenceImage.getWidth(), enemyDefenceImage.getHeight(), Sprite.TRANS_ROT180);
                enemyDefenceFlipped = Image.createImage(enemyDefenceRotated, 0, 0, enemyDefenceRotated.getWidth(), enemyDefenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyDefenceSprite = new Sprite(enemyDefenceFlipped, 56, 102);
            }
            if (CharacterChoice.character2) {
                // Characters 2 and 4 use 60-wide walk frames and 87-wide action frames, where
                // characters 1 and 3 use 40 and 54 or 56.
                playerSprite = new Sprite(Image.createImage("/char2/cgirlwalk.png"), 60, 102);
                playerHitSprite = new Sprite(Image.createImage("/char2/cgirlhitted.png"), 87, 102);
                playerPunchSprite = new Sprite(Image.createImage("/char2/cgirlpunch.png"), 87, 102);
                playerLeftPunchSprite = new Sprite(Image.createImage("/char2/cgirlleftp.png"), 87, 102);
                playerDefenceSprite = new Sprite(Image.createImage("/char2/cgirldefence.png"), 87, 102);
                playerHookSprite = new Sprite(Image.createImage("/char2/cgirlhuk.png"), 87, 102);

                enemyWalkImage = Image.createImage("/char4/cwalk.png");
                enemyWalkRotated = Image.createImage(enemyWalkImage, 0, 0, enemyWalkImage.getWidth(), enemyWalkImage.getHeight(), Sprite.TRANS_ROT180);
                enemyWalkFlipped = Image.createImage(enemyWalkRotated, 0, 0, enemyWalkRotated.getWidth(), enemyWalkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemySprite = new Sprite(enemyWalkFlipped, 60, 102);
                enemyPunchImage = Image.createImage("/char4/cpunch.png");
                enemyPunchRotated = Image.createImage(enemyPunchImage, 0, 0, enemyPunchImage.getWidth(), enemyPunchImage.getHeight(), Sprite.TRANS_ROT180);
                enemyPunchFlipped = Image.createImage(enemyPunchRotated, 0, 0, enemyPunchRotated.getWidth(), enemyPunchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyPunchSprite = new Sprite(enemyPunchFlipped, 87, 102);
                enemyHitImage = Image.createImage("/char4/chitted.png");
                enemyHitRotated = Image.createImage(enemyHitImage, 0, 0, enemyHitImage.getWidth(), enemyHitImage.getHeight(), Sprite.TRANS_ROT180);
                enemyHitFlipped = Image.createImage(enemyHitRotated, 0, 0, enemyHitRotated.getWidth(), enemyHitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyHitSprite = new Sprite(enemyHitFlipped, 87, 102);
                enemyDefenceImage = Image.createImage("/char4/cdefense.png");
                enemyDefenceRotated = Image.createImage(enemyDefenceImage, 0, 0, enemyDefenceImage.getWidth(), enemyDefenceImage.getHeight(), Sprite.TRANS_ROT180);
                enemyDefenceFlipped = Image.createImage(enemyDefenceRotated, 0, 0, enemyDefenceRotated.getWidth(), enemyDefenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyDefenceSprite = new Sprite(enemyDefenceFlipped, 87, 102);
            }
            if (CharacterChoice.character3) {
                playerSprite = new Sprite(Image.createImage("/char3/walk.png"), 40, 102);
                playerHitSprite = new Sprite(Image.createImage("/char3/facepunch.png"), 56, 102);
                playerPunchSprite = new Sprite(Image.createImage("/char3/punch.png"), 54, 102);
                playerLeftPunchSprite = new Sprite(Image.createImage("/char3/left-punch.png"), 54, 102);
                playerDefenceSprite = new Sprite(Image.createImage("/char3/defence.png"), 56, 102);
                playerHookSprite = new Sprite(Image.createImage("/char3/hukpunch.png"), 56, 102);

                enemyWalkImage = Image.createImage("/char1/cgirlwalk.png");
                enemyWalkRotated = Image.createImage(enemyWalkImage, 0, 0, enemyWalkImage.getWidth(), enemyWalkImage.getHeight(), Sprite.TRANS_ROT180);
                enemyWalkFlipped = Image.createImage(enemyWalkRotated, 0, 0, enemyWalkRotated.getWidth(), enemyWalkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemySprite = new Sprite(enemyWalkFlipped, 40, 102);
                enemyPunchImage = Image.createImage("/char1/cgirlpunch.png");
                enemyPunchRotated = Image.createImage(enemyPunchImage, 0, 0, enemyPunchImage.getWidth(), enemyPunchImage.getHeight(), Sprite.TRANS_ROT180);
                enemyPunchFlipped = Image.createImage(enemyPunchRotated, 0, 0, enemyPunchRotated.getWidth(), enemyPunchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyPunchSprite = new Sprite(enemyPunchFlipped, 54, 102);
                enemyHitImage = Image.createImage("/char1/csafeface.png");
                enemyHitRotated = Image.createImage(enemyHitImage, 0, 0, enemyHitImage.getWidth(), enemyHitImage.getHeight(), Sprite.TRANS_ROT180);
                enemyHitFlipped = Image.createImage(enemyHitRotated, 0, 0, enemyHitRotated.getWidth(), enemyHitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyHitSprite = new Sprite(enemyHitFlipped, 56, 102);
                enemyDefenceImage = Image.createImage("/char1/cgirldefence.png");
                enemyDefenceRotated = Image.createImage(enemyDefenceImage, 0, 0, enemyDefenceImage.getWidth(), enemyDefenceImage.getHeight(), Sprite.TRANS_ROT180);
                enemyDefenceFlipped = Image.createImage(enemyDefenceRotated, 0, 0, enemyDefenceRotated.getWidth(), enemyDefenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyDefenceSprite = new Sprite(enemyDefenceFlipped, 87, 102);
            }
            if (CharacterChoice.character4) {
                playerSprite = new Sprite(Image.createImage("/char4/cwalk.png"), 60, 102);
                playerHitSprite = new Sprite(Image.createImage("/char4/chitted.png"), 87, 102);
                playerPunchSprite = new Sprite(Image.createImage("/char4/cpunch.png"), 87, 102);
                playerLeftPunchSprite = new Sprite(Image.createImage("/char4/cleftp.png"), 87, 102);
                playerDefenceSprite = new Sprite(Image.createImage("/char4/cdefense.png"), 87, 102);
                playerHookSprite = new Sprite(Image.createImage("/char4/chuk.png"), 87, 102);

                enemyWalkImage = Image.createImage("/char2/cgirlwalk.png");
                enemyWalkRotated = Image.createImage(enemyWalkImage, 0, 0, enemyWalkImage.getWidth(), enemyWalkImage.getHeight(), Sprite.TRANS_ROT180);
                enemyWalkFlipped = Image.createImage(enemyWalkRotated, 0, 0, enemyWalkRotated.getWidth(), enemyWalkRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemySprite = new Sprite(enemyWalkFlipped, 60, 102);
                enemyPunchImage = Image.createImage("/char2/cgirlpunch.png");
                enemyPunchRotated = Image.createImage(enemyPunchImage, 0, 0, enemyPunchImage.getWidth(), enemyPunchImage.getHeight(), Sprite.TRANS_ROT180);
                enemyPunchFlipped = Image.createImage(enemyPunchRotated, 0, 0, enemyPunchRotated.getWidth(), enemyPunchRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyPunchSprite = new Sprite(enemyPunchFlipped, 87, 102);
                enemyHitImage = Image.createImage("/char2/cgirlhitted.png");
                enemyHitRotated = Image.createImage(enemyHitImage, 0, 0, enemyHitImage.getWidth(), enemyHitImage.getHeight(), Sprite.TRANS_ROT180);
                enemyHitFlipped = Image.createImage(enemyHitRotated, 0, 0, enemyHitRotated.getWidth(), enemyHitRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyHitSprite = new Sprite(enemyHitFlipped, 87, 102);
                enemyDefenceImage = Image.createImage("/char2/cgirldefence.png");
                enemyDefenceRotated = Image.createImage(enemyDefenceImage, 0, 0, enemyDefenceImage.getWidth(), enemyDefenceImage.getHeight(), Sprite.TRANS_ROT180);
                enemyDefenceFlipped = Image.createImage(enemyDefenceRotated, 0, 0, enemyDefenceRotated.getWidth(), enemyDefenceRotated.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                enemyDefenceSprite = new Sprite(enemyDefenceFlipped, 87, 102);
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // hideNotify always clears thread, so after a hide a new runner is started. The notify
        // branch only wakes a runner that is still set and waiting in wait(10).
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        } else {
            synchronized (this) {
                this.notify();
            }
        }
        // Every show starts the punch alternation with the normal punch.
        rightPunchNext = true;
    }

    protected void paint(Graphics g) {
        if (showBackground1) {
            // Drawn centred on the canvas. Only one flag is normally set per update, because
            // elapsedTime falls in a single range.
            g.drawImage(background1, getWidth() / 2,
                    getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            showBackground1 = false;
        }
        if (showBackground2) {
            g.drawImage(background2, getWidth() / 2,
                    getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            showBackground2 = false;
        }
        if (showBackground3) {
            g.drawImage(background3, getWidth() / 2,
                    getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            showBackground3 = false;
        }
        // The exit button is drawn at fixed coordinates, which assumes a screen size; key -7 is
        // what actually leaves the fight.
        g.drawImage(exitButton, 292, 215, 0);

        if (!enemyHPZero) {
            // Drawn at the same offsets (15, 12) that updateFrame passes to collidesWith, so the
            // visible heart is the hit target.
            g.drawImage(enemyHeart, enemyX + 15, enemyY + 12, 0);
        }
        if (!enemyHPZero) {
            g.drawImage(playerHeart, playerX + 15, playerY + 12, 0);
        }
        // Health Bar
        if (!enemyHPZero) {
            // Each bar is a 100-pixel white strip overlaid with red as wide as the HP. At 40 HP
            // the red covers the left 40 pixels; at 0 or less fillRect draws nothing.
            g.setColor(255, 255, 255);
            g.fillRect(5, 10, 100, 10);
            g.setColor(255, 0, 0);
            g.fillRect(5, 10, playerHP, 10);
            g.setColor(255, 255, 255);
            g.fillRect(210, 10, 100, 10);
            g.setColor(255, 0, 0);
            g.fillRect(210, 10, enemyHP, 10);

            // A new 80x20 mutable image is made on every paint, and it starts out white. The timer
            // text is drawn into it and the whole image is copied to (118, 5).
            Image timerImg = Image.createImage(80, 20);
            Graphics t = timerImg.getGraphics();
            t.drawString(" Time:- " + gameTimer, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.drawRegion(timerImg, 0, 0, 80, 20, Sprite.TRANS_NONE, 118, 5, 0);

        }
        // keyPressed clears the other action flags whenever it sets one, so normally only one pose
        // block draws. playerHooking is set by key -2 and selects the player's hook sprite.
        if (!playerDefending && !isPlayerLeftPunching && !enemyHPZero && !isPlayerPunching && !playerHooking && !playerHit) {
            // Idle pose: the walk sprite is drawn only when no action flag is set. The other
            // sprites are hidden because collidesWith reports nothing for a hidden sprite.
            playerHookSprite.setVisible(false);
            playerHitSprite.setVisible(false);
            playerLeftPunchSprite.setVisible(false);
            playerPunchSprite.setVisible(false);
            playerSprite.setVisible(true);

            playerSprite.setPosition(playerX, playerY);
            playerSprite.paint(g);
        }
        if (playerDefending && !isPlayerLeftPunching && !enemyHPZero && !isPlayerPunching && !playerHooking && !playerHit) {
            playerSprite.setVisible(false);
            playerLeftPunchSprite.setVisible(false);
            playerPunchSprite.setVisible(false);
            playerHookSprite.setVisible(false);
            playerDefenceSprite.setVisible(true);

            playerDefenceSprite.setPosition(playerX, playerY);
            playerDefenceSprite.paint(g);
        }
        if (!playerDefending && isPlayerPunching && !enemyHPZero && !playerHooking && !playerHit && !isPlayerLeftPunching) {
            playerLeftPunchSprite.setVisible(false);
            playerSprite.setVisible(false);
            playerHitSprite.setVisible(false);
            playerPunchSprite.setVisible(true);

            // The punch frames are drawn 10 pixels right and 2 up from the walk position, moving
            // the fist towards the enemy.
            playerPunchSprite.setPosition(playerX + 10, playerY - 2);
            playerPunchSprite.paint(g);
        }
        if (!playerDefending && isPlayerLeftPunching && !enemyHPZero && !playerHooking && !playerHit && !isPlayerPunching) {
            playerSprite.setVisible(false);
            playerHitSprite.setVisible(false);
            playerPunchSprite.setVisible(false);
            playerHookSprite.setVisible(false);
            playerLeftPunchSprite.setVisible(true);

            playerLeftPunchSprite.setPosition(playerX + 10, playerY - 2);
            playerLeftPunchSprite.paint(g);
        }
        if (!playerDefending && playerHooking && !enemyHPZero && !isPlayerPunching && !playerHit && !isPlayerLeftPunching) {
            playerPunchSprite.setVisible(false);
            playerLeftPunchSprite.setVisible(false);
            playerSprite.setVisible(false);
            playerHookSprite.setVisible(true);

            playerHookSprite.setPosition(playerX, playerY);
            playerHookSprite.paint(g);
        }
        // The hit pose overrides punches and hooks but not defence.
        if (!playerDefending && playerHit && !enemyHPZero) {
            playerHookSprite.setVisible(false);
            playerLeftPunchSprite.setVisible(false);
            playerSprite.setVisible(false);
            playerPunchSprite.setVisible(false);
            playerHitSprite.setVisible(true);

            playerHitSprite.setPosition(playerX, playerY);
            playerHitSprite.paint(g);
        }
        if (!enemyDefending && !enemyHPZero && !enemyAttacking && !enemyHit) {
            enemyPunchSprite.setVisible(false);
            enemySprite.setVisible(true);
            enemySprite.setPosition(enemyX, enemyY);
            enemySprite.paint(g);
        }
        if (!enemyDefending && enemyAttacking && !enemyHPZero && !enemyHit) {
            enemySprite.setVisible(false);
            enemyPunchSprite.setVisible(true);
            // The enemy punch is drawn 35 left and 5 up from enemyX and enemyY, so the fist
            // reaches towards the player on the left.
            enemyPunchSprite.setPosition(enemyX - 35, enemyY - 5);
            enemyPunchSprite.paint(g);
        }
        if (!enemyDefending && enemyHit && !enemyHPZero) {
            // A hit in progress cancels the enemy's attack during paint as well as in updateFrame.
            enemyAttacking = false;
            enemySprite.setVisible(false);
            enemyPunchSprite.setVisible(false);
            enemyHitSprite.setVisible(true);
            enemyHitSprite.setPosition(enemyX - 5, enemyY - 2);
            enemyHitSprite.paint(g);
        }
        if (enemyDefending && !enemyHPZero && !enemyAttacking && !enemyHit) {
            enemySprite.setVisible(false);
            enemyPunchSprite.setVisible(false);
            enemyHitSprite.setVisible(false);
            enemyDefenceSprite.setVisible(true);
            enemyDefenceSprite.setPosition(enemyX, enemyY);
            enemyDefenceSprite.paint(g);
        }
        // The win image is drawn last, over everything. Setting winShown arms the -6/-5 keys that
        // continue past the win.
        if (enemyHPZero) {
            g.drawImage(winImage, 0, 0, 0);
            winShown = true;
        }
    }

    // Key Listener
    public void keyPressed(int keyCode) {
        // Keys -3 and -4 move the player and also latch the enemy's follow in the same direction.
        if (keyCode == -3) {
            moveLeftActive = true;
            enemyFollowLeft = true;
        }

        if (keyCode == -4) {
            moveRightActive = true;
            enemyFollowRight = true;
        }

        // punches alternate between the normal and the left punch
        if (rightPunchNext && !playerHooking) {
            // When the normal punch ends, updateFrame clears rightPunchNext, so the next -1 takes the
            // else branch and starts the left punch. The left punch's end sets rightPunchNext again.
            // During a hook (playerHooking), -1 also falls to the else branch and replaces the hook
            // with a left punch.
            if (!isPlayerPunching && !isPlayerLeftPunching && keyCode == -1) {
                isPlayerPunching = true;
                isPlayerLeftPunching = false;
                playerHooking = false;
                playerDefending = false;
                playerHit = false;
            }
        } else if (!isPlayerPunching && !isPlayerLeftPunching && keyCode == -1) {
            isPlayerLeftPunching = true;
            isPlayerPunching = false;
            playerHooking = false;
            playerDefending = false;
            playerHit = false;
        }
        // A new hook starts only when none is running, and it clears every other action flag.
        if (!playerHooking && keyCode == -2) {
            playerHooking = true;
            playerDefending = false;
            isPlayerPunching = false;
            isPlayerLeftPunching = false;
            playerHit = false;
        }
        // Key -5 also confirms after a win or loss, so on the end screen it sets defence too.
        if (keyCode == -5) {
            playerDefending = true;
            isPlayerPunching = false;
            isPlayerLeftPunching = false;
            playerHooking = false;
            playerHit = false;
        }

        if (keyCode == -7) {
            // Goes back to the menu and clears all four character choices, so a character has to
            // be picked again.
            game.showMenuCanvas();

            CharacterChoice.character1 = false;
            CharacterChoice.character2 = false;
            CharacterChoice.character3 = false;
            CharacterChoice.character4 = false;
        }
        if (isPlayerHpZero) {
            if (keyCode == -6 || keyCode == -5) {
                lost = 1;
                game.showLoseCanvas();
            }
        }
        // A win after the player's health reached zero still counts as the loss above.
        if (winShown && !isPlayerHpZero) {
            if (keyCode == -6 || keyCode == -5) {
                // maxLevel is only ever raised here, never lowered, and the record is written as
                // the string "3" each time.
                if (game.maxLevel < 3)
                    game.maxLevel = 3;
                settings.writeRecord("3");
                System.out.println(settings.readLatestRecord());
                game.showLevelSelectCanvas();
            }
        }
    }

    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        // Only the held-movement flags are cleared. The enemy keeps following until updateFrame
        // sees the two fighters lined up.
        if (keyCode == -3) {
            moveLeftActive = false;
        }
        if (keyCode == -4) {
            moveRightActive = false;
        }
    }

    public void run() {
        // Ends once hideNotify or a later runner has replaced thread.
        while (Thread.currentThread() == thread) {
            if (visible) {
                // Grows by a fixed 100 per pass, whatever the real time, so the background cycle
                // counts passes and not milliseconds.
                elapsedTime += 100;
                // repaint only asks for a paint, so that paint may show the state after the
                // updateFrame call below.
                repaint();
                updateFrame();
                updateTimer();
            } else {
                synchronized (this) {
                    try {
                        // When hidden, the runner waits up to 10 ms or until showNotify calls
                        // notify.
                        this.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Each pass sleeps at least 30 ms, which sets the game's pace.
                Thread.sleep(30);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void updateTimer() {
        frameTick += 1;
        // 25 passes per timer step, each at least 30 ms, make one on-screen second at least 750
        // ms. The 60-step timer therefore lasts at least 45 s. It stops once the enemy is beaten.
        if (frameTick >= 25 && !enemyHPZero) {
            --gameTimer;
            frameTick = 0;
            // Running out of time is a loss like losing all health, and it switches straight to
            // the lose canvas.
            if (gameTimer <= 0) {
                lost = 1;
                game.showLoseCanvas();
            }
        }
    }

    public void updateFrame() {

        // At 100 per pass, passes 1-12 show image one, passes 13-24 image two and passes 25-36
        // image three. Pass 36 (3600) resets the count, so the cycle repeats every 36 passes.
        if ((elapsedTime >= 1) && (elapsedTime <= 1200)) {
            showBackground1 = true;
        }
        if ((elapsedTime >= 1201) && (elapsedTime <= 2400)) {
            showBackground2 = true;
        }
        if ((elapsedTime >= 2401) && (elapsedTime <= 3600)) {
            showBackground3 = true;
            elapsedTime %= 3600;
        }
        // Both checks run on every pass, before the every-fifth-pass gate, so a health of zero is
        // noticed without delay.
        if (playerHP <= 0) {
            isPlayerHpZero = true;
        }
        if (enemyHP <= 0) {
            enemyHPZero = true;
        }
        // game logic only advances on every fifth update
        if (updateCounter % 5 == 0) {
            // Defence holds frame 1 for 3 logic steps, which is 15 passes, then ends by itself.
            if (playerDefending) {
                defenceFrameCounter += 1;
                playerDefenceSprite.setFrame(1);
                if (defenceFrameCounter >= 3) {
                    defenceFrameCounter = 0;
                    playerDefending = false;
                }
            }
            if (isPlayerPunching) {
                // Stopping before playing starts the punch sound again from the beginning on each
                // step of the punch.
                game.stopSound(3);
                game.playSound(3);
                playerPunchFrameCounter += 1;
                // Each of the 3 steps moves the punch sheet on by one frame. Sprite.nextFrame
                // wraps from the last frame back to the first.
                playerPunchSprite.nextFrame();
                if (playerPunchFrameCounter >= 3) {
                    playerPunchFrameCounter = 0;
                    isPlayerPunching = false;
                    isPlayerLeftPunching = false;
                    rightPunchNext = false;
                }
            }
            if (isPlayerLeftPunching) {
                game.stopSound(3);
                game.playSound(3);
                playerPunchFrameCounter += 1;
                playerLeftPunchSprite.nextFrame();
                if (playerPunchFrameCounter >= 3) {
                    playerPunchFrameCounter = 0;
                    isPlayerPunching = false;
                    isPlayerLeftPunching = false;
                    rightPunchNext = true;
                }
            }
            // The hook lasts 3 steps. It counts on playerHookFrameCounter, not the stun counter.
            if (playerHooking) {
                game.stopSound(3);
                game.playSound(3);
                playerHookFrameCounter += 1;
                playerHookSprite.nextFrame();
                if (playerHookFrameCounter >= 3) {
                    playerHookFrameCounter = 0;
                    playerHooking = false;
                }
            }
            // Moves one pixel per logic step. The checks come before the move, so playerX can
            // reach 9 on the left and 221 on the right.
            if (moveLeftActive && playerX >= 10) {
                playerX -= 1;
                playerSprite.prevFrame();
            }
            if (moveRightActive && playerX <= 220) {
                playerX += 1;
                playerSprite.nextFrame();
            }
            if (playerHit) {
                playerStunCounter += 1;
                game.stopSound(4);
                game.playSound(4);
                playerHitSprite.setFrame(0);
                if (playerStunCounter >= 2) {
                    playerStunCounter = 0;
                    playerHit = false;
                }
            }

            // A roll divisible by 8 starts defence, unless the enemy is already defending. Any
            // other roll ends defence at once, so defence lasts only while the rolls keep passing.
            enemyDefenceRoll = random.nextInt(0, 10);
            if (enemyDefenceRoll % 8 == 0) {
                if (!enemyDefending) {
                    enemyDefending = true;
                    enemyAttacking = false;
                    enemyHit = false;
                }
            } else {
                enemyDefending = false;
            }
            if (enemyDefending) {
                enemyActionCounter += 1;
                enemyDefenceSprite.setFrame(0);
                if (enemyActionCounter >= 3) {
                    enemyActionCounter = 0;
                    enemyAttacking = false;
                }
            }

            // Rolled after defence, and starting an attack clears enemyDefending. When both rolls
            // pass in the same step, the attack wins.
            enemyAttackRoll = random.nextInt(0, 30);

            if (enemyAttackRoll % 4 == 0) {
                if (!enemyAttacking) {
                    enemyAttacking = true;
                    enemyDefending = false;
                    enemyHit = false;
                }
            } else {
                enemyAttacking = false;
            }

            // An attack ends when the shared counter reaches 3 or on the next roll that is not
            // divisible by 4.
            if (enemyAttacking) {
                game.stopSound(3);
                game.playSound(3);
                enemyActionCounter += 1;
                if (enemyActionCounter >= 3) {
                    enemyActionCounter = 0;
                    enemyAttacking = false;
                }
            }

            // With playerX 130 and enemyX 180, 130+30 <= 180, so the enemy steps left one pixel
            // per logic step while the left follow is latched.
            if (enemyFollowLeft && playerX + 30 <= enemyX) {
                enemyX -= 1;
                enemySprite.nextFrame();
            }
            if (enemyFollowRight && playerX + 30 >= enemyX) {
                enemyX += 1;
                enemySprite.prevFrame();
            }
            // A hit pose lasts a single logic step: the counter reaches 1 at once and clears
            // enemyHit.
            if (enemyHit) {
                enemyAttacking = false;
                enemyDefending = false;
                game.stopSound(5);
                game.playSound(5);
                enemyHitCounter += 1;
                enemyHitSprite.setFrame(1);
                if (enemyHitCounter >= 1) {
                    enemyHitCounter = 0;
                    enemyHit = false;
                }
            }
            // The enemy stops following when it is exactly 30 pixels right of the player. A
            // latched right follow stops this from happening.
            if (playerX + 30 == enemyX && !enemyFollowRight) {
                enemyFollowLeft = false;
                enemyFollowRight = false;
            }

            // every third hit knocks the opponent back
            if (enemyComboHits == 3) {
                enemyComboHits = 0;
                // The knockback applies only while enemyX <= 260, so it never pushes the enemy
                // past 265.
                if (enemyX <= 260) {
                    enemyX += 5;
                }
            }

            // Sprite.collidesWith reports nothing for a hidden sprite, so these checks depend on
            // the visibility that paint last gave each pose. Both punch sprites can score in the
            // same step.
            if (!enemyDefending) {
                if (playerPunchSprite.collidesWith(enemyHeart, enemyX + 15, enemyY + 12, true)) {
                    enemyHP -= 1;
                    enemyComboHits += 1;
                    enemyHit = true;
                }
                if (playerLeftPunchSprite.collidesWith(enemyHeart, enemyX + 15, enemyY + 12, true)) {
                    enemyHP -= 1;
                    enemyComboHits += 1;
                    enemyHit = true;
                }
            }

            if (!enemyDefending) {
                // A hook costs 1 HP and pushes the enemy back 5 pixels straight away, without
                // counting towards the combo.
                if (playerHookSprite.collidesWith(enemyHeart, enemyX + 15, enemyY + 12, true)) {
                    enemyHP -= 1;
                    if (enemyX <= 260) {
                        enemyX += 5;
                    }
                    enemyHit = true;
                }
            }

            if (!playerDefending) {
                // An enemy punch costs 3 HP, so 34 landed punches take the player from 100 to
                // zero. Holding a block (playerDefending) ignores the collision entirely.
                if (enemyPunchSprite.collidesWith(playerHeart, playerX + 15, playerY + 12, true)) {
                    playerHP -= 3;
                    // An enemy punch that lands resets the player's combo count and starts the
                    // player's 2-step hit pose.
                    enemyComboHits = 0;
                    playerHit = true;
                }
            }
        }
        updateCounter++;
    }

}
