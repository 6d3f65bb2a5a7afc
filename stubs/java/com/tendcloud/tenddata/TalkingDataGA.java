/* Small working replacement for the TalkingData analytics client, which no registry serves: each call records its event with its values through android.util.Log under the tag TalkingData. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";
	private static final String PREFS_NAME = "talkingdata";
	private static final String KEY_DEVICE_ID = "deviceId";

	static void record(String event) {
		Log.i(TAG, event);
	}

	public static void init(Context context, String appId, String channel) {
		record("init appId=" + appId + " channel=" + channel + " device=" + getDeviceId(context));
	}

	/** An id for this install, made at the first call and kept. */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String deviceId = prefs.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
		}
		return deviceId;
	}

	public static void onEvent(String eventId, Map eventData) {
		record("onEvent " + eventId + " " + eventData);
	}

	public static void onResume(Activity activity) {
		record("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		record("onPause " + activity.getLocalClassName());
	}
}
