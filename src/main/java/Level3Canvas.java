/*
 * Runs one fight between the player's chosen character and an opponent built from another
 * character's sprite sheets. showNotify loads the images for whichever CharacterChoice flag is set
 * and starts a thread whose run loop repaints, calls updateGame and calls tickRoundTimer on each
 * pass. hideNotify ends that loop by nulling the thread field and drops every image. Key callbacks
 * only set flags. updateGame turns those flags, plus random rolls for the opponent, into movement,
 * animation frames, sounds and damage, and paint draws the pose the flags select. Damage comes
 * from pixel collisions between attack sprites and heart images, so the positions and visibility
 * that paint sets decide what updateGame can hit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The canvas is also the Runnable for its own game loop, so the loop thread and the UI thread's
 * paint and key callbacks work on the same fields below.
 */
public class Level3Canvas extends Canvas implements Runnable {
    /**
     * Identifies the live game loop. run keeps looping only while its own thread is this one, so
     * setting the field to null ends the loop after its current pass.
     */
    Thread thread;
    /**
     * Supplies the opponent's block and punch rolls in updateGame.
     */
    RandomHelper random;
    /**
     * Midlet used to play and stop sounds and to switch to the menu and lose screens.
     */
    StreetFighter game;
    CharacterChoice selection;

    /**
     * The three backgrounds that updateGame cycles through by setting the showBackground flags.
     */
    Image background1 = null;
    Image background2 = null;
    Image background3 = null;
    Image rotatedWalkImage = null;
    Image mirroredWalkImage = null;
    Image walkSheet = null;
    Image rotatedPunchImage = null;
    Image mirroredPunchImage = null;
    Image punchSheet = null;
    Image rotatedHitImage = null;
    Image mirroredHitImage = null;
    Image hitSheet = null;
    Image rotatedDefenseImage = null;
    Image mirroredDefenseImage = null;
    Image defenseSheet = null;
    Image winImage = null;
    Image reserveImageU = null;
    /**
     * Both hearts are loaded from /heart.png as separate images, one drawn on each fighter.
     */
    Image opponentHeart = null;
    Image playerHeart = null;
    Image reserveImageX = null;
    Image reserveImageY = null;
    Image reserveImageZ = null;
    Image reserveImageA = null;

    Image exitButton = null;
    /**
     * Player sprites. Only paint sets their position and visibility, and those settings also
     * decide collisions: MIDP's Sprite.collidesWith detects nothing for a sprite that is not
     * visible, so only attack sprites that paint left visible can hit.
     */
    Sprite walkSprite = null;
    Sprite punchSprite = null;
    Sprite leftPunchSprite = null;
    Sprite kickSprite = null;
    Sprite defenceSprite= null;
    /**
     * Opponent sprites, built in showNotify from left-right mirrored sheets of another character.
     */
    Sprite opponentHitSprite = null;
    Sprite opponentPunchSprite = null;
    Sprite opponentWalkSprite = null;
    Sprite opponentDefenceSprite = null;
    Sprite hitSprite = null;

    int unusedCounterM = 0;
    int unusedCounterN = 0;
    int playerX = 130; // Player's horizontal position
    int playerY = 100; // Player's vertical position
    /**
     * The opponent starts 50 pixels right of the player, and its follow movement in updateGame
     * works around playerX + 30.
     */
    int opponentX = 180;
    int opponentY = 100;
    /**
     * Counts loop passes toward the next one-unit drop of roundTimeLeft and is reset every 25
     * passes.
     */
    int frameTicks = 0;
    /**
     * Counts every pass. updateGame advances actions only when this value is a multiple of 5.
     */
    int tickCounter = 0;
    int unusedCounterU = 0;
    /**
     * Step count shared by the right and left punches; the third step ends either punch.
     */
    int punchCount = 0;
    /**
     * Both health bars are 100 pixels wide, so full health is 100 and each point is one pixel of
     * red.
     */
    int playerHealth = 100;
    int opponentHealth = 100;
    /**
     * Counts punch hits on the opponent in a row. Three push it back 5 pixels, and any enemy hit
     * resets the count.
     */
    int hitStreak = 0;
    /**
     * Round clock shown on screen, lowered by one every 25 passes in tickRoundTimer.
     */
    int roundTimeLeft = 45;
    /**
     * Step count shared by the opponent's block and punch, capped at 3.
     */
    int attackFrames = 0;
    int enemyRoll;
    int kickCount = 0;
    int enemyHitCount = 0;
    int hitFrames = 0;
    int unusedCounterAf = 0;
    int enemyBlockRoll = 0;
    int blockFrames = 0;
    /**
     * Grows by 100 per pass and selects the background; it wraps back to 0 at 3600.
     */
    int elapsedTime = 0;




    /**
     * Static, so the value outlives this canvas. The code here sets it to 1 on both loss paths and
     * never sets it back.
     */
    public static int lost = 0;

