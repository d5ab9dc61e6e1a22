package hmi.packages;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Gives the display of the window service of a context.
 */
public class HPWindowManager {
	private WindowManager mWindowManager;

	public HPWindowManager(Context context) {
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public Display getDefaultDisplay() {
		return mWindowManager.getDefaultDisplay();
	}
}
