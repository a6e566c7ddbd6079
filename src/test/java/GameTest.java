/*
 * Drives the running MIDlet through Phone's key presses and screen waits, and checks menu
 * navigation, the sound setting, fighter and level choice, fight results and saved progress. Phone
 * starts the MIDlet only once per JVM, so the midlet, CharacterChoice's static flags and
 * Level1Canvas.lost carry over from test to test. For that reason the @Before method resets the
 * maximum level, the unlocked flags, the fighter flags and the sound, then waits on the menu.
 * Helpers at the end build longer moves out of single presses: choosing a fighter, walking,
 * cutting an attack and punching until a win.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The player's jobs, played through the running MIDlet with the device's key codes.
 */
public class GameTest extends Phone {

	StreetFighter game;

	@Before
	public void fromTheMenuAtAFreshStart() {
		// start() returns the already running midlet after the first launch, so each line below
		// undoes what an earlier test may have changed.
		game = start();
		game.maxLevel = 1;
		game.unlocked = new boolean[10];
		// Without this line the four static fighter flags would keep the previous test's choice.
		CharacterChoice.character1 = CharacterChoice.character2 = CharacterChoice.character3 = CharacterChoice.character4 = false;
		game.setSoundEnabled(true);
		game.showMenuCanvas();
		shows(MenuCanvas.class);
	}

	@Test
	public void launchShowsTheLogoThenTheSplashThenTheMenu() {
		// launchScreens is filled once, during the first start() in this JVM, so this check holds
		// whichever test runs first; the 900 ms floor leaves slack around the logo's 1000 ms
		// timer.
		assertEquals(Arrays.asList(LogoCanvas.class, SplashCanvas.class, MenuCanvas.class), launchScreens);
		assertTrue(launchTimes.get(1) - launchTimes.get(0) >= 900);
		assertTrue(launchTimes.get(2) - launchTimes.get(1) >= 900);
	}

	@Test
	public void menuWrapsAtBothEndsAndOpensEachItem() {
		press(UP);
		// Only select modulo 5 is checked: one UP from the first item must land on the last of
		// five, item 4.
		assertEquals(4, shows(MenuCanvas.class).select % 5);
		// DOWN from item 4 wraps to item 0, whose FIRE opens the character select.
		press(DOWN, FIRE);
		shows(CharacterSelectCanvas.class);

		// shown again after an interruption, the menu highlights and selects item 0
		game.showMenuCanvas();
		shows(MenuCanvas.class);
		press(DOWN, DOWN);
		// After two DOWNs the interruption must bring the highlight back to item 0, so FIRE still
		// opens the character select.
		interrupt();
		press(FIRE);
		shows(CharacterSelectCanvas.class);

		// Item i is reached from a freshly shown menu with i DOWN presses.
		Class<?>[] items = {CharacterSelectCanvas.class, SoundMenuCanvas.class, InfoCanvas.class, AboutCanvas.class};
		for (int item = 0; item < items.length; item++) {
			game.showMenuCanvas();
			shows(MenuCanvas.class);
			for (int down = 0; down < item; down++) {
				press(DOWN);
			}
			press(FIRE);
			shows(items[item]);
		}
	}

	@Test
	public void soundSelectAppliesAndSavesTheChoice() {
		press(DOWN, FIRE);
		shows(SoundMenuCanvas.class);
		press(DOWN, FIRE);
		shows(MenuCanvas.class);
		assertFalse(game.isSoundEnabled());
		// The saved sound value reads back as "0" after Off is chosen, and as "1" after On below.
		assertEquals("0", new GameSettings().loadData());

		press(DOWN, FIRE);
		shows(SoundMenuCanvas.class);
		// FIRE without moving picks row 0, On.
		press(FIRE);
		shows(MenuCanvas.class);
		assertTrue(game.isSoundEnabled());
		assertEquals("1", new GameSettings().loadData());

		// shown again after an interruption, the screen is back on row 0, On
		press(DOWN, FIRE);
		shows(SoundMenuCanvas.class);
		press(DOWN);
		interrupt();
		press(FIRE);
		shows(MenuCanvas.class);
		assertTrue(game.isSoundEnabled());
	}

