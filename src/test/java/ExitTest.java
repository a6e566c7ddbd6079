import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Ends the MIDlet, so it runs in a JVM of its own (see the surefire settings in pom.xml).
 */
public class ExitTest extends Phone {

	@Test
	public void theNextStartReadsTheSoundAndExitSavesTheHighestLevel() {
		final StreetFighter game = start();
		assertNull(new GameSettings().readLatestRecord());
		press(DOWN, FIRE);
		shows(SoundMenuCanvas.class);
		press(DOWN, FIRE);
		shows(MenuCanvas.class);
		assertFalse(new StreetFighter().isSoundEnabled());

		game.maxLevel = 3;
		press(UP);
		keys().keyPressed(FIRE);
		until("the MIDlet to end", 3000, () -> MIDletBridge.getMIDletContext(game) == null);
		assertEquals("3", new GameSettings().readLatestRecord());
		assertFalse("the saved level leaves the sound setting as it was", new StreetFighter().isSoundEnabled());
	}
}
