// Replacement for the mylibsutil view helper: frees a closing activity's views.
package mylibsutil.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

public class ViewUtils {
	public static void clearActivity(Activity activity) {
		unbind(activity.findViewById(android.R.id.content));
	}

	private static void unbind(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				unbind(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
