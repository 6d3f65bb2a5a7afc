/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.callback;

public interface TwOfflineCallback {
	void onResponse(int eventCode, String result);
}
