package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK. There is no positioning device or
 * service here, so no fix is ever delivered to the listener.
 */
public class LocationClient {
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}
}
