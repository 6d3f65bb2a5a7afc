/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

public class SDKConfig {
	private static TwOfflineSDKImpl instance;

	public static synchronized TwOfflineSDKImpl getTwOfflineSDKInstance(Context context) {
		if (instance == null) {
			instance = new TwOfflineSDKImpl();
		}
		return instance;
	}
}
