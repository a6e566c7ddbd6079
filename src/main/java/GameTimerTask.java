import java.util.TimerTask;

/**
 * Timer callback that runs on the Timer's own thread and ends the splash.
 */
class GameTimerTask extends TimerTask {
    private final SplashCanvas gameLoop;

    GameTimerTask(SplashCanvas gameLoop) {
        this.gameLoop = gameLoop;
    }

    public void run() {
        gameLoop.finishSplash();
    }
}
