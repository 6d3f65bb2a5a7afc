/*
 * Runs the SDK's startup from the Application. Crash reporting is initialized on every call, but
 * the rest runs only once, and only in the process whose name equals the package name. doLaunch
 * parses SIM state, stores the context, reads pay config from assets, then creates and launches
 * the SDK implementation. The static isLaunched flag records completion and blocks repeats.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.tencent.bugly.crashreport.CrashReport;

public class LaunchManager {
	
	private static boolean isLaunched = false;
	
	public static boolean isLaunched() {
		return isLaunched;
	}

	public static void setLaunched(boolean isLaunched) {
		LaunchManager.isLaunched = isLaunched;
	}

private static void closeAndroidPDialog() {
	LogUtils.i("closeAndroidPDialog");
}


public static void beginLaunch(Application context) {
	
	LogUtils.i("beginLaunch");

	CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
	// 防止重复执行了launch操作
	if(!isLaunched){
			// Stays empty if the lookup throws, which fails the main-process test below and skips
			// the launch.
			String curProcess = "";

			try {

				curProcess = DeviceUtil.getCurProcessName(context.getApplicationContext());

			} catch (Exception e) {

				LogUtils.w("获取curProcess失败:" + e.getMessage());

			}

		LogUtils.i("getCurProcessName:" + curProcess);

		LogUtils.i("getPackageName:" + context.getPackageName());

		// 只在主进程中执行launch
		if (curProcess != null && curProcess.length() > 0 && curProcess.equalsIgnoreCase(context.getPackageName())) {
			doLaunch(context);
			isLaunched = true;
		}
	}else{
		LogUtils.w("已执行过launch操作了");
	}
	
}

public static void doLaunch(Application context){
	closeAndroidPDialog();
	
	// 解析sim卡运营商状态
	LogUtils.i("step1--解析sim卡信息");
	QualatecPayConfig.parseSimState(context);
	// 解析twpay配置
	LogUtils.i("step2--解析twpay");
	QualatecPayConfig.setGameContext(context);
	QualatecPayConfig.parseAssetsPayConfig(context);
	LogUtils.i("step3--初始化渠道class");
	TwOfflineSDKImpl iTwOfflineSDK = null;
	// A failure to create the SDK instance is only logged; the remaining steps, including setting
	// isLaunched, still run.
	try {
		iTwOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
	} catch(Exception e) {
		LogUtils.e("iTwOfflineSDK is null");
	}
	if (iTwOfflineSDK != null) {
		iTwOfflineSDK.launch(context);
	}
	
	// 渠道初始化完成
	isLaunched = true;
	LogUtils.i("latch.countDown");
}

}
