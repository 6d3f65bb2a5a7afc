/*
 * Checks the values the ads Utils class reports once GameTestBase has started the game activity,
 * each read from the running app, its assets or the secure settings. It then checks Utils' test of
 * the declared third-party SDK activities, which remembers a pass in preferences and throws when
 * one of them is not declared.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.cydevan.rcs.ads.Utils;
import com.qualatec.twOfflineSdk.activity.PermisionActivity;

import org.junit.Test;

public class AdsUtilsTest extends GameTestBase
{
	@Test
	public void deviceDetailsComeFromTheGameActivity() throws Exception
	{
		assertEquals("34", Utils.targetSdkVersion());
		assertEquals("com.cydevan.fusion", Utils.packageName());
		assertTrue(Utils.loadAsset("twSetting.xml").contains("<adType>3</adType>"));
		assertEquals("", Utils.loadAsset("none.xml"));
		assertEquals(160, Utils.getPPI());
		assertEquals(game.getWindow().getDecorView().getWidth(), Utils.getViewWidth());
		assertEquals(game.getWindow().getDecorView().getHeight(), Utils.getViewHeight());
		assertEquals("cellular", Utils.networkType());
		// The first call comes before the wait, and await then runs the main looper until a
		// non-empty value appears. So the agent string is expected to arrive from background work
		// rather than from the first call.
		Utils.userAgentString();
		await(() -> !Utils.userAgentString().isEmpty());
		assertFalse(Utils.userAgentString().isEmpty());
		ContentResolver resolver = game.getContentResolver();
		// Without the secure setting, an empty string is expected, not null.
		assertEquals("", Utils.advertisingId());
		Settings.Secure.putString(resolver, "advertising_id", "ad-42");
		assertEquals("ad-42", Utils.advertisingId());
		Settings.Secure.putInt(resolver, "limit_ad_tracking", 0);
		assertTrue(Utils.advertisingTrackingEnabled());
		Settings.Secure.putInt(resolver, "limit_ad_tracking", 1);
		assertFalse(Utils.advertisingTrackingEnabled());
		game.getPackageManager().setInstallerPackageName("com.cydevan.fusion", "com.example.store");
		assertEquals("com.example.store", Utils.installerName());
		assertEquals("", Utils.getFBAudienceNetworkBiddingToken());
	}

	@Test
	public void adActivitiesCheckIsRememberedWhenDeclaredAndThrowsWhenOneIsNot()
	{
		// After a pass the flag is true. Once the flag is cleared and the SDK activity is removed
		// from the package manager, the check must throw and leave the flag unset.
		SharedPreferences prefs = game.getSharedPreferences("beacon", 0);
		Utils.test3rdPartyAdsActivities();
		assertTrue(prefs.getBoolean("test3rdPartyAdsActivities", false));
		prefs.edit().clear().commit();
		shadowOf(game.getPackageManager()).removeActivity(new ComponentName(game, PermisionActivity.class.getName()));
		assertThrows(RuntimeException.class, Utils::test3rdPartyAdsActivities);
		assertFalse(prefs.getBoolean("test3rdPartyAdsActivities", false));
	}
}
