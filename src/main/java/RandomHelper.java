import java.util.Random;

/**
 * Random numbers for the enemy's choices in the fights.
 */
public class RandomHelper {
	private final Random random = new Random();

	/**
	 * Returns a number from min to max, both included.
	 */
	public int nextInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
