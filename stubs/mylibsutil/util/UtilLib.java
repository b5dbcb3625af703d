// Replacement for the mylibsutil bitmap helper.
package mylibsutil.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class UtilLib {
	private static final UtilLib INSTANCE = new UtilLib();

	public static UtilLib getInstance() {
		return INSTANCE;
	}

	public Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