    /**
     * True between showNotify and hideNotify. run advances the game only while it is set.
     */
    boolean shown;
    boolean punchActive;
    boolean kickActive;
    boolean enemyPunchActive;
    /**
     * Cleared in keyReleased. The enemyMove flags set by the same presses are not cleared on
     * release.
     */
    boolean leftHeld;
    boolean enemyMoveLeft;
    boolean rightHeld;
    boolean enemyMoveRight;
    /**
     * Player's hit pose, set when an enemy punch collides and ended after two gated steps.
     */
    boolean hitReacting;
    boolean enemyHitReacting;
    boolean playerDead;
    /**
     * paint sets this once the win image is drawn. keyPressed then lets -6 or -5 return to the
     * menu.
     */
    boolean winShown;
    boolean punchLeftActive;
    boolean blockActive;
    boolean rightPunchNext;
    boolean enemyBlocking;
    boolean opponentDead;
    /**
     * One-shot draw requests: updateGame sets one on each pass and paint clears it after drawing
     * that background.
     */
    boolean showBackground1;
    boolean showBackground2;
    boolean showBackground3;


    /** Creates the fight canvas. */
    public Level3Canvas(Display display, StreetFighter midlet) {
        game = midlet;
        random = new RandomHelper();
        selection = new CharacterChoice();
    }

