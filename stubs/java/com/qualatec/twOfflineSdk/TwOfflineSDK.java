/*
 * Stand-in for the Qualatec billing and sign-in service, which can not be had here: written from
 * its callers in this project. Nothing is ever paid: pay answers unpaid unless a test's own call
 * has set the next answer, and only a test's own call adds a pending order.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.carrier.CarrierManager.CarrierType;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.net.HttpAsyncTask;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class TwOfflineSDK {
	public static final int INIT_SUCCESS = 4000;
	public static final int INIT_FAILURE = 4001;
	public static final int LOGIN_GUEST_SUCCESS = 3006;
	public static final int PAY_SUCCESS = 9999;
	public static final int PAY_CANCEL = 2000;
	public static final int PAY_FAILURE = 2001;
	public static final int EXIT_SUCCESS = 5000;
	public static final int CHECK_ORDER_PENDING = 6000;
	public static final int CHECK_ORDER_NONE = 6001;
	private static final int REDEEM_REQUEST = 6;
	private static final int REDEEM_NO_ANSWER = -1;

	private static String guestUserId;
	private static Integer nextPayCode;
	private static final Map<String, CheckOrderResult> pendingOrders = new LinkedHashMap<String, CheckOrderResult>();

	public static void onCreate(Activity activity) {
		LogUtils.i("onCreate " + activity.getLocalClassName());
	}

	public static void onStart(Activity activity) {
		LogUtils.i("onStart " + activity.getLocalClassName());
	}

	public static void onRestart(Activity activity) {
		LogUtils.i("onRestart " + activity.getLocalClassName());
	}

	public static void onResume(Activity activity) {
		LogUtils.i("onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		LogUtils.i("onPause " + activity.getLocalClassName());
	}

	public static void onStop(Activity activity) {
		LogUtils.i("onStop " + activity.getLocalClassName());
	}

	public static void onDestroy(Activity activity) {
		LogUtils.i("onDestroy " + activity.getLocalClassName());
	}

	public static void onNewIntent(Intent intent) {
		LogUtils.i("onNewIntent " + intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtils.i("onActivityResult " + requestCode + " " + resultCode);
	}

	/** Succeeds only once the launch has run and appId is the pay config's applicationId. */
	public static void init(Activity activity, String appId, TwOfflineCallback callback) {
		boolean ok = LaunchManager.isLaunched() && appId.equals(QualatecPayConfig.getPayConfig().getApplicationId());
		answer(callback, ok ? INIT_SUCCESS : INIT_FAILURE, null);
	}

	/** A guest login, with a guest user id kept for this process. */
	public static void login(Activity activity, TwOfflineCallback callback) {
		if (guestUserId == null) {
			guestUserId = Tools.genarateUUID();
		}
		answer(callback, LOGIN_GUEST_SUCCESS, guestUserId);
	}

	/** For a test's own call only: the answer of the next pay (PAY_SUCCESS or PAY_CANCEL). */
	public static void setNextPayCode(int code) {
		nextPayCode = code;
	}

	/** For a test's own call only: an order that checkOrder reports as pending. */
	public static void addPendingOrder(String payCode) {
		CheckOrderResult order = new CheckOrderResult();
		order.payCode = payCode;
		pendingOrders.put(Tools.genarateUUID(), order);
	}

	public static void pay(String payCode, String orderNumber, Activity activity, TwOfflineCallback callback) {
		PayResultBean result = new PayResultBean();
		result.code = nextPayCode == null ? PAY_FAILURE : nextPayCode;
		nextPayCode = null;
		result.orderId = Tools.genarateUUID();
		result.msg = result.code == PAY_SUCCESS ? "paid" : result.code == PAY_CANCEL ? "cancelled" : "unpaid";
		LogUtils.i("pay " + payCode + " order " + orderNumber + ": " + result.msg);
		callback.onResponse(result.code, new Gson().toJson(result));
	}

	/** Reports the pending orders (SDK orderId to payCode) once, then forgets them. */
	public static void checkOrder(Activity activity, TwOfflineCallback callback) {
		CheckOrderResultBean result = new CheckOrderResultBean();
		result.code = pendingOrders.isEmpty() ? CHECK_ORDER_NONE : CHECK_ORDER_PENDING;
		result.checkOrderMap = new HashMap<String, CheckOrderResult>(pendingOrders);
		pendingOrders.clear();
		callback.onResponse(result.code, new Gson().toJson(result));
	}

	public static void destory(Activity activity, TwOfflineCallback callback) {
		answer(callback, EXIT_SUCCESS, null);
	}

	public static String getDeclareMsg() {
		return Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), QualatecPayConfig.PAY_CONFIG_FILE, "declareMsg");
	}

	public static String getChannelId() {
		return QualatecPayConfig.getPayConfig().getChannelsId();
	}

	public static String getCarrierPayType() {
		CarrierType type = QualatecPayConfig.getCarrierType();
		return type == null ? "" : type.name();
	}

	/** Asks the pay backend to redeem code for the guest user; its answer calls onSuccess or onError. */
	public static void redeemCode(final String code, final TwRedeemCallback callback) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
		param.put("userId", guestUserId);
		param.put("activityCode", code);
		new HttpAsyncTask(param, new HttpTaskCallback() {
			@Override
			public void responseData(String data) {
				try {
					JSONObject answer = new JSONObject(data);
					if (answer.getInt("code") == 0) {
						callback.onSuccess(code, answer.getString("reward"));
					} else {
						callback.onError(answer.getInt("code"), answer.getString("msg"));
					}
				} catch (Exception e) {
					LogUtils.w("redeem answer not read: " + data);
					callback.onError(REDEEM_NO_ANSWER, "no answer from the pay backend");
				}
			}
		}).execute(REDEEM_REQUEST);
	}

	private static void answer(TwOfflineCallback callback, int code, String userId) {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("code", code);
		if (userId != null) {
			result.put("userId", userId);
		}
		callback.onResponse(code, new Gson().toJson(result));
	}
}
