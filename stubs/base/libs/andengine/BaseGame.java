// Plain stand-in for the AndEngine game base activity: no engine, no scenes.
package base.libs.andengine;

import android.support.v4.app.FragmentActivity;

public class BaseGame extends FragmentActivity {
}
