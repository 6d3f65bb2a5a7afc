/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.carrier.CarrierManager.CarrierType;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

public class QualatecPayConfig {
	public static final String PAY_CONFIG_FILE = "twOfflinePay.xml";

	private static CarrierType carrierType;
	private static Context gameContext;
	private static PayConfig payConfig = new PayConfig("", "", "");
	private static boolean splashShow;

	/** Maps the SIM operator (MCC and MNC) to its carrier, null for none or another. */
	public static CarrierType parseSimState(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? null : manager.getSimOperator();
		carrierType = null;
		if (operator != null) {
			switch (operator) {
			case "46000": case "46002": case "46004": case "46007": case "46008":
				carrierType = CarrierType.CM;
				break;
			case "46001": case "46006": case "46009":
				carrierType = CarrierType.CU;
				break;
			case "46003": case "46005": case "46011":
				carrierType = CarrierType.CT;
				break;
			default:
				break;
			}
		}
		LogUtils.i("sim operator " + operator + " is carrier " + carrierType);
		return carrierType;
	}

	public static CarrierType getCarrierType() {
		return carrierType;
	}

	public static void setGameContext(Context context) {
		gameContext = context;
	}

	public static Context getGameContext() {
		return gameContext;
	}

	public static void parseAssetsPayConfig(Context context) {
		payConfig = new PayConfig(Tools.getValueFromAssetsByParamName(context, PAY_CONFIG_FILE, "applicationId"),
				Tools.getValueFromAssetsByParamName(context, PAY_CONFIG_FILE, "versionCode"),
				Tools.getValueFromAssetsByParamName(context, PAY_CONFIG_FILE, "channelsId"));
		LogUtils.i("pay config: applicationId " + payConfig.getApplicationId() + ", versionCode " + payConfig.getVersionCode()
				+ ", channelsId " + payConfig.getChannelsId());
	}

	public static PayConfig getPayConfig() {
		return payConfig;
	}

	public static void setSplashShow(boolean show) {
		splashShow = show;
	}

	public static class PayConfig {
		private final String applicationId;
		private final String versionCode;
		private final String channelsId;

		PayConfig(String applicationId, String versionCode, String channelsId) {
			this.applicationId = applicationId;
			this.versionCode = versionCode;
			this.channelsId = channelsId;
		}

		public String getApplicationId() {
			return applicationId;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public String getChannelsId() {
			return channelsId;
		}
	}
}
