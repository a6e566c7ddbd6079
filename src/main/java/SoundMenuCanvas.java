/*
 * Shows a two-row sound on/off menu and applies the chosen row to the midlet's sound flag and to
 * GameSettings. showNotify loads the images and sprites and starts a thread that repaints
 * continuously until hideNotify clears running and releases everything. keyPressed moves a counter
 * whose parity picks the row and swaps which of each row's plain and highlight sprites is visible.
 * The select keys apply that row and return to the main menu.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SoundMenuCanvas extends Canvas implements Runnable
{
Thread thread;
    StreetFighter game;
    /**
     * Created once, in the constructor; the select keys write the "sound" record through it as "1"
     * or "0".
     */
    public GameSettings settings;
	Image menuBackground, soundIcon, okButton,exitButton;
	boolean initialized = false;
	private Sprite[] plainSprites = new Sprite[2];
	private Sprite[] highlightSprites = new Sprite[2];
	private Timer timer = new Timer();
	boolean pressed = false;
	volatile boolean running=false;
	/**
	 * Only the parity of selection matters: even is the on row at y 110, odd is the off row at y
	 * 150.
	 */
	int frame = 0,selection = 0;

	public SoundMenuCanvas(Display display, StreetFighter midlet)
	{
		menuBackground = null;
		soundIcon = null;
		okButton =exitButton= null;
		this.game = midlet;
		settings = new GameSettings(midlet);
		setFullScreenMode(true);
	}

	protected void hideNotify()
	{
		super.hideNotify();
		// Clearing running makes the loop in run exit at its next check.
		running=false;
		menuBackground = null;
		soundIcon = null;
		okButton = exitButton= null;
		// Nulling the sprites makes the next showNotify rebuild them with row 0 highlighted, which
		// matches its reset of selection to 0.
		for (int i=0;i<2;i++) highlightSprites[i]=null;
		for (int i=0;i<2;i++) plainSprites[i]=null;
		System.gc();
	}

	
	
	/**
	 * Reloads what hideNotify released, with row 0 selected, and starts a new repaint thread on
	 * every show.
	 */
	protected void showNotify()
	{
		super.showNotify();
		running=true;
		selection = 0;
		try
		{
			if(menuBackground == null)
				menuBackground = Image.createImage("/menu_bg.jpg");

			if(soundIcon == null)
				soundIcon = Image.createImage("/sound.png");

			okButton = Image.createImage("/ok.png");
			exitButton = Image.createImage("/exit_btn.png");

			// In each row the plain and highlight sprites start with opposite visibility, and
			// key handling keeps them opposite.
			if(plainSprites[0] == null)
			{
				plainSprites[0] = new Sprite(Image.createImage("/on.png"));
				plainSprites[0].setPosition(160,110);
				plainSprites[0].setVisible(false);
			}

			if(plainSprites[1] == null)
			{
				plainSprites[1] = new Sprite(Image.createImage("/off.png"));
				plainSprites[1].setPosition(160,150);
				plainSprites[1].setVisible(true);
			}

			if(highlightSprites[0] == null)
			{
				highlightSprites[0] = new Sprite(Image.createImage("/on.png"));
				highlightSprites[0].setPosition(135,110);
				highlightSprites[0].setVisible(true);
			}

			if(highlightSprites[1] == null)
			{
				highlightSprites[1] = new Sprite(Image.createImage("/off.png"));
				highlightSprites[1].setPosition(135,150);
				highlightSprites[1].setVisible(false);
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
   thread = new Thread(this);
			thread.start();

	}

	protected void paint(Graphics g)
	{
		g.drawImage(menuBackground,getWidth()/2,getHeight()/2,Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(soundIcon,160,60,0);
		g.drawImage(okButton,0,215,0);
		g.drawImage(exitButton,292,210,0);
		// Highlight copies sit at x 135 and plain ones at x 160, and only one of each pair is
		// visible, so the selected row's image is drawn 25 px further left.
		for (int i=0;i<2;i++) highlightSprites[i].paint(g);
		for (int i=0;i<2;i++) plainSprites[i].paint(g);		
	}
	
	/**
	 * Repaints about every 8 ms for as long as running is true and this is the newest thread.
	 */
	public void run()
	{
		while(running && Thread.currentThread() == thread)
		{
			try
			{
				repaint();
				Thread.sleep(8);
			}
			catch(InterruptedException e)
			{
				e.printStackTrace();
			}
		}

	
	}

	

	

	public void keyPressed(int keyCode)
	{
		// -7: right soft key, -2/98: down, -1/116: up, -6/-5/109: select
		if (keyCode==-7)
		{
		// There is no return here, so the checks below still run, but -7 matches none of them.
		game.showMenuCanvas();
		}
		if (keyCode == -2||keyCode==98)
		{
			// selection only grows here. For example, 0→1 hides highlight[0], shows plain[0]
			// and shows highlight[1].
			selection++;
			highlightSprites[(selection-1) % 2].setVisible(false);
			highlightSprites[selection % 2].setVisible(true);
			plainSprites[(selection-1) % 2].setVisible(true);
			plainSprites[selection % 2].setVisible(false);
			repaint();
		}
		if (keyCode == -1||keyCode==116)
		{
			selection--;
			// Java's % keeps the sign, so -1 % 2 would give index -1; 2 is used instead. From 0,
			// up gives 2, which is even, so row 0 stays highlighted.
			if (selection == -1) selection = 2;
			highlightSprites[(selection + 1) % 2].setVisible(false);
			highlightSprites[selection % 2].setVisible(true);
			plainSprites[(selection + 1) % 2].setVisible(true);
			plainSprites[selection % 2].setVisible(false);
			repaint();
		}
		if (keyCode == -6 || keyCode==-5 || keyCode==109)
		{
			// The on row sets the flag and saves "1" only when sound is currently off; either way
			// the menu is shown.
			if ((selection % 2)==0)
			{
				if(game.isSoundEnabled())
				{
				}
				else
				{
					game.setSoundEnabled(true);
					settings.saveRecord("sound","1",1);
					System.out.println("Soundon click");
				}
				game.showMenuCanvas();
			}
			// The off row mirrors this, clearing the flag and saving "0" only when sound is
			// currently on.
			if ((selection % 2)==1)
			{
				if(game.isSoundEnabled())
				{
					game.setSoundEnabled(false);
					settings.saveRecord("sound","0",1);
					System.out.println("Soundof click");
				}
				else
				{
				}
				game.showMenuCanvas();
			}

		}

	}

}
