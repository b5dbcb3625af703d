// Replacement for the network library's settings.
package com.bazooka.networklibs;

public class NetworkConfig {
	private static String sBaseUrl;

	public static void init(String baseUrl, boolean debug) {
		sBaseUrl = baseUrl;
	}

	public static String getBaseUrl() {
		return sBaseUrl;
	}
}
