/**
 * The fighter chosen on the character select screen. The flags are static, so the choice outlives
 * the select screen and is read by each fight canvas built after it.
 */
public class CharacterChoice {
	public static boolean character1;
	public static boolean character2;
	public static boolean character3;
	public static boolean character4;
}
