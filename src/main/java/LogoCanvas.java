import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that shows a logo and schedules a TickTask one second after it is
 * shown.
 */
public class LogoCanvas extends Canvas {
    StreetFighter game;
    Timer timer;
    Image logoImage = null;

    public LogoCanvas(Display display, StreetFighter midlet) {
        game = midlet;
        setFullScreenMode(true);
    }

    protected void hideNotify() {
        super.hideNotify();
        timer.cancel();
        logoImage = null;
        System.gc();
    }

    protected void showNotify() {
        super.showNotify();
        try {
            if (logoImage == null) {
                logoImage = Image.createImage("/mapps_lab_logo.png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new one-shot timer is created on each show, with a 1000 ms delay before the task runs.
        // hideNotify cancels it, so only the timer of the latest show fires.
        timer = new Timer();
        timer.schedule(new TickTask(this), 1000);
    }

    protected void paint(Graphics g) {
        if (logoImage != null)
            g.drawImage(logoImage, getWidth() / 2, getHeight() / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
    }

    // Stops the splash timer and switches to the next screen
    protected void dismiss() {
        // Cancelling the timer first discards any task still pending on it before the screen
        // changes.
        timer.cancel();
        game.showSplashCanvas();
    }

}
