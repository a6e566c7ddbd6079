/*
 * Shows a static about screen. showNotify loads the background and two button images, paint draws
 * them at fixed positions, and hideNotify drops all three and requests garbage collection, so
 * every show reloads them. Key code -6 or -7 returns to the main menu through
 * StreetFighter.showMenuCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutCanvas extends Canvas
{
	StreetFighter game;

	Image backgroundImage = null,okButton = null, exitButton = null;

	public AboutCanvas(Display display, StreetFighter midlet)
	{
		game = midlet;
	}

	protected void hideNotify()
	{
		super.hideNotify();
		backgroundImage = null;
		okButton = null;
		exitButton = null;
		System.gc();
	}

	protected void showNotify()
	{
		super.showNotify();
		try
		{
			// The null check only skips a reload when showNotify runs twice without a hideNotify
			// between them.
			if(backgroundImage == null)
			{
				backgroundImage = Image.createImage("/Aboutus.jpg");
			}
			okButton = Image.createImage("/ok.png");
			exitButton = Image.createImage("/exit_btn.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	protected void paint(Graphics g)
	{
		if(backgroundImage != null)
		{
			g.drawImage(backgroundImage,0,0,0);
		}
		g.drawImage(okButton,0,215,0);
		g.drawImage(exitButton,292,210,0);
	}

	public void keyPressed(int k)
	{
	System.out.println("pressed");
		if(k == -6 || k == -7)
		{
			game.showMenuCanvas();
		}
	}

}