	@Test
	public void soundRightSoftKeyReturnsUnchanged() {
		press(DOWN, FIRE);
		final SoundMenuCanvas sound = shows(SoundMenuCanvas.class);
		press(DOWN, RIGHT_SOFT);
		shows(MenuCanvas.class);
		assertTrue(game.isSoundEnabled());
		// Leaving with the right soft key must also end the sound screen's repaint thread within a
		// second.
		until("the sound screen's repaint thread to end", 1000, () -> !sound.thread.isAlive());
	}

	@Test
	public void infoAndAboutReturnToTheMenuWithASoftKey() {
		press(DOWN, DOWN, FIRE);
		shows(InfoCanvas.class);
		press(LEFT_SOFT);
		shows(MenuCanvas.class);
		press(DOWN, DOWN, DOWN, FIRE);
		shows(AboutCanvas.class);
		press(RIGHT_SOFT);
		shows(MenuCanvas.class);
	}

	@Test
	public void characterSelectWrapsRecordsTheFighterAndOpensTheLevelSelect() {
		press(FIRE);
		shows(CharacterSelectCanvas.class);
		press(RIGHT_SOFT);
		shows(MenuCanvas.class);

		press(FIRE);
		shows(CharacterSelectCanvas.class);
		// LEFT from the first fighter wraps to the fourth, so character4 is set and character1 is
		// not.
		press(LEFT, FIRE);
		shows(LevelSelectCanvas.class);
		assertTrue(CharacterChoice.character4);
		assertFalse(CharacterChoice.character1);

		// back to the menu and a new choice, made after an interruption put the selector on the first
		press(RIGHT_SOFT);
		shows(MenuCanvas.class);
		press(FIRE);
		shows(CharacterSelectCanvas.class);
		press(RIGHT, RIGHT);
		// Two RIGHTs move to the third fighter, but the interruption returns the selector to the
		// first, so FIRE records character1.
		interrupt();
		press(FIRE);
		shows(LevelSelectCanvas.class);
		assertTrue(CharacterChoice.character1);
		assertFalse(CharacterChoice.character3 || CharacterChoice.character4);
	}

	@Test
	public void levelSelectIgnoresALockedLevelAndStartsAnOpenOne() {
		chooseFighter(0);
		// With maxLevel 1 the second level is locked, so FIRE there leaves the level select
		// showing; LEFT back to the first level then starts it.
		press(RIGHT, FIRE);
		shows(LevelSelectCanvas.class);
		press(LEFT, FIRE);
		shows(Level1Canvas.class);

		game.showLevelSelectCanvas();
		shows(LevelSelectCanvas.class);
		press(RIGHT_SOFT);
		shows(MenuCanvas.class);
	}

	@Test
	public void unlockRuleOpensEachLevelOnceTheOneBeforeIsWon() {
		// With maxLevel 2 the third level stays locked and its FIRE is ignored, while the second
		// level opens.
		game.maxLevel = 2;
		chooseFighter(0);
		press(RIGHT, RIGHT, FIRE);
		shows(LevelSelectCanvas.class);
		press(LEFT, FIRE);
		shows(Level2Canvas.class);
	}

	@Test
	public void winningLevelOneOpensAndSavesLevelTwo() {
		chooseFighter(0);
		press(FIRE);
		final Level1Canvas fight = shows(Level1Canvas.class);
		walkRight(() -> fight.playerX >= 133);
		// An enemy health of 1 keeps the fight short; punchUntil presses UP until the win image
		// shows.
		fight.enemyHealth = 1;
		punchUntil(() -> fight.winShown);
		// With one second and 24 frame ticks left, the 1200 ms sleep gives the clock time to run
		// out, so the same canvas is still current only if the clock stopped at the win.
		fight.secondsLeft = 1;
		fight.frameTicks = 24;
		sleep(1200);
		assertSame("the clock stops after the win", fight, current());
		press(FIRE);
		shows(LevelSelectCanvas.class);
		assertEquals(2, game.maxLevel);
		// The win stores the new maximum level as the latest record.
		assertEquals("2", new GameSettings().readLatestRecord());
		press(RIGHT, FIRE);
		shows(Level2Canvas.class);
	}

