/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Application;

import com.qualatec.twOfflineSdk.tools.LogUtils;

/** The channel's launch step: this plain channel only logs and keeps the application. */
public class TwOfflineSDKImpl {
	private Application application;

	public void launch(Application application) {
		this.application = application;
		LogUtils.i("channel launched: " + application.getPackageName());
	}
}
