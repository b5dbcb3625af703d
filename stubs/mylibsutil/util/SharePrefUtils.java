// Replacement for the mylibsutil preferences helper, over SharedPreferences.
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtils {
	private static SharedPreferences sPrefs;

	public static void init(Context context) {
		sPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void putLong(String key, long value) {
		sPrefs.edit().putLong(key, value).apply();
	}

	public static long getLong(String key, long defValue) {
		return sPrefs.getLong(key, defValue);
	}

	public static void putString(String key, String value) {
		sPrefs.edit().putString(key, value).apply();
	}
}