    /**
     * Runs when the canvas leaves the screen. It stops the loop, stops the sounds, drops every
     * image and sprite and requests garbage collection. Health, positions, the clock and the
     * action flags are left as they are, so showing the canvas again resumes the same fight with
     * freshly loaded sprites.
     */
    protected void hideNotify() {
        super.hideNotify();
        shown = false;
        // run compares this field with its own thread on every pass. Nulling it ends that loop and
        // makes the next showNotify start a new thread.
        thread = null;
        game.stopAllSounds();
        game.stopSound(2);
        game.stopSound(3);
        game.stopSound(4);
        game.stopSound(5);
        game.stopSound(6);
        background1 = null;
        background2 = null ;
        background3 = null ;
        rotatedWalkImage = null;
        mirroredWalkImage = null;
        walkSheet = null;
        rotatedPunchImage = null;
        mirroredPunchImage = null;
        punchSheet = null;
        rotatedHitImage = null;
        mirroredHitImage = null;
        hitSheet = null;
        rotatedDefenseImage = null;
        mirroredDefenseImage = null;
        defenseSheet = null;
        winImage = null;
        reserveImageU = null;
        opponentHeart = null;
        playerHeart = null;
        reserveImageX = null;
        reserveImageY = null;
        reserveImageZ = null;
        reserveImageA = null;
        exitButton = null;
        walkSprite = null;
        punchSprite = null;
        leftPunchSprite = null;
        kickSprite = null;
        defenceSprite = null;
        hitSprite = null;
        opponentDefenceSprite = null;
        opponentWalkSprite = null;
        opponentPunchSprite = null;
        opponentHitSprite = null;
        System.gc();

    }
    /**
     * Loads the backgrounds, hearts, exit button and win image only if they are null, but rebuilds
     * the sprites every time. It then starts the loop, or wakes it.
     */
    protected void showNotify() {
        super.showNotify();
        shown = true;
        try {

            if(background1==null){
                background1  = Image.createImage("/char3/1.jpg");
            }
            if(background2==null){
                background2  = Image.createImage("/char3/2.jpg");
            }
            if(background3==null){
                background3  = Image.createImage("/char3/3.jpg");
            }
            if(exitButton==null){
                exitButton = Image.createImage("/exit_btn.png");
            }
            if(opponentHeart==null){
                opponentHeart = Image.createImage("/heart.png");
            }
            if(playerHeart==null){
                playerHeart = Image.createImage("/heart.png");
            }
            if(winImage==null){
                winImage = Image.createImage("/You-Win.png");
            }
            // Each branch builds the player's sprites from its own folder and the opponent's from
            // another folder: char1 faces char4, char2 faces char1, char3 faces char2 and char4
            // faces char3. Sprite requires the frame size to divide the sheet size, so each
            // opponent sprite uses the frame width that sheet has as a player sprite. For example,
            // the char1 walk frames are 40 wide in both roles.
            if(CharacterChoice.character1){
                walkSprite = new Sprite(Image.createImage("/char1/cgirlwalk.png"), 40, 102);
                hitSprite = new Sprite(Image.createImage("/char1/csafeface.png"), 56, 102);
                punchSprite = new Sprite(Image.createImage("/char1/cgirlpunch.png"), 54, 102);
                leftPunchSprite = new Sprite(Image.createImage("/char1/cgirlleftp.png"), 54, 102);
                defenceSprite = new Sprite(Image.createImage("/char1/cgirldefence.png"), 87, 102);
                kickSprite = new Sprite(Image.createImage("/char1/cgirlhuk.png"), 87, 102);
                walkSheet = Image.createImage("/char4/cwalk.png");
                // ROT180 followed by MIRROR_ROT180 gives a left-right mirror of the sheet at its
                // original size, so its frames split the same way as the unmirrored sheet.
                rotatedWalkImage = Image.createImage(walkSheet, 0, 0, walkSheet.getWidth(), walkSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredWalkImage = Image.createImage(rotatedWalkImage, 0, 0, rotatedWalkImage.getWidth(), rotatedWalkImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentWalkSprite = new Sprite(mirroredWalkImage, 60, 102);
                punchSheet = Image.createImage("/char4/cpunch.png");
                rotatedPunchImage = Image.createImage(punchSheet, 0, 0, punchSheet.getWidth(), punchSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredPunchImage = Image.createImage(rotatedPunchImage, 0, 0, rotatedPunchImage.getWidth(), rotatedPunchImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentPunchSprite = new Sprite(mirroredPunchImage, 87, 102);
                hitSheet = Image.createImage("/char4/chitted.png");
                rotatedHitImage = Image.createImage(hitSheet, 0, 0, hitSheet.getWidth(), hitSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredHitImage = Image.createImage(rotatedHitImage, 0, 0, rotatedHitImage.getWidth(), rotatedHitImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentHitSprite = new Sprite(mirroredHitImage, 87, 102);
                defenseSheet = Image.createImage("/char4/cdefense.png");
                rotatedDefenseImage = Image.createImage(defenseSheet, 0, 0, defenseSheet.getWidth(), defenseSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredDefenseImage = Image.createImage(rotatedDefenseImage, 0, 0, rotatedDefenseImage.getWidth(), rotatedDefenseImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentDefenceSprite = new Sprite(mirroredDefenseImage, 87, 102);

            }
            // The branches are independent ifs. If several flags were set, the later branch would
            // overwrite the earlier sprites; if none is set, the sprites stay null.
            if(CharacterChoice.character2){
                walkSprite = new Sprite(Image.createImage("/char2/cgirlwalk.png"), 60, 102);
                hitSprite = new Sprite(Image.createImage("/char2/cgirlhitted.png"), 87, 102);
                punchSprite = new Sprite(Image.createImage("/char2/cgirlpunch.png"), 87, 102);
                leftPunchSprite = new Sprite(Image.createImage("/char2/cgirlleftp.png"), 87, 102);
                defenceSprite = new Sprite(Image.createImage("/char2/cgirldefence.png"), 87, 102);
                kickSprite = new Sprite(Image.createImage("/char2/cgirlhuk.png"), 87, 102);
                walkSheet = Image.createImage("/char1/cgirlwalk.png");
                rotatedWalkImage = Image.createImage(walkSheet, 0, 0, walkSheet.getWidth(), walkSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredWalkImage = Image.createImage(rotatedWalkImage, 0, 0, rotatedWalkImage.getWidth(), rotatedWalkImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentWalkSprite = new Sprite(mirroredWalkImage, 40, 102);
                punchSheet = Image.createImage("/char1/cgirlpunch.png");
                rotatedPunchImage = Image.createImage(punchSheet, 0, 0, punchSheet.getWidth(), punchSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredPunchImage = Image.createImage(rotatedPunchImage, 0, 0, rotatedPunchImage.getWidth(), rotatedPunchImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentPunchSprite = new Sprite(mirroredPunchImage, 54, 102);
                hitSheet = Image.createImage("/char1/csafeface.png");
                rotatedHitImage = Image.createImage(hitSheet, 0, 0, hitSheet.getWidth(), hitSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredHitImage = Image.createImage(rotatedHitImage, 0, 0, rotatedHitImage.getWidth(), rotatedHitImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentHitSprite = new Sprite(mirroredHitImage, 56, 102);
                defenseSheet = Image.createImage("/char1/cgirldefence.png");
                rotatedDefenseImage = Image.createImage(defenseSheet, 0, 0, defenseSheet.getWidth(), defenseSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredDefenseImage = Image.createImage(rotatedDefenseImage, 0, 0, rotatedDefenseImage.getWidth(), rotatedDefenseImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentDefenceSprite = new Sprite(mirroredDefenseImage, 87, 102);

            }

            if(CharacterChoice.character3){
                walkSprite = new Sprite(Image.createImage("/char3/walk.png"), 40, 102);
                hitSprite = new Sprite(Image.createImage("/char3/facepunch.png"), 56, 102);
                punchSprite = new Sprite(Image.createImage("/char3/punch.png"), 54, 102);
                leftPunchSprite = new Sprite(Image.createImage("/char3/left-punch.png"), 54, 102);
                defenceSprite = new Sprite(Image.createImage("/char3/defence.png"), 56, 102);
                kickSprite = new Sprite(Image.createImage("/char3/hukpunch.png"), 56, 102);
                walkSheet = Image.createImage("/char2/cgirlwalk.png");
                rotatedWalkImage = Image.createImage(walkSheet, 0, 0, walkSheet.getWidth(), walkSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredWalkImage = Image.createImage(rotatedWalkImage, 0, 0, rotatedWalkImage.getWidth(), rotatedWalkImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentWalkSprite = new Sprite(mirroredWalkImage, 60, 102);
                punchSheet = Image.createImage("/char2/cgirlpunch.png");
                rotatedPunchImage = Image.createImage(punchSheet, 0, 0, punchSheet.getWidth(), punchSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredPunchImage = Image.createImage(rotatedPunchImage, 0, 0, rotatedPunchImage.getWidth(), rotatedPunchImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentPunchSprite = new Sprite(mirroredPunchImage, 87, 102);
                hitSheet = Image.createImage("/char2/cgirlhitted.png");
                rotatedHitImage = Image.createImage(hitSheet, 0, 0, hitSheet.getWidth(), hitSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredHitImage = Image.createImage(rotatedHitImage, 0, 0, rotatedHitImage.getWidth(), rotatedHitImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentHitSprite = new Sprite(mirroredHitImage, 87, 102);
                defenseSheet = Image.createImage("/char2/cgirldefence.png");
                rotatedDefenseImage = Image.createImage(defenseSheet, 0, 0, defenseSheet.getWidth(), defenseSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredDefenseImage = Image.createImage(rotatedDefenseImage, 0, 0, rotatedDefenseImage.getWidth(), rotatedDefenseImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentDefenceSprite = new Sprite(mirroredDefenseImage, 87, 102);
            }

            if(CharacterChoice.character4){
                walkSprite = new Sprite(Image.createImage("/char4/cwalk.png"), 60, 102);
                hitSprite = new Sprite(Image.createImage("/char4/chitted.png"), 87, 102);
                punchSprite = new Sprite(Image.createImage("/char4/cpunch.png"), 87, 102);
                leftPunchSprite = new Sprite(Image.createImage("/char4/cleftp.png"), 87, 102);
                defenceSprite = new Sprite(Image.createImage("/char4/cdefense.png"), 87, 102);
                kickSprite = new Sprite(Image.createImage("/char4/chuk.png"), 87, 102);
                walkSheet = Image.createImage("/char3/walk.png");
                rotatedWalkImage = Image.createImage(walkSheet, 0, 0, walkSheet.getWidth(), walkSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredWalkImage = Image.createImage(rotatedWalkImage, 0, 0, rotatedWalkImage.getWidth(), rotatedWalkImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentWalkSprite = new Sprite(mirroredWalkImage, 40, 102);
                punchSheet = Image.createImage("/char3/punch.png");
                rotatedPunchImage = Image.createImage(punchSheet, 0, 0, punchSheet.getWidth(), punchSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredPunchImage = Image.createImage(rotatedPunchImage, 0, 0, rotatedPunchImage.getWidth(), rotatedPunchImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentPunchSprite = new Sprite(mirroredPunchImage, 54, 102);
                hitSheet = Image.createImage("/char3/facepunch.png");
                rotatedHitImage = Image.createImage(hitSheet, 0, 0, hitSheet.getWidth(), hitSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredHitImage = Image.createImage(rotatedHitImage, 0, 0, rotatedHitImage.getWidth(), rotatedHitImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentHitSprite = new Sprite(mirroredHitImage, 56, 102);
                defenseSheet = Image.createImage("/char3/defence.png");
                rotatedDefenseImage = Image.createImage(defenseSheet, 0, 0, defenseSheet.getWidth(), defenseSheet.getHeight(), Sprite.TRANS_ROT180);
                mirroredDefenseImage = Image.createImage(rotatedDefenseImage, 0, 0, rotatedDefenseImage.getWidth(), rotatedDefenseImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
                opponentDefenceSprite = new Sprite(mirroredDefenseImage, 56, 102);
            }

    }
        catch (IOException e) {
                // A missing resource is only printed, and every field not yet assigned in the try
                // block stays null.
                e.printStackTrace();
        }
    // After any hideNotify, thread is null here and a fresh loop starts. The notify branch only
    // wakes a loop that is waiting inside run.
    if (thread == null) {
        thread = new Thread(this);
        thread.start();
    } else {
        synchronized (this) {
            this.notify();
        }
    }
    // Each showing restarts the punch alternation with a right punch.
    rightPunchNext = true;

}



    /**
     * Draws one frame from the current flags: the requested background and the exit button, then,
     * while the opponent lives, the hearts, health bars, clock and one pose per fighter. Once the
     * opponent is down it draws the win image instead.
     */
    protected void paint(Graphics g){

        // Each flag is cleared once its background is drawn, so a background is drawn only on
        // frames where updateGame has requested it again.
        if(showBackground1){
            g.drawImage(background1, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
            showBackground1 = false;
        }
        if(showBackground2){
            g.drawImage(background2, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
            showBackground2 = false;
        }
        if(showBackground3){
            g.drawImage(background3, getWidth()/2, getHeight()/2, Graphics.VCENTER|Graphics.HCENTER);
            showBackground3 = false;
        }

        // Anchor 0 puts the button's top-left corner at 292,215.
        g.drawImage(exitButton, 292, 215,0);
        if(!opponentDead){
            // opponentHeart is drawn on the opponent and playerHeart on the player. They are the
            // collision targets in updateGame.
            g.drawImage(opponentHeart, opponentX + 15, opponentY + 12, 0);
        }
        if(!opponentDead){
            g.drawImage(playerHeart, playerX+15, playerY+12,0);
        }

        if(!opponentDead){
            g.setColor(255, 255, 255); // White
            // Each bar is a 100-wide white rectangle with a red one over it whose width is the
            // current health. For example, playerHealth 64 leaves 36 white pixels at the right
            // end.
            g.fillRect(5, 10, 100, 10);
            g.setColor(255, 0, 0); // Red
            g.fillRect(5, 10, playerHealth, 10);

            g.setColor(255, 255, 255); // White
            g.fillRect(210, 10, 100, 10);
            g.setColor(255, 0, 0); // Red
            g.fillRect(210, 10, opponentHealth, 10);

            // The clock text is drawn into a new 80x20 mutable image on every frame. MIDP fills
            // such images with white, so the text appears in a white box copied to 118,5.
            Image timerImage = Image.createImage(80, 20);
            timerImage.getGraphics().drawString(" Time:- " + roundTimeLeft, 0, 0, Graphics.TOP|Graphics.LEFT);
            g.drawRegion(timerImage, 0, 0,80,20, Sprite.TRANS_NONE, 118, 5, 0);
        }

        // At most one of the player branches below draws: walk when no action flag is set, or
        // defence, right punch, left punch, kick or hit. Each branch hides some of the other
        // sprites, and any attack sprite left visible stays a collision source in updateGame.
        if(!blockActive&&!punchLeftActive&&!opponentDead){
            if (!punchActive && !kickActive && !hitReacting) {
                kickSprite.setVisible(false);
                hitSprite.setVisible(false);
                leftPunchSprite.setVisible(false);
                punchSprite.setVisible(false);
                walkSprite.setVisible(true);
                walkSprite.setPosition(playerX, playerY);
                walkSprite.paint(g);
            }
            }

        if(blockActive&&!punchLeftActive&&!opponentDead){
            if (!punchActive && !kickActive && !hitReacting) {
                walkSprite.setVisible(false);
                leftPunchSprite.setVisible(false);
                punchSprite.setVisible(false);
                kickSprite.setVisible(false);
                defenceSprite.setVisible(true);
                defenceSprite.setPosition(playerX, playerY);
                defenceSprite.paint(g);
            }
        }
           if(!blockActive && punchActive && !opponentDead){
                if (!kickActive && !hitReacting && !punchLeftActive) {
                leftPunchSprite.setVisible(false);
                walkSprite.setVisible(false);
                hitSprite.setVisible(false);
                punchSprite.setVisible(true);
                // Punch frames sit 10 pixels right and 2 pixels up from the player, so their
                // collision area starts there as well.
                punchSprite.setPosition(playerX+10, playerY-2);
                punchSprite.paint(g);
            }
        }
            if(!blockActive && punchLeftActive && !opponentDead){
                if (!kickActive && !hitReacting && !punchActive) {
                walkSprite.setVisible(false);
                hitSprite.setVisible(false);
                punchSprite.setVisible(false);
                kickSprite.setVisible(false);
                leftPunchSprite.setVisible(true);
                leftPunchSprite.setPosition(playerX+10, playerY-2);
                leftPunchSprite.paint(g);
                }
            }
            if(!blockActive && kickActive && !opponentDead){
                if (!punchActive && !hitReacting && !punchLeftActive) {
                punchSprite.setVisible(false);
                leftPunchSprite.setVisible(false);
                walkSprite.setVisible(false);
                kickSprite.setVisible(true);
                kickSprite.setPosition(playerX, playerY);
                kickSprite.paint(g);
                }
            }
            // Every other pose requires hitReacting to be false, so the hit pose takes over from
            // any attack flag still set, unless blocking.
            if(!blockActive && hitReacting && !opponentDead){
                kickSprite.setVisible(false);
                leftPunchSprite.setVisible(false);
                walkSprite.setVisible(false);
                punchSprite.setVisible(false);
                hitSprite.setVisible(true);
                hitSprite.setPosition(playerX, playerY);
                hitSprite.paint(g);
            }



        // The opponent's pose is walk, punch, hit or block. The walk, hit and block branches hide
        // opponentPunchSprite, which is the sprite updateGame tests against the player's heart.
        if(!enemyBlocking&&!opponentDead){
            if (!enemyPunchActive && !enemyHitReacting) {
                opponentPunchSprite.setVisible(false);
                opponentWalkSprite.setVisible(true);
                opponentWalkSprite.setPosition(opponentX, opponentY);
                opponentWalkSprite.paint(g);
            }
            }

             if(!enemyBlocking&& enemyPunchActive && !opponentDead){
                if (!enemyHitReacting) {
                opponentWalkSprite.setVisible(false);
                opponentPunchSprite.setVisible(true);
                // The punch is drawn 35 pixels left of the opponent. With the opponent at playerX
                // + 30, the sprite starts at playerX - 5, which is 20 pixels left of the player's
                // heart at playerX + 15.
                opponentPunchSprite.setPosition(opponentX-35, opponentY-5);
                opponentPunchSprite.paint(g);
            }
        }

            if(!enemyBlocking && enemyHitReacting && !opponentDead){
                // Clearing the punch here means a hit ends the opponent's punch even between gated
                // updates.
                enemyPunchActive = false;
                opponentWalkSprite.setVisible(false);
                opponentPunchSprite.setVisible(false);
                opponentHitSprite.setVisible(true);
                opponentHitSprite.setPosition(opponentX-5, opponentY-2);
                opponentHitSprite.paint(g);
            }
          if(enemyBlocking && !opponentDead){
              if (!enemyPunchActive && !enemyHitReacting) {
                opponentWalkSprite.setVisible(false);
                opponentPunchSprite.setVisible(false);
                opponentHitSprite.setVisible(false);
                opponentDefenceSprite.setVisible(true);
                opponentDefenceSprite.setPosition(opponentX, opponentY);
                opponentDefenceSprite.paint(g);
              }
            }
            // With opponentDead set, every branch above is skipped and the win image is drawn from
            // the top-left corner.
            if(opponentDead){
                g.drawImage(winImage, 0,0,0);
                winShown = true;
            }


    }


 // Raw device key codes: -1 up, -2 down, -3 left, -4 right, -5 select, -6/-7 soft keys
 public void keyPressed(int keyCode){
     // Left and right also start the opponent following. keyReleased clears only leftHeld and
     // rightHeld, and the enemyMove flags stay set until updateGame clears them.
     if (keyCode == -3)
     {
     leftHeld = true;
     enemyMoveLeft = true;
     }
     if (keyCode == -4)
     {
     rightHeld = true;
     enemyMoveRight = true;
     }
     // rightPunchNext alternates the up key between punches: a finished right punch sets it false and a
     // finished left punch sets it true, so presses give right, left, right. While a kick is
     // active, the up key reaches the else branch.
     if(rightPunchNext && kickActive == false){
          if (!punchActive && !punchLeftActive && (keyCode == -1)) {
             // Starting an action clears the others, so a key press leaves at most one of punch,
             // left punch, kick and block set.
             punchActive = true;
              punchLeftActive = false;
                 kickActive = false;
                blockActive = false;
                hitReacting = false;
         }
     }
     else if (!punchActive && !punchLeftActive && keyCode == -1) {
                punchLeftActive = true;
                punchActive = false;
                kickActive = false;
                blockActive = false;
                hitReacting = false;
         }
    // Down starts a kick only if none is running. The kick has its own step counter but shares
    // sound 3 with the punches.
    if (!kickActive && keyCode == -2) {
    kickActive = true;
    blockActive = false;
    punchActive = false;
    punchLeftActive = false;
    hitReacting = false;
    }
    // Select blocks even in the middle of a punch or kick and cancels them. It is also the confirm
    // key below, so after a loss or win the same press both blocks and changes screen.
    if(keyCode==-5){
        blockActive = true;
        punchActive = false;
        punchLeftActive = false;
        kickActive = false;
        hitReacting = false;
    }
    // The right soft key goes to the menu and clears every character flag, so showNotify builds no
    // sprites until another flag is set.
    if(keyCode==-7){
        game.showMenuCanvas();
        CharacterChoice.character1 = false;
        CharacterChoice.character2 = false;
        CharacterChoice.character3 = false;
        CharacterChoice.character4 = false;
    }
    // lost 1 matches the timeout path.
    if(playerDead && (keyCode == -6||keyCode == -5)){
        lost = 1;
        game.showLoseCanvas();
    }
    // A win after the player's health reached zero still counts as the loss above.
    if(winShown && !playerDead && (keyCode == -6||keyCode == -5)){
        game.showMenuCanvas();
    }

}
    /**
     * Only the held flags are released, so the player stops moving while the opponent's follow
     * flags remain set.
     */
    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        if (keyCode == -3)
            leftHeld = false;
        if (keyCode == -4) {
            rightHeld = false;
        }
    }
/**
 * Each pass while shown adds 100 to elapsedTime, requests a repaint, advances the game and the
 * clock, then sleeps. repaint only schedules paint on the UI thread, so the frame drawn may
 * already include this pass's updates.
 */
public void run() {

          while (Thread.currentThread() == thread) {
               if(shown){
                   elapsedTime+=100;
                   repaint();
                   updateGame();
                   tickRoundTimer();
               } else {
                   // While hidden, the loop waits up to 10 ms or until showNotify calls notify.
                   // The loop test then decides whether to go on.
                   synchronized(this) {
                       try { this.wait(10); } catch(InterruptedException ie){
                           ie.printStackTrace();
                       }
                   }
               }

               try {
                   // The loop sleeps 30 ms per pass, so the 25 passes per clock unit include at
                   // least 750 ms of sleep.
                   Thread.sleep(10 * 3);
               }
               catch(InterruptedException ie) { ie.printStackTrace(); }
          }
     }

     /**
      * Counts passes and lowers roundTimeLeft every 25 of them. Starting from 45, the clock
      * reaches 0 after 45 × 25 = 1125 passes, and the player is sent to the lose screen.
      */
     public void tickRoundTimer() {
         frameTicks++;
         System.out.println(frameTicks);

         if (frameTicks >= 25 && !opponentDead) {
             roundTimeLeft--;
             frameTicks = 0;

         // Sets lost to 1, as player death does, then switches to the lose canvas.
         // roundTimeLeft keeps falling, so this runs again every 25 ticks while the loop is alive.
         // After a win (opponentDead) the clock stops.
         if (roundTimeLeft <= 0) {
                 lost = 1;
                 game.showLoseCanvas();
             }
         }
    }


        /**
         * Advances the fight by one pass. The death flags and background requests update on every
         * pass. Actions, movement, the opponent's rolls and damage run only when tickCounter is a
         * multiple of 5, so one action step spans 5 passes and a three-step action lasts up to 15
         * passes.
         */
        public void updateGame() {
            // elapsedTime grows by 100 per tick. Background 1 shows for ticks 1 to 12, background 2
            // for ticks 13 to 24 and background 3 for ticks 25 to 36; at 3600 the cycle restarts.
            // The 1201 and 2401 bounds are never hit exactly.
            if(elapsedTime >= 1 && elapsedTime <= 1200){
                showBackground1 = true;
            }
            if(elapsedTime >=1201 && elapsedTime <= 2400 ){
                showBackground2 = true;
            }
            if(elapsedTime >=2401 && elapsedTime <= 3600 ){
                showBackground3 = true;
                elapsedTime %= 3600;
            }
            // Health is checked before the gated block, so a fighter who reaches 0 in a collision
            // is marked dead on the next pass.
            if (playerHealth <= 0) {
                playerDead = true;
            }
            if (opponentHealth <= 0) {
                opponentDead = true;
            }

            // tickCounter starts at 0, so the first pass is a gated update. The counter is
            // incremented at the end of every pass.
            if (tickCounter % 5 == 0) {

                 // A block holds defence frame 1 for three gated updates and then ends on its own.
                 if(blockActive){
                    blockFrames++;
                    defenceSprite.setFrame(1);

                     if(blockFrames >= 3){
                         blockFrames = 0;
                         blockActive = false;
                     }
                }

                // punchCount is shared with the left punch, which works because keyPressed starts
                // a punch only when neither punch is active.
                if (punchActive) {
                    game.stopSound(3);
                    game.playSound(3);
                    punchCount++;
                    punchSprite.nextFrame();
                    if (punchCount >= 3) {
                        punchCount = 0;
                        punchActive = false;
                        punchLeftActive = false;
                        rightPunchNext = false;
                    }
                }
                if (punchLeftActive) {
                    game.stopSound(3);
                    game.playSound(3);
                    punchCount ++;
                    leftPunchSprite.nextFrame();
                    if (punchCount >= 3) {
                        punchCount = 0;
                        punchActive = false;
                        punchLeftActive = false;
                        rightPunchNext = true;
                    }
                }


                if (kickActive) {
                    game.stopSound(3);
                    game.playSound(3);
                    kickCount ++;
                    kickSprite.nextFrame();
                    if (kickCount >= 3) {
                        kickCount = 0;
                        kickActive = false;
                    }
                }
                // The player moves 1 pixel per gated update. The tests stop at 10 and 220 after
                // the step, so x can reach 9 and 221.
                if (leftHeld && playerX >= 10) {
                    playerX--;
                    walkSprite.prevFrame();
                }

                if (rightHeld && playerX <= 220) {
                    playerX++;
                    walkSprite.nextFrame();
                }

                // The hit reaction lasts two gated updates, holding frame 0 and replaying sound 4
                // each time.
                if (hitReacting) {
                    hitFrames++;
                    game.stopSound(4);
                    game.playSound(4);
                    hitSprite.setFrame(0);
                    if (hitFrames >= 2) {
                        hitFrames = 0;
                        hitReacting = false;
                    }
                }

                // A fresh block roll on each gated update: a multiple of 8 starts or keeps the
                // block, and any other value drops it. A block therefore lasts only as long as the
                // rolls keep landing.
                enemyBlockRoll = random.nextInt(0, 10);
                if (enemyBlockRoll % 8 == 0) {
                    if (!enemyBlocking) {
                        enemyBlocking = true;
                        enemyPunchActive = false;
                        enemyHitReacting = false;
                    }
                } else {
                    enemyBlocking = false;
                }

                // attackFrames is shared with the opponent's punch, and reaching 3 here ends a
                // punch, not the block.
                if (enemyBlocking) {
                    attackFrames ++;
                    opponentDefenceSprite.setFrame(0);
                    if (attackFrames >= 3) {
                        attackFrames = 0;
                        enemyPunchActive = false;
                    }
                }

                 // Punch roll: a multiple of 4 starts a punch and, because this check runs after
                 // the block roll, cancels a block that was just started. Any other value ends a
                 // punch at once.
                 enemyRoll = random.nextInt(0, 30);
                 if (enemyRoll % 4 == 0) {
                    if (!enemyPunchActive) {
                        enemyPunchActive = true;
                        enemyBlocking = false;
                        enemyHitReacting = false;
                    }
                } else {
                    enemyPunchActive = false;
                }

                // The shared counter caps a punch at three steps even if the rolls keep landing.
                if (enemyPunchActive) {
                    game.stopSound(3);
                    game.playSound(3);
                    attackFrames ++;
                    if (attackFrames >= 3) {
                        attackFrames = 0;
                        enemyPunchActive = false;
                    }
                }



                // The opponent follows the player. After a left press it steps left while at least
                // 30 pixels right of the player; after a right press it steps right while within
                // 30. For example, with the player still at 130 and enemyMoveRight false, it walks
                // from 180 down to 160, one pixel per gated update, and the check below then
                // clears the flags.
                if (enemyMoveLeft && playerX + 30 <= opponentX) {
                    opponentX--;
                    opponentWalkSprite.nextFrame();
                }

                if (enemyMoveRight && playerX + 30 >= opponentX) {
                    opponentX++;
                    opponentWalkSprite.prevFrame();
                }

                // The opponent's hit reaction lasts a single gated update: it cancels punch and
                // block, plays sound 5, sets frame 1 and is cleared at once. The hit pose
                // therefore shows only for the passes between the collision and the next gated
                // update.
                if (enemyHitReacting) {
                    enemyPunchActive = false;
                    enemyBlocking = false;
                    game.stopSound(5);
                    game.playSound(5);
                    enemyHitCount++;
                    opponentHitSprite.setFrame(1);
                    if (enemyHitCount >= 1) {
                        enemyHitCount = 0;
                        enemyHitReacting = false;
                    }
                }

                    // Clears both follow flags once the opponent is exactly 30 pixels right of the
                    // player, but only when enemyMoveRight is already false.
                    if(playerX+30==opponentX && !enemyMoveRight){
                          enemyMoveLeft= false;
                         enemyMoveRight = false;
                    }

                // Three punch hits in a row knock the opponent 5 pixels right. The 260 test keeps
                // x from going past 265.
                if (hitStreak == 3) {
                    hitStreak = 0;
                    if (opponentX <= 260) opponentX += 5;
                }

                // A blocking opponent takes no damage. Each gated update in which a visible punch
                // sprite's opaque pixels overlap the heart costs 1 point, so one punch can land up
                // to three times.
                if (!enemyBlocking) {
                   // opponentHeart is tested at opponentX + 15, opponentY + 12, the same spot where
                   // paint draws it on the opponent, so change both together.
                   if (punchSprite.collidesWith(opponentHeart, opponentX + 15, opponentY + 12, true)) {
                        opponentHealth--;
                        hitStreak++;
                        enemyHitReacting = true;
                    }
                    if (leftPunchSprite.collidesWith(opponentHeart, opponentX + 15, opponentY + 12, true)) {
                        opponentHealth--;
                        hitStreak++;
                        enemyHitReacting = true;
                    }
                }
                // A kick costs 1 point and knocks the opponent back 5 pixels at once, without
                // adding to hitStreak.
                if (!enemyBlocking) {
                    if (kickSprite.collidesWith(opponentHeart, opponentX + 15, opponentY + 12, true)) {
                        opponentHealth--;
                        if (opponentX <= 260) opponentX += 5;
                        enemyHitReacting = true;
                    }
                }

                 if (!blockActive) {
                    // playerHeart sits on the player at playerX + 15, playerY + 12, matching
                    // paint. Each enemy hit costs 3 and resets the player's hit streak.
                    if (opponentPunchSprite.collidesWith(playerHeart, playerX+15, playerY+12, true)) {
                        playerHealth -= 3;
                        hitStreak = 0;
                        hitReacting = true;
                    }
                }
            }
            tickCounter++;
        }

}
