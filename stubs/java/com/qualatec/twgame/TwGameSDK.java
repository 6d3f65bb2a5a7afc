/*
 * Stand-in for the Qualatec ad service, which can not be had here: written from its callers in
 * this project. It shows no ads: the ad type and the native ad come from assets/twSetting.xml,
 * and each ad reports its steps at once.
 */
package com.qualatec.twgame;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

public class TwGameSDK {
	private static final String TAG = "TwGameSDK";
	public static final String SETTING_FILE = "twSetting.xml";
	private static Activity gameActivity;

	public static void init(Activity activity) {
		gameActivity = activity;
		Log.i(TAG, "init " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause " + activity.getLocalClassName());
	}

	public static void adType(Activity activity, ADTypeCallback callback) {
		callback.resultAdType(Integer.parseInt(Tools.getValueFromAssetsByParamName(activity, SETTING_FILE, "adType")));
	}

	public static void showNativeAD(NativeCallback callback, int position) {
		String imgUrl = setting("nativeImgUrl");
		String content = setting("nativeContent");
		String title = setting("nativeTitle");
		boolean isSet = StringUtils.isStrValid(imgUrl) && StringUtils.isStrValid(title);
		String code = isSet ? GameConstant.NATIVEDATA_CODE_TRUE : GameConstant.NATIVEDATA_CODE_FALSE;
		Log.i(TAG, "showNativeAD position " + position + " code " + code);
		callback.resultData(new Gson().toJson(new NativeData(code, imgUrl, content, title)));
	}

	public static void onClickNativeAD(View view, int position) {
		Log.i(TAG, "onClickNativeAD position " + position);
	}

	public static void showScreenView(ScreenCallback callback, int position) {
		Log.i(TAG, "showScreenView position " + position);
		callback.onScreenExposure();
		callback.onScreenClosed();
	}

	public static void showMedia(MediaCallback callback, int viewType) {
		Log.i(TAG, "showMedia viewType " + viewType);
		callback.onMediaExposure();
		callback.onMediaIncentived();
		callback.onMediaClosed();
	}

	private static String setting(String name) {
		return Tools.getValueFromAssetsByParamName(gameActivity, SETTING_FILE, name);
	}
}
