/*
 * Drives app start-up as Android does: the Application's onCreate, the launcher's
 * storage-permission flow and the game activity's lifecycle. Assertions read log messages by tag
 * through GameTestBase.logs, or check which activity the launcher starts and which dialog it
 * shows. The last test follows GameActivity's relay of lifecycle events to the registered
 * listeners, as it shows up in the SDK and analytics logs.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.cydevan.fusion.QualatecModule.QualaTec;
import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.launch.LaunchManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class AppStartTest extends GameTestBase
{
	@Test
	public void appLaunchReadsPayConfigAndStartsAnalytics()
	{
		// Clears the launched flag and the log, so the assertions see only this second onCreate
		// and not the start-up GameTestBase already ran.
		LaunchManager.setLaunched(false);
		ShadowLog.clear();
		app.onCreate();
		assertTrue(LaunchManager.isLaunched());
		assertTrue(logs("TwOfflineSDK").contains("pay config: applicationId 219, versionCode 1, channelsId 10001"));
		assertTrue(logs("TwOfflineSDK").contains("sim operator  is carrier null"));
		assertTrue(logs("TalkingData").get(0).startsWith("init appId=YOUR_TALKINGDATA_APP_ID channel=com.cydevan.fusion "));
	}

	@Test
	public void launcherStartsTheGameActivityWhenStorageIsGranted()
	{
		PermisionActivity launcher = Robolectric.setupActivity(PermisionActivity.class);
		assertTrue(launcher.isFinishing());
		assertEquals(GameActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedStorageShowsTheDialogWhoseButtonsOpenSettingsOrFinish()
	{
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PermisionActivity launcher = Robolectric.setupActivity(PermisionActivity.class);
		assertEquals(100, shadowOf(launcher).getLastRequestedPermission().requestCode);
		// Takes whatever the launcher has already started for a result off the queue. The later
		// read can then only find the intent that the positive button starts.
		shadowOf(launcher).getNextStartedActivityForResult();
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		launcher.onRequestPermissionsResult(100, permissions, new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("存储权限不可用", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks post their work to the main looper, which must be idled before
		// checking what the click did.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());
		// The positive button opens the app's details settings and leaves the launcher running;
		// only the negative button finishes it.
		assertFalse(launcher.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void cancelledPermissionRequestWithEmptyResultsShowsTheDialog()
	{
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PermisionActivity launcher = Robolectric.setupActivity(PermisionActivity.class);
		// Empty arrays, which Android passes when a permission request is cancelled, are treated
		// as a refusal and show the same dialog.
		launcher.onRequestPermissionsResult(100, new String[0], new int[0]);
		assertEquals("存储权限不可用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void gameLifecycleReachesTheSdksAndAnalytics()
	{
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		assertSame(controller.get(), Globals.getActivity());
		QualaTec.initialize();
		// Restarts the activity, then sends it a new intent and an activity result, so every
		// IActivityListener method runs at least once before the checks below.
		controller.pause().stop().restart().start().resume().newIntent(new Intent("again"));
		shadowOf(controller.get()).callOnActivityResult(7, 1, null);
		controller.pause().stop().destroy();
		for (String event : new String[] { "onPause", "onStop", "onRestart", "onStart", "onResume", "onDestroy" })
		{
			assertTrue(event, logs("TwOfflineSDK").contains(event + " GameActivity"));
		}
		assertTrue(logs("TwOfflineSDK").contains("onNewIntent Intent { act=again }"));
		assertTrue(logs("TwOfflineSDK").contains("onActivityResult 7 1"));
		// Under the other two tags, only resume and pause are expected.
		assertTrue(logs("TwGameSDK").containsAll(java.util.List.of("onResume GameActivity", "onPause GameActivity")));
		assertTrue(logs("TalkingData").containsAll(java.util.List.of("onResume GameActivity", "onPause GameActivity")));
	}
}
