// Stand-in for the mylibsutil toast helper: keeps its context.
package mylibsutil.util;

import android.content.Context;

public class T {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}
}
