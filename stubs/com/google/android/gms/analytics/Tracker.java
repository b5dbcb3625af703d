// Plain stand-in for the Google Analytics tracker: sends nothing, keeps the screens.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	private final List<String> screens = new ArrayList<>();

	public void sendScreenView(String screenName) {
		screens.add(screenName);
	}

	public List<String> getScreens() {
		return screens;
	}
}
