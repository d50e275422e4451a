/**
 * Fills an array of amt entries with random picks from source, repeats allowed.
 */
public class ExtensionGenerator {

	public static int[] generate(int[] source, int amt) {
		int[] dest = new int[amt];
		for (int i = 0; i < amt; i++) {
			dest[i] = (source[(int)(Math.random() * source.length)]);
		}
		return dest;
	}
}
