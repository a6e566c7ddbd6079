import java.util.TimerTask;

/**
 * Forwards each Timer firing to LogoCanvas.dismiss, on the Timer's thread.
 */
public class TickTask extends TimerTask
{
    private final LogoCanvas logo;

    public TickTask(LogoCanvas logo)
    {
        this.logo = logo;    
    }
	public void run()
	{
		 logo.dismiss();
	}
}
