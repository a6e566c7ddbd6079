/*
 * When scheduled on a Timer, calls finishSplash on the given splash canvas.
 */
import java.util.TimerTask;

class GameTimerTask extends TimerTask {
    private final SplashCanvas splash;

    GameTimerTask(SplashCanvas splash) {
        this.splash = splash;
    }

    public void run() {
        splash.finishSplash();
    }
}