	@Test
	public void winningLevelTwoOpensAndSavesLevelThree() {
		game.maxLevel = 2;
		chooseFighter(1);
		press(RIGHT, FIRE);
		final Level2Canvas fight = shows(Level2Canvas.class);
		walkRight(() -> fight.playerX >= 133);
		fight.enemyHP = 1;
		punchUntil(() -> fight.winShown);
		fight.gameTimer = 1;
		fight.frameTick = 24;
		sleep(1200);
		assertSame("the clock stops after the win", fight, current());
		press(FIRE);
		shows(LevelSelectCanvas.class);
		assertEquals(3, game.maxLevel);
		assertEquals("3", new GameSettings().readLatestRecord());
		press(RIGHT, RIGHT, FIRE);
		shows(Level3Canvas.class);
	}

	@Test
	public void winningLevelThreeGoesToTheMenu() {
		game.maxLevel = 3;
		chooseFighter(2);
		press(RIGHT, RIGHT, FIRE);
		final Level3Canvas fight = shows(Level3Canvas.class);
		walkRight(() -> fight.playerX >= 133);
		fight.opponentHealth = 1;
		punchUntil(() -> fight.winShown);
		fight.roundTimeLeft = 1;
		fight.frameTicks = 24;
		sleep(1200);
		assertSame("the clock stops after the win", fight, current());
		// After the third level there is no next one, so FIRE goes back to the menu.
		press(FIRE);
		shows(MenuCanvas.class);
	}

	@Test
	public void rightSoftKeyLeavesAFightAndClearsTheFighter() {
		chooseFighter(3);
		press(FIRE);
		shows(Level1Canvas.class);
		press(RIGHT_SOFT);
		shows(MenuCanvas.class);
		// Leaving a fight clears the chosen fighter's flag.
		assertFalse(CharacterChoice.character4);
	}

	@Test
	public void eachFightBuildsTheChosenFighterAgainstTheNext() {
		// Expected walk-sprite width for each fighter slot; level n sets the chosen fighter
		// against slot (fighter + n) % 4, e.g. fighter 3 in level 1 faces slot 0, width 40.
		int[] walkWidth = {40, 60, 40, 60};
		for (int fighter = 0; fighter < 4; fighter++) {
			game.maxLevel = 3;
			game.showMenuCanvas();
			shows(MenuCanvas.class);
			chooseFighter(fighter);
			press(FIRE);
			Level1Canvas one = shows(Level1Canvas.class);
			assertEquals(walkWidth[fighter], one.playerWalk.getWidth());
			assertEquals(walkWidth[(fighter + 1) % 4], one.enemyWalk.getWidth());

			game.showLevel2Canvas();
			Level2Canvas two = shows(Level2Canvas.class);
			assertEquals(walkWidth[fighter], two.playerSprite.getWidth());
			assertEquals(walkWidth[(fighter + 2) % 4], two.enemySprite.getWidth());

			game.showLevel3Canvas();
			Level3Canvas three = shows(Level3Canvas.class);
			assertEquals(walkWidth[fighter], three.walkSprite.getWidth());
			assertEquals(walkWidth[(fighter + 3) % 4], three.opponentWalkSprite.getWidth());
		}
	}

	@Test
	public void upPunchesRightAndLeftByTurns() {
		chooseFighter(0);
		press(FIRE);
		final Level1Canvas fight = shows(Level1Canvas.class);
		// Each UP must set exactly one of the two punch flags, and the next press waits until both
		// clear; the recorded flags must read true, false, true, so right and left punches
		// alternate.
		boolean[] right = new boolean[3];
		for (int i = 0; i < right.length; i++) {
			press(UP);
			right[i] = fight.playerPunching;
			assertTrue(fight.playerPunching != fight.playerLeftPunching);
			until("the punch to end", 3000, () -> !fight.playerPunching && !fight.playerLeftPunching);
		}
		assertTrue(Arrays.equals(new boolean[] {true, false, true}, right));
	}

	@Test
	public void aBlockOrALeftPunchHidesTheAttackItCuts() {
		game.maxLevel = 2;
		chooseFighter(0);
		press(FIRE);
		final Level1Canvas one = shows(Level1Canvas.class);
		one.enemyX = 260;
		// UP starts a punch and FIRE blocks; DOWN starts an uppercut and UP then gives a left
		// punch; each second move must hide the first attack.
		cut(UP, () -> one.playerPunch.isVisible(), FIRE, () -> one.playerDefending && !one.playerPunch.isVisible());
		cut(DOWN, () -> one.playerUppercut.isVisible(), UP, () -> one.playerLeftPunching && !one.playerUppercut.isVisible());

		game.showLevel2Canvas();
		final Level2Canvas two = shows(Level2Canvas.class);
		two.enemyX = 260;
		cut(UP, () -> two.playerPunchSprite.isVisible(), FIRE, () -> two.playerDefending && !two.playerPunchSprite.isVisible());
		cut(DOWN, () -> two.playerHookSprite.isVisible(), UP, () -> two.isPlayerLeftPunching && !two.playerHookSprite.isVisible());
	}

