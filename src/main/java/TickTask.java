import java.util.TimerTask;

/**
 * Forwards each Timer firing to GameLoop.tick, on the Timer's thread.
 */
public class TickTask extends TimerTask
{
    private final GameLoop ticker;

    public TickTask(GameLoop ticker)
    {
        this.ticker = ticker;    
    }
	public void run()
	{
		 ticker.tick();
	}
}
