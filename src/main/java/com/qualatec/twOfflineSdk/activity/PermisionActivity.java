/*
 * Gates app start on runtime permissions, then hands off to the host's launch activity. On API
 * levels above 22 it asks PermissionManager to check and request permissions, and below that it
 * goes straight to the hand-off. Results for request code 100 are re-checked with
 * hasNecessaryPMSGranted. Success finishes this activity and starts the launch activity. Failure
 * shows a dialog that can't be cancelled and that opens the app's system settings under request
 * code 123; onActivityResult re-checks on return and shows the dialog again until the permissions
 * are granted or the user cancels.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

public class PermisionActivity extends Activity {

	/**
	 * Holds the most recent settings prompt; each showDialogTipUserGoToAppSettting call replaces
	 * it, and onActivityResult dismisses it on success.
	 */
	private AlertDialog dialog;
	private String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appId = getIntent().getStringExtra("appId");
		// 检查并申请权限，完成后跳转到启动页
		if (Build.VERSION.SDK_INT > 22) {
			PermissionManager.checkAndRequestPermissions(this, new CheckPermissionCallback() {

				@Override
				public void checkFinished() {
					// finish() only schedules this activity's teardown, so the next line can still
					// start the launch activity from this context; every success path uses this
					// same order.
					PermisionActivity.this.finish();
					jumpToLaunchActivity();
				}
			});
		} else {
			PermisionActivity.this.finish();
			jumpToLaunchActivity();
		}

	}

	protected void onResume() {
		super.onResume();

	};

	/**
	 * Shows up to two logo screens chosen by asset flags. When splashTwScreen in twOfflinePay.xml
	 * is "true", tw_logo_l/tw_logo_p are shown first, and their callback then shows the tw_logo_bh
	 * banner if splashBanner in twSetting.xml is "true". With only the banner flag set, the banner
	 * shows alone.
	 */
	private void showTwSplash() {
		boolean isTwSplash = Tools.getValueFromAssetsByParamName(this, "twOfflinePay.xml", "splashTwScreen").equals("true");
		boolean isBannerSplash = Tools.getValueFromAssetsByParamName(this, "twSetting.xml", "splashBanner").equals("true");

		if (isTwSplash) {
			Tools.setChanenlLogo(this, DeviceUtil.isLandScape(this), Resource.getDrawable(this, "tw_logo_l"),
					Resource.getDrawable(this, "tw_logo_p"), new TwOfflineCallback() {
						@Override
						public void onResponse(int eventCode, String message) {
							LogUtils.i("TwSplash ended");
							if (isBannerSplash) {
								LogUtils.i("Tw BannerSplash started");
								Tools.setChanenlLogo(PermisionActivity.this, DeviceUtil.isLandScape(PermisionActivity.this),
										Resource.getDrawable(PermisionActivity.this, "tw_logo_bh"),
										Resource.getDrawable(PermisionActivity.this, "tw_logo_bh"), new TwOfflineCallback() {
									@Override
									public void onResponse(int eventCode, String message) {
										LogUtils.i("Tw BannerSplash ended");
									}
								});
							}
						}
					});
		} else if (isBannerSplash) {
			LogUtils.i("Tw BannerSplash started");
			Tools.setChanenlLogo(this, DeviceUtil.isLandScape(this),
					Resource.getDrawable(this, "tw_logo_bh"),
					Resource.getDrawable(this, "tw_logo_bh"), new TwOfflineCallback() {
				@Override
				public void onResponse(int eventCode, String message) {
					LogUtils.i("Tw BannerSplash ended");
				}
			});
		}

		// The shown flag is set right after the logo calls return, without waiting for their
		// callbacks.
		QualatecPayConfig.setSplashShow(true);
	}

	private void jumpToLaunchActivity() {

		// The class name is looked up under the key launchActivity and started by explicit class
		// name inside this app's package.
		String classname = Tools.getMetaData("launchActivity", this);
		Intent toAvtivity = new Intent();
		toAvtivity.setClassName(PermisionActivity.this, classname);
		startActivity(toAvtivity);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 100 is handled, and only on API 23 or later; any other code does
		// nothing here.
		if (requestCode == 100) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!PermissionManager.hasNecessaryPMSGranted(this)) {
					if (permissions.length > 0) {
						shouldShowRequestPermissionRationale(permissions[0]);
					}
					// The settings prompt appears whenever the necessary permissions are still
					// missing after the request.
					showDialogTipUserGoToAppSettting();
				} else {
					Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
					PermisionActivity.this.finish();
					jumpToLaunchActivity();
				}
			}
		}
	}

	private void showDialogTipUserGoToAppSettting() {

		// setCancelable(false) stops back presses and outside touches from closing it, so the user
		// must choose. "Cancel" finishes without ever starting the launch activity.
		dialog = new AlertDialog.Builder(this).setTitle("存储权限不可用")
				.setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						goToAppSetting();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						finish();
						Toast.makeText(PermisionActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
					}
				}).setCancelable(false).show();
	}

	// 跳转到当前应用对应的设置页面
	private void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		// Code 123 routes the return from the settings screen to onActivityResult for a re-check.
		startActivityForResult(intent, 123);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 123) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The user may come back without granting anything, so the prompt is shown again;
				// this repeats until permissions are granted or the user cancels.
				if (!PermissionManager.hasNecessaryPMSGranted(this)) {
					LogUtils.i("提示用户应该去应用设置界面手动开启权限");
					showDialogTipUserGoToAppSettting();
				} else {
					// Any prompt still showing is closed before this activity finishes.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(PermisionActivity.this, "权限获取成功", Toast.LENGTH_SHORT).show();
					PermisionActivity.this.finish();
					jumpToLaunchActivity();
				}
			}
		}
	}

}
