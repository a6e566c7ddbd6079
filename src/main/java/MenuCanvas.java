/*
 * Full-screen main menu of five items spaced 40 px apart, each drawn by a pair of sprites: main at
 * x=160 and alt at x=135. Exactly one sprite of each pair is visible, so the selected item sits 25
 * px further left. showNotify starts the menu music, loads the images and starts a repaint thread,
 * and hideNotify stops both and drops the images. keyPressed moves the selection and either hands
 * off to the midlet's screens or exits.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDletStateChangeException;

public class MenuCanvas extends Canvas  implements Runnable{

	Thread thread;
	StreetFighter midlet;
	private Timer timer=new Timer();
	public MenuCanvas(Display display, StreetFighter midlet) {
		super();
		this.midlet = midlet;
	}

	Image background = null;

	protected void hideNotify() {
		super.hideNotify();
		midlet.stopSound(1);
		running = false;
		thread = null;
		// Dropping the references lets System.gc reclaim the images while the menu is hidden.
		// showNotify's null checks then rebuild every image and sprite.
		background = null;
		okButton = null;
		exitButton = null;
		for(int i = 0 ;i < 5  ;i++)
		{
			alt[i] = null;
		}
		for(int i = 0 ; i < 5 ;i++)
		{
			main[i] = null;
		}
	
		System.gc();
	}

	volatile boolean running;
	protected void showNotify() {
		super.showNotify();
		midlet.playSound(1);
		running = true;
		// Each show starts on item 0, which matches the initial sprites: main[0] hidden and alt[0]
		// shown.
		select = 0;
		try {
			if(background == null)background = Image.createImage("/menu_bg.jpg");
			okButton = Image.createImage("/ok.png");
			exitButton = Image.createImage("/exit_btn.png");
			if(main[0] == null){
				main[0] = new Sprite(Image.createImage("/new-game.png"));
				main[0].setPosition(160, 20);
				main[0].setVisible(false);	
			}
			
			if(main[1] == null){
			main[1] = new Sprite(Image.createImage("/sound.png"));
			main[1].setPosition(160, 60);
			main[1].setVisible(true);	
			}
			if(main[2] == null){
				main[2] = new Sprite(Image.createImage("/info.png"));
				main[2].setPosition(160, 100);
				main[2].setVisible(true);	
			}
			if(main[3] == null){
				main[3] = new Sprite(Image.createImage("/about-us.png"));
				main[3].setPosition(160, 140);
				main[3].setVisible(true);	
			}
			if(main[4] == null){
				main[4] = new Sprite(Image.createImage("/exit.png"));
				main[4].setPosition(160, 180);
				main[4].setVisible(true);	
			}
			
			if(alt[0] == null){
				alt[0] = new Sprite(Image.createImage("/new-game.png"));
				alt[0].setPosition(135, 20);
				alt[0].setVisible(true);	
			}
			
			if(alt[1] == null){
			alt[1] = new Sprite(Image.createImage("/sound.png"));
			alt[1].setPosition(135, 60);
			alt[1].setVisible(false);	
			}
			if(alt[2] == null){
				alt[2] = new Sprite(Image.createImage("/info.png"));
				alt[2].setPosition(135, 100);
				alt[2].setVisible(false);	
			}
			if(alt[3] == null){
				alt[3] = new Sprite(Image.createImage("/about-us.png"));
				alt[3].setPosition(135, 140);
				alt[3].setVisible(false);	
			}
			if(alt[4] == null){
				alt[4] = new Sprite(Image.createImage("/exit.png"));
				alt[4].setPosition(135, 180);
				alt[4].setVisible(false);	
			}
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	
		// Started after the images load, so the loop's first repaint already has them.
		thread = new Thread(this);
		thread.start();
	}

	Image okButton = null;
	Image exitButton = null;

	protected void paint(Graphics g) {
		if (background != null) {
			g.drawImage(background, this.getWidth() / 2, this.getHeight() / 2,
					Graphics.VCENTER | Graphics.HCENTER);
		}

		// Anchor 0 counts as TOP|LEFT, so these coordinates are the images' top-left corners.
		g.drawImage(okButton, 0, 215, 0);
		g.drawImage(exitButton, 292, 210, 0);
		// Both sets are painted, but invisible sprites draw nothing, so each item appears once.
		for(int i = 0 ;i < 5  ;i++)
		{
			main[i].paint(g);
		}
		for(int i = 0 ;i < 5  ;i++)
		{
			alt[i].paint(g);
		}
		
	}

	public void run() {
		// A thread from an earlier show ends too, once showNotify has replaced thread.
		while (running && Thread.currentThread() == thread) {
			try {
				repaint();
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private Sprite[] main = new Sprite[5];
	private Sprite[] alt = new Sprite[5];
	int next = 0;
	int select = 0;

	public void keyPressed(int keyCode) {
		System.out.println("pressed");
		// down: arrow key or 'b'
		 if(keyCode == -2 || keyCode== 98){
				// select only grows here and every index wraps with %5. For example, going from 4
				// to 5 returns item 4 to its main sprite and switches item 0 to its alt sprite.
				select++;
				main[(select-1)%5].setVisible(true);
				main[(select)%5].setVisible(false);
				alt[(select-1)%5].setVisible(false);
				alt[(select)%5].setVisible(true);
				repaint();		
				
		}
				// up: arrow key or 't'
				if(keyCode== -1 || keyCode== 116){
					select--;
					// Going below 0 wraps to 4. (select+1)%5 is then 0, so item 0 loses the
					// highlight and item 4 gets it.
					if(select==-1){
						select=4;
					}
					main[(select+1)%5].setVisible(true);
					main[(select)%5].setVisible(false);
					alt[(select+1)%5].setVisible(false);
					alt[(select)%5].setVisible(true);
					repaint();		
					
			}
			// select: soft key, fire or 'm'
			if(keyCode== -6 || keyCode== -5||keyCode == 109){
				// select%5 picks the action: 0 character select, 1 sound menu, 2 info, 3 about, 4
				// exit. Rows 0-3 stop the menu music first.
				if(select%5 == 0){
					midlet.stopSound(1);
					midlet.showCharacterSelectCanvas();
				}
				if(select%5 == 1){
					midlet.stopSound(1);
					midlet.showSoundMenuCanvas();
				}
				if(select%5 == 2){
					midlet.stopSound(1);
					midlet.showInfoCanvas();
				}

				if(select%5 == 3)
				{
					midlet.stopSound(1);	
					midlet.showAboutCanvas();
				}
				if(select%5 == 4)
				{
				
					try {
						midlet.destroyApp(true);
					} catch (MIDletStateChangeException e) {
						e.printStackTrace();
					}
				}
				
			}
			
			
			repaint();
	

// Key code -7 exits from any row and saves maxLevel through destroyApp.
if(keyCode == -7){
	
		try {
			midlet.destroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	
}
	}

}
