// Replacement for the network library's model of the app on the server.
package com.bazooka.networklibs.core.model;

public class AppInfo {
	private final int versionCode;
	private final String forceUpdate;
	private final String urlSwitch;

	public AppInfo(int versionCode, String forceUpdate, String urlSwitch) {
		this.versionCode = versionCode;
		this.forceUpdate = forceUpdate;
		this.urlSwitch = urlSwitch;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getUrlSwitch() {
		return urlSwitch;
	}
}
