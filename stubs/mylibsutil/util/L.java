// Stand-in for the mylibsutil logger: only its debug switch.
package mylibsutil.util;

public class L {
	private static boolean DEBUG = true;

	public static void setDEBUG(boolean debug) {
		DEBUG = debug;
	}

	public static boolean isDEBUG() {
		return DEBUG;
	}
}
