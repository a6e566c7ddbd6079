import java.util.TimerTask;

/**
 * Forwards each Timer firing to GameLoop.dismiss, on the Timer's thread.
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
		 ticker.dismiss();
	}
}
