/*
 * Lets the player pick one of three levels. The three previews are stacked 400 pixels apart and
 * shifted so the selected one sits at (75, 70), and lock images cover levels that game.maxLevel
 * has not opened. Keys move the selection or start an open level, recording its number in
 * game.currentLevel. showNotify loads the images and starts a thread that repaints every 10 ms
 * until hideNotify clears run and drops the images.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class LevelSelectCanvas extends Canvas implements Runnable {

    /**
     * Volatile because hideNotify writes it on the UI thread while the repaint thread reads it.
     */
    volatile boolean run;
    StreetFighter game;
    Image background = null;
    Image leftArrow = null;
    Image rightArrow = null;
    Image lockImage = null;
    Image okBtn = null;
    Image exitButton = null;
    Sprite bgSpriteOne = null;
    Sprite bgSpriteTwo = null;
    Sprite bgSpriteThree = null;
    Thread thread;
    int frameX = 0;
    /**
     * Top-left corner of the first preview. The others follow at +400 and +800, and key presses
     * move this by 400.
     */
    int spriteX = 75;
    int spriteY = 70;
    /**
     * The selected level, from 1 to 3. It always matches spriteY: level n puts preview n at y 70.
     */
    int level = 1;

    public LevelSelectCanvas(Display display, StreetFighter midlet) {
        game = midlet;
    }

    protected void hideNotify() {
        super.hideNotify();
        run = false;
        thread = null;
        background = null;
        leftArrow = null;
        rightArrow = null;
        lockImage = null;
        bgSpriteOne = null;
        bgSpriteTwo = null;
        bgSpriteThree = null;
        okBtn = null;
        exitButton = null;
        System.gc();
    }

    protected void showNotify() {
        super.showNotify();
        run = true;
        try {
            if (background == null) {
                background = Image.createImage("/bg4.jpg");
            }
            if (lockImage == null) {
                lockImage = Image.createImage("/levellock.png");
            }
            if (okBtn == null) {
                okBtn = Image.createImage("/ok.png");
            }
            exitButton = Image.createImage("/exit_btn.png");
            if (leftArrow == null) {
                leftArrow = Image.createImage("/l.png");
            }
            if (rightArrow == null) {
                rightArrow = Image.createImage("/r.png");
            }
            if (bgSpriteOne == null) {
                // Each preview is a single-frame Sprite built from the whole image.
                bgSpriteOne = new Sprite(Image.createImage("/1.jpg"));
            }
            if (bgSpriteTwo == null) {
                bgSpriteTwo = new Sprite(Image.createImage("/2.jpg"));
            }
            if (bgSpriteThree == null) {
                bgSpriteThree = new Sprite(Image.createImage("/3.jpg"));
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // A new thread is started on every show. The previous one ends when hideNotify clears run,
        // or when this show replaces thread.
        thread = new Thread(this);
        thread.start();
    }

    protected void paint(Graphics g) {
        g.drawImage(background, 0, 0, 0);
        g.drawImage(okBtn, 0, 215, 0);
        g.drawImage(exitButton, 292, 210, 0);

        g.drawImage(leftArrow, 15, 100, 0);
        g.drawImage(rightArrow, 265, 100, 0);
        // Previews that are not selected lie 400 pixels or more above or below and fall outside
        // the visible area.
        bgSpriteOne.setPosition(spriteX, spriteY);
        bgSpriteOne.paint(g);
        bgSpriteTwo.setPosition(spriteX, spriteY + 400);
        bgSpriteTwo.paint(g);
        bgSpriteTwo.setVisible(true);
        bgSpriteThree.setPosition(spriteX, spriteY + 800);
        bgSpriteThree.paint(g);
        bgSpriteThree.setVisible(true);
        // Index k unlocks level k+2. maxLevel 2 sets index 0 and opens level 2. Level 1 is
        // always open. Entries are only ever set to true here.
        for (int check = 0; check < game.maxLevel - 1; check++) {
            game.unlocked[check] = true;
        }
        if (game.unlocked[0] == false) {
            // The lock is drawn at the same position as its preview, so it moves with the
            // selection.
            g.drawImage(lockImage, spriteX, spriteY + 400, 0);
        }
        if (game.unlocked[1] == false) {
            g.drawImage(lockImage, spriteX, spriteY + 800, 0);
        }
    }

    public void keyPressed(int keyCode) {
        System.out.println("pressed");
        if (keyCode == -7) {
            game.showMenuCanvas();
        }
        if ((keyCode == -4) || (keyCode == 104)) {
            // At level 1, -4 moves spriteY from 70 to -330, which puts the second preview at 70.
            // The level <= 2 check caps the selection at 3.
            if (level <= 2) {
                spriteY -= 400;
                level++;
            }
        }
        if ((keyCode == -3) || (keyCode == 102)) {
            // The level >= 2 check stops the selection from going below 1.
            if (level >= 2) {
                spriteY += 400;
                level--;
            }
        }
        if (keyCode == -6 || keyCode == -5 || keyCode == 109) {
            // Level 1 always starts. Levels 2 and 3 start only when their unlocked entry was set
            // in paint, so a key press before the first paint finds them locked.
            if (level == 1) {
                game.currentLevel = 1;
                game.showLevel1Canvas();
            }
            if (level == 2) {
                if (game.unlocked[0] == true) {
                    game.currentLevel = 2;
                    game.showLevel2Canvas();
                }
            }
            if (level == 3) {
                if (game.unlocked[1] == true) {
                    game.currentLevel = 3;
                    game.showLevel3Canvas();
                }
            }
        }
    }

    public void run() {
        // A thread from an earlier show ends too, once showNotify has replaced thread.
        while (run && Thread.currentThread() == thread) {
            repaint();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

}
