// Replacement for the network library's client: Retrofit for the endpoint given to NetworkConfig.
package com.bazooka.networklibs.core.network;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;

import retrofit2.Retrofit;

public class RestClient {
	private static RestClient sInstance;
	private final ApiService mService;

	private RestClient() {
		mService = new Retrofit.Builder().baseUrl(NetworkConfig.getBaseUrl()).build().create(ApiService.class);
	}

	public static synchronized RestClient getInstance() {
		if (sInstance == null) {
			sInstance = new RestClient();
		}
		return sInstance;
	}

	public ApiService getService() {
		return mService;
	}
}
