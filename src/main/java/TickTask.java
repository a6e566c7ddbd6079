import java.util.TimerTask;

/**
 * Forwards each Timer firing to LogoCanvas.dismiss, on the Timer's thread.
 */
public class TickTask extends TimerTask
{
    private final LogoCanvas ticker;

    public TickTask(LogoCanvas ticker)
    {
        this.ticker = ticker;    
    }
	public void run()
	{
		 ticker.dismiss();
	}
}
