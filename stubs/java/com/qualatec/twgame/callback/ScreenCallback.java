/* Stand-in for the Qualatec ad SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twgame.callback;

public interface ScreenCallback {
	void onScreenPreparedFailed(String msg);

	void onScreenExposure();

	void onScreenClosed();

	void onScreenClicked();
}
