/*
 * MIDlet that owns the display, every screen and the sound players. The constructor reads the
 * sound flag through GameSettings, and startApp reads the highest level reached before showing the
 * logo screen. The screens switch by calling the show methods, which build a fresh canvas each
 * time (except the splash), so showNotify runs on new state. The level methods track currentLevel
 * and raise maxLevel, which destroyApp writes back before exit. playSound and stopSound manage one
 * lazily created Player per sound id, gated by soundEnabled.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class StreetFighter extends MIDlet{
	 Display display;
	 public LogoCanvas logoCanvas;
	 public SplashCanvas splashCanvas;
	 public MenuCanvas menuCanvas;
	 public SoundMenuCanvas soundMenuCanvas;
	 public InfoCanvas infoCanvas;
	 public AboutCanvas aboutCanvas;
	 public GameSettings settings;
	 public LoseCanvas loseCanvas;
	 public CharacterSelectCanvas characterSelectCanvas;
	 public LevelSelectCanvas levelSelectCanvas;
	 public Level1Canvas level1Canvas;
	 public Level2Canvas level2Canvas;
	 public Level3Canvas  level3Canvas;
	 
	 private Player welcomePlayer;
	 public Player bellPlayer;
	 private Player punchPlayer;
	 private Player female2Player;
	 private Player female3Player;
	 private Player gameOverPlayer;
	 
	 /**
	  * Kept when no saved setting applies.
	  */
	 public boolean soundEnabled = true;
	 
	 public StreetFighter() {
		 
		 settings = new GameSettings(this);
		 try {
				// Stored "1" enables sound and "0" disables it, while any other number leaves the
				// default. Empty or non-numeric text, which is what loadData returns for an empty
				// store, throws NumberFormatException into the catch and also keeps the default.
				int musicState=Integer.parseInt(settings.loadData());
				System.out.println(musicState);
				if(musicState==1)
				{
					setSoundEnabled(true);
					System.out.println("true");
				}
				if(musicState==0)
				{
					setSoundEnabled(false);
					System.out.println("false");
				}
				}catch(Exception e)
				{
					System.out.println("intttttttttttttttttttttt");
				}
		display = Display.getDisplay(this);
		logoCanvas = new LogoCanvas(display, this);
	}

	 protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {

		 // Saves the highest level as decimal text, for example "2", before the MIDlet ends. Both
		 // exit paths in MenuCanvas go through here.
		 settings.writeRecord(String.valueOf(maxLevel));
			notifyDestroyed();
	}

	protected void pauseApp() {

	}

	protected void startApp()
	{
		// maxLevel keeps its previous value (1 on first run) when readLatestRecord returns null or
		// non-numeric text, because parseInt throws into the empty catch.
		currentLevel = 1;
		try {
			maxLevel = Integer.parseInt(settings.readLatestRecord());

		} catch (Exception e1) {
		}
		display.setCurrent(logoCanvas);
	}
	
	public void showSplashCanvas() {

		// Only the splash canvas is reused across calls; every other show method builds a new
		// instance.
		if (splashCanvas == null) {

			splashCanvas = new SplashCanvas(display, this);
		}

		splashCanvas.setFullScreenMode(true);
		display.setCurrent(splashCanvas);
	}

	public void showMenuCanvas() {

		menuCanvas = null;
		menuCanvas = new MenuCanvas(display, this);
		menuCanvas.setFullScreenMode(true);
		display.setCurrent(menuCanvas);
	}

	public void showSoundMenuCanvas() {

		soundMenuCanvas = null;
		soundMenuCanvas = new SoundMenuCanvas(display, this);
		soundMenuCanvas.setFullScreenMode(true);
		display.setCurrent(soundMenuCanvas);
	}

	public void showInfoCanvas()
	{
             infoCanvas = null;
		infoCanvas = new InfoCanvas(display, this);
		infoCanvas.setFullScreenMode(true);
		display.setCurrent(infoCanvas);
	}

	public void showAboutCanvas()
	{
		aboutCanvas = null;
		aboutCanvas = new AboutCanvas(display, this);
		aboutCanvas.setFullScreenMode(true);
		display.setCurrent(aboutCanvas);
	}
	
	public void showLoseCanvas() {

		loseCanvas = null;
		loseCanvas = new LoseCanvas(display, this);
		loseCanvas.setFullScreenMode(true);
		display.setCurrent(loseCanvas);
	}

	public void showCharacterSelectCanvas() {

		characterSelectCanvas = null;
		characterSelectCanvas = new CharacterSelectCanvas(display, this);
		characterSelectCanvas.setFullScreenMode(true);
		display.setCurrent(characterSelectCanvas);
	}

	public void showLevelSelectCanvas() {
		
		levelSelectCanvas = null;
		levelSelectCanvas = new LevelSelectCanvas(display, this);
		levelSelectCanvas.setFullScreenMode(true);
		display.setCurrent(levelSelectCanvas);
	}
	
	public void showLevel1Canvas()
	{
		level1Canvas = null;
		// Here currentLevel is set before the canvas is built. Levels 2 and 3 build the canvas
		// first, so their constructors still see the previous level.
		currentLevel = 1;
		level1Canvas = new Level1Canvas(display, this);
		
		// maxLevel only rises. For example, with maxLevel 3, replaying level 1 leaves it at 3.
		if(maxLevel < currentLevel)
		{
			maxLevel = currentLevel;
		}
		
		level1Canvas.setFullScreenMode(true);
		display.setCurrent(level1Canvas);
	}
	
	public void showLevel2Canvas()
	{
		level2Canvas = null;
		level2Canvas = new Level2Canvas(display, this);
		currentLevel = 2;
		if(maxLevel < currentLevel)
		{
			maxLevel = currentLevel;
		}
		level2Canvas.setFullScreenMode(true);
		display.setCurrent(level2Canvas);
	}

	public void showLevel3Canvas()
	{
		level3Canvas = null;
		level3Canvas = new Level3Canvas(display, this);
		currentLevel = 3;
		if(maxLevel < currentLevel)
		{
			maxLevel = currentLevel;
		}
		level3Canvas.setFullScreenMode(true);
		display.setCurrent(level3Canvas);
	}
	
	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundenabledflag) {
		soundEnabled = soundenabledflag;
	}

	public void playSound(int id) {
		try {
			// With sound off nothing is created or started, but players already running are not
			// stopped.
			if(soundEnabled) {
				switch (id) {
				case 1:
					if (welcomePlayer == null) {
						welcomePlayer = Manager.createPlayer(new DataInputStream(
								this.getClass().getResourceAsStream(
										"/sound/welcome1.mid")),
								"audio/midi");
					}

					// Id 1 loops without end (loop count -1) and is restarted only when it is not
					// already playing, so repeated menu shows don't stack it.
					if (welcomePlayer.getState() != Player.STARTED) {
						welcomePlayer.setLoopCount(-1);
						welcomePlayer.prefetch();
						welcomePlayer.realize();
						welcomePlayer.start();
					}
					break;

				case 2:
					// Ids 2-6 create and start a player only while the field is null. A second
					// call before stopSound clears the field plays nothing; for example,
					// playSound(3) twice without stopSound(3) gives one punch.
					if (bellPlayer == null) {
						bellPlayer = Manager
								.createPlayer(new DataInputStream(this
										.getClass().getResourceAsStream(
												"/sound/boxing bell 1.mp3")),
										"audio/mpeg");
						bellPlayer.prefetch();
						bellPlayer.realize();
						bellPlayer.start();
					}
					break;
				case 3:
					if (punchPlayer == null)
					{
						punchPlayer = Manager
								.createPlayer(new DataInputStream(this
										.getClass().getResourceAsStream(
												"/sound/Punch.mp3")),
										"audio/mpeg");
						punchPlayer.prefetch();
						punchPlayer.realize();
						punchPlayer.start();
					}
					break;
				case 4:
					if (female2Player == null)
					{
						female2Player = Manager
								.createPlayer(new DataInputStream(this
										.getClass().getResourceAsStream(
												"/sound/female2.mp3")),
										"audio/mpeg");
						female2Player.prefetch();
						female2Player.realize();
						female2Player.start();
					}
					break;
					
				case 5:
					if (female3Player == null)
					{
						female3Player = Manager
								.createPlayer(new DataInputStream(this
										.getClass().getResourceAsStream(
												"/sound/female3.mp3")),
										"audio/mpeg");
						female3Player.prefetch();
						female3Player.realize();
						female3Player.start();
					}
					break;
					
				case 6:
					if(gameOverPlayer == null)
					{
						gameOverPlayer = Manager
								.createPlayer(new DataInputStream(this
										.getClass().getResourceAsStream(
												"/sound/gameover.mid")),
										"audio/midi");
						gameOverPlayer.prefetch();
						gameOverPlayer.realize();
						gameOverPlayer.start();
					}
					break;
				}

			}
		} catch (Exception e) {
			System.out.println("AAAAAAAA");
		}

	}

	// stop required sound
	public void stopSound(int id) {
		try {

			// Each case releases the player fully and nulls the field, so the next playSound of
			// that id builds a new player that plays from the start. If a step throws, the
			// remaining steps are skipped silently.
			switch (id) {
			case 1:
				if (welcomePlayer != null) {
					welcomePlayer.stop();
					welcomePlayer.deallocate();
					welcomePlayer.close();
					welcomePlayer = null;
					System.gc();
				}
				break;
			case 2:
				if (bellPlayer != null) {
					bellPlayer.stop();
					bellPlayer.deallocate();
					bellPlayer.close();
					bellPlayer = null;
					System.gc();
				}
				break;
			case 3:
				if (punchPlayer != null) {
					punchPlayer.stop();
					punchPlayer.deallocate();
					punchPlayer.close();
					punchPlayer = null;
					System.gc();
				}
				break;
				
			case 4:
				if (female2Player != null) {
					female2Player.stop();
					female2Player.deallocate();
					female2Player.close();
					female2Player = null;
					System.gc();
				}
				break;
			case 5:
				if (female3Player != null) {
					female3Player.stop();
					female3Player.deallocate();
					female3Player.close();
					female3Player = null;
					System.gc();
				}
				break;
			case 6:
				if (gameOverPlayer != null) {
					gameOverPlayer.stop();
					gameOverPlayer.deallocate();
					gameOverPlayer.close();
					gameOverPlayer = null;
					System.gc();
				}
				break;
			}

		} catch (Exception ex) {
		}
	}
	
	public void stopAllSounds()
	{
		// Id 1, the looping menu music, is not included here; MenuCanvas stops it with
		// stopSound(1).
		stopSound(2);
		stopSound(3);
		stopSound(4);
		stopSound(5);
		stopSound(6);
	}

	/**
	 * Set to 1 by startApp and to 1-3 by the level methods.
	 */
	int currentLevel = 0;
	
	/**
	 * The highest level started, loaded in startApp and saved in destroyApp.
	 */
	int maxLevel = 1;

	boolean unlocked[] = new boolean[10];

}
