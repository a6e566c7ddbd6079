/*
 * Shows a static full-screen info screen. showNotify loads the background and two button images,
 * paint draws them, and hideNotify drops them and requests garbage collection, so every show
 * reloads them. Key code -6 or -7 returns to the main menu through StreetFighter.showMenuCanvas.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InfoCanvas extends Canvas
{
	StreetFighter game;

	Image backgroundImage, okButton,exitButton;

	public InfoCanvas(Display display, StreetFighter midlet)
	{
		game = midlet;
		setFullScreenMode(true);
	}

	protected void hideNotify()
	{
		super.hideNotify();
		backgroundImage = null;
		okButton = exitButton=null;
		System.gc();
	}

	protected void showNotify()
	{
		super.showNotify();
		try
		{
			if(backgroundImage == null)
			{
				backgroundImage = Image.createImage("/Info.jpg");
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
		// The buttons are drawn at fixed coordinates that do not depend on the canvas size.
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
