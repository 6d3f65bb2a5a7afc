/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.securitypay;

import android.app.Application;

import com.qualatec.twOfflineSdk.launch.LaunchManager;

public class TwApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LaunchManager.beginLaunch(this);
	}
}
