/* Stand-in for the Qualatec pay SDK, which can not be had here: written from its callers in this project. */
package com.qualatec.twOfflineSdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;

public class PermissionManager {
	public static final int REQUEST_CODE = 100;
	private static final String NECESSARY_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/** Calls back at once when the permission is granted, else asks for it with REQUEST_CODE. */
	public static void checkAndRequestPermissions(Activity activity, CheckPermissionCallback callback) {
		if (hasNecessaryPMSGranted(activity)) {
			callback.checkFinished();
		} else {
			activity.requestPermissions(new String[] { NECESSARY_PERMISSION }, REQUEST_CODE);
		}
	}

	public static boolean hasNecessaryPMSGranted(Context context) {
		return context.checkSelfPermission(NECESSARY_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}
}