	@Test
	public void losingByHealthNeedsFireThenTheLoseScreenReplaysThatFight() {
		game.maxLevel = 2;
		chooseFighter(1);
		press(RIGHT, FIRE);
		final Level2Canvas lost = shows(Level2Canvas.class);
		// Zero player HP must mark the loss while the fight stays on screen until FIRE.
		lost.playerHP = 0;
		until("the loss", 2000, () -> lost.isPlayerHpZero);
		assertSame(lost, current());
		// beating the enemy after that still loses
		lost.enemyHP = 0;
		until("the win image", 2000, () -> lost.winShown);
		press(FIRE);
		shows(LoseCanvas.class);
		assertEquals(2, game.maxLevel);
		// FIRE on the lose screen builds a new Level2Canvas with near-full HP, a 60-second clock
		// and the same fighter.
		press(FIRE);
		Level2Canvas again = shows(Level2Canvas.class);
		assertNotSame(lost, again);
		assertTrue(again.playerHP > 90);
		assertEquals(60, again.gameTimer);
		assertTrue(CharacterChoice.character2);
	}

	@Test
	public void theClockAtZeroLosesAndTheLoseScreenReplaysThatFight() {
		chooseFighter(0);
		press(FIRE);
		// With one second left the clock reaches zero inside the 3000 ms wait and the lose screen
		// appears with no key pressed; the replay restarts level 1 at 75 seconds and level 3 below
		// at 45.
		shows(Level1Canvas.class).secondsLeft = 1;
		waitFor(LoseCanvas.class, 3000);
		assertEquals(1, Level1Canvas.lost);
		press(FIRE);
		assertEquals(75, shows(Level1Canvas.class).secondsLeft);

		game.showLevel3Canvas();
		shows(Level3Canvas.class).roundTimeLeft = 1;
		waitFor(LoseCanvas.class, 3000);
		press(FIRE);
		assertEquals(45, shows(Level3Canvas.class).roundTimeLeft);
	}

	@Test
	public void progressIsReadAtTheNextStart() {
		// With "3" stored, calling startApp again replays the launch from the logo, and the record
		// read at start must raise maxLevel to 3 so the third level opens.
		new GameSettings().writeRecord("3");
		game.startApp();
		waitFor(LogoCanvas.class, 2000);
		waitFor(MenuCanvas.class, 5000);
		assertEquals(3, game.maxLevel);
		chooseFighter(0);
		press(RIGHT, RIGHT, FIRE);
		shows(Level3Canvas.class);
	}

	/** From the menu: New game, the fighter at that slot, select; ends on the level select. */
	void chooseFighter(int slot) {
		press(FIRE);
		shows(CharacterSelectCanvas.class);
		// Each RIGHT moves one slot, so slot 3 takes three presses.
		for (int i = 0; i < slot; i++) {
			press(RIGHT);
		}
		press(FIRE);
		shows(LevelSelectCanvas.class);
	}

	void walkRight(Check near) {
		// The key is pressed but not released, so the walk goes on until the check holds; only
		// then is the release sent.
		keys().keyPressed(RIGHT);
		until("the walk", 3000, near);
		keys().keyReleased(RIGHT);
	}

	/** Starts an attack, then a move that cuts it; a paint during that move must hide the attack. */
	void cut(int attack, Check attackShown, int next, Check attackHidden) {
		press(attack);
		// Waiting for the attack to show before the second press makes sure there is an attack to
		// cut.
		until("the attack", 2000, attackShown);
		press(next);
		until("the attack to be hidden while the next move runs", 1000, attackHidden);
	}

	void punchUntil(Check won) {
		// UP is pressed every 100 ms, each press settled, for up to 15 seconds; the final assert
		// fails the test if no win came.
		long end = System.currentTimeMillis() + 15000;
		while (!won.holds() && System.currentTimeMillis() < end) {
			press(UP);
			sleep(100);
		}
		assertTrue("the fight was won", won.holds());
	}
}
