import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator, headless, once per JVM, and presses keys the way the device
 * does: through the display's event queue, which also runs showNotify and hideNotify.
 */
class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static StreetFighter midlet;
	/** The screens shown from the start until the menu, each with the time it first appeared. */
	static final List<Class<?>> launchScreens = new ArrayList<Class<?>>();
	static final List<Long> launchTimes = new ArrayList<Long>();

	static synchronized StreetFighter start() {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] {"--resizableDevice", "320", "240", "--rms", "memory",
					"--appclassloader", "system", "StreetFighter"});
			midlet = (StreetFighter) MIDletBridge.getCurrentMIDlet();
			long end = System.currentTimeMillis() + 10000;
			while (!(current() instanceof MenuCanvas) && System.currentTimeMillis() < end) {
				Displayable shown = current();
				if (shown != null && (launchScreens.isEmpty() || launchScreens.get(launchScreens.size() - 1) != shown.getClass())) {
					launchScreens.add(shown.getClass());
					launchTimes.add(System.currentTimeMillis());
				}
				sleep(10);
			}
			launchScreens.add(current().getClass());
			launchTimes.add(System.currentTimeMillis());
			settle();
		}
		return midlet;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until the events queued so far, and those they queue in turn, have run. */
	static void settle() {
		for (int i = 0; i < 3; i++) {
			final CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(midlet).callSerially(new Runnable() {
				public void run() {
					done.countDown();
				}
			});
			try {
				done.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Hides the shown screen and shows it again, as the phone does around a call. */
	static void interrupt() {
		Display.getDisplay(midlet).setCurrent(current());
		settle();
	}

	static DisplayAccess keys() {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static void press(int... codes) {
		for (int code : codes) {
			keys().keyPressed(code);
			keys().keyReleased(code);
			settle();
		}
	}

	static <T> T waitFor(Class<T> type, long millis) {
		until(type.getName() + " to be shown", millis, () -> type.isInstance(current()));
		Displayable shown = current();
		settle();
		return type.cast(shown);
	}

	static <T> T shows(Class<T> type) {
		return waitFor(type, 2000);
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Polls until the condition holds, for at most the given time. */
	static void until(String what, long millis, Check check) {
		long end = System.currentTimeMillis() + millis;
		while (!check.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			sleep(10);
		}
	}

	interface Check {
		boolean holds();
	}
}
