/*
 * Checks each QualaTec bridge call the native game can make, with the game activity running. It
 * checks the callback sent back, as recorded by NativeGame, and the side effects in toasts,
 * dialogs, SharedPreferences and the SDK and analytics logs. Dialog views are found by resource
 * name, and media-view timing is tested by moving the bridge's private time fields back rather
 * than by waiting. Most tests compare NativeGame.calls to an exact list, so one extra or reordered
 * callback fails them.
 */
package com.cydevan.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydevan.fusion.QualatecModule.QualaTec;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.launch.LaunchManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

public class QualaTecBridgeTest extends GameTestBase
{
	private View view(Dialog dialog, String name)
	{
		// Resolves the id from its name in the app's package, then looks the view up in the given
		// dialog.
		return dialog.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	/** The media view reads the wall clock: its last tap and reward are moved back instead. */
	private static void rewindMediaTimes(int seconds) throws Exception
	{
		// Subtracts from both static long fields through reflection; rewindMediaTimes(20), for
		// example, moves each back by 20000 ms. getDeclaredField throws if either name is absent.
		for (String name : new String[] { "firstTime", "lastClickTime" })
		{
			Field field = QualaTec.class.getDeclaredField(name);
			field.setAccessible(true);
			field.setLong(null, field.getLong(null) - seconds * 1000L);
		}
	}

	@Test
	public void initializeLogsInOnlyWhenTheSdkAcceptsTheApp()
	{
		QualaTec.initialize();
		assertTrue(logs("(UI) QualaTec").contains("login guest success"));
		// With the launched flag cleared, initialize must not log in but log the refused result.
		// The finally restores the flag, so later tests start with a launched SDK.
		LaunchManager.setLaunched(false);
		try
		{
			QualaTec.initialize();
		} finally
		{
			LaunchManager.setLaunched(true);
		}
		List<String> ui = logs("(UI) QualaTec");
		// Only the last line is checked, because the first initialize already logged its own lines
		// under this tag.
		assertEquals("initialize completed, eventCode: 4001, result: {\"code\":4001}", ui.get(ui.size() - 1));
	}

	@Test
	public void notchIsReportedForOppoFeatureOrMiuiProperty()
	{
		QualaTec.getHasNotchReceived();
		// The four calls give: no notch with neither signal, a notch from the vendor screen
		// feature, a notch from the system property set to 1, and no notch when it is 2. The
		// feature is turned off first, so the property alone decides the last two.
		shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		QualaTec.getHasNotchReceived();
		shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", false);
		ShadowSystemProperties.override("ro.miui.notch", "1");
		QualaTec.getHasNotchReceived();
		ShadowSystemProperties.override("ro.miui.notch", "2");
		QualaTec.getHasNotchReceived();
		assertEquals(List.of("onhasNotchReceived[false]", "onhasNotchReceived[true]", "onhasNotchReceived[true]", "onhasNotchReceived[false]"), NativeGame.calls);
	}

	@Test
	public void checkOrderDropsEachPendingOrderOnce()
	{
		TwOfflineSDK.addPendingOrder("40021901");
		TwOfflineSDK.addPendingOrder("40021902");
		QualaTec.checkOrder();
		QualaTec.checkOrder();
		// The size check together with containsAll allows the two drops in either order, each
		// exactly once; the second checkOrder finds none left.
		assertEquals(2, NativeGame.calls.size());
		assertTrue(NativeGame.calls.containsAll(List.of("onDropOrder[40021901]", "onDropOrder[40021902]")));
	}

	@Test
	public void noticeGivesTheDeclareMessage()
	{
		QualaTec.getNotice();
		assertEquals(List.of("onContentReceived[本游戏适合12岁以上玩家。抵制不良游戏，拒绝盗版游戏。]"), NativeGame.calls);
	}

	@Test
	public void exitGameAnswersTrue()
	{
		QualaTec.exitGame();
		assertEquals(List.of("onExitResult[true]"), NativeGame.calls);
	}

	@Test
	public void adTypeComesFromTheAdSettings()
	{
		QualaTec.getTwMediaType();
		assertEquals(List.of("onTwMediaResult[3]"), NativeGame.calls);
	}

	@Test
	public void nativeAdGivesUrlFileNameTitleAndTextAndItsClickReachesTheAdSdk()
	{
		QualaTec.initialize();
		QualaTec.getNativeAdvertisingReceived();
		assertEquals(List.of("onTwNativeAdvertisingResult[http://filead.paysdk.example/native/img/ad_01.png?v=2, ad_01.png, 新关卡上线, 每日挑战送水晶]"),
				NativeGame.calls);
		// The click is sent both directly and through showTWMsg, and each must reach the ad SDK
		// log with the same position.
		QualaTec.onClickNativeAD();
		QualaTec.showTWMsg("onClickNativeAD");
		assertEquals(List.of("onClickNativeAD position 56", "onClickNativeAD position 56"), last(2, logs("TwGameSDK")));
	}

	@Test
	public void packageNameIsTheApps()
	{
		QualaTec.getTwPackageName();
		assertEquals(List.of("onTwPackageNameResult[com.cydevan.fusion]"), NativeGame.calls);
	}

	@Test
	public void cuMonthlyProductNeedsAChinaUnicomSim()
	{
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The SDK is launched again for each operator code so it reads the new SIM operator. The
		// first three codes must give true and the last three false.
		for (String operator : new String[] { "46001", "46006", "46009", "46000", "46003", "31026" })
		{
			shadowOf(telephony).setSimOperator(operator);
			LaunchManager.doLaunch(app);
			QualaTec.getTwIsExitCUOrderMonthResult();
		}
		// Stripping the callback name from the joined entries leaves one string of the six flags,
		// in call order.
		assertEquals("[true][true][true][false][false][false]", String.join("", NativeGame.calls).replace("onTwIsExitCUOrderMonthResult", ""));
	}

	@Test
	public void messagesToastCloseAndShowTheErrorText()
	{
		QualaTec.showTWMsg("dhmCode");
		assertEquals("兑换码领取成功", ShadowToast.getTextOfLatestToast());
		QualaTec.showTWMsg("DropOrder");
		assertEquals("道具补发成功", ShadowToast.getTextOfLatestToast());
		QualaTec.showTWMsg("activityemptymsg");
		assertEquals("暂无活动信息", ShadowToast.getTextOfLatestToast());
		// The login dialog opens with its error text hidden. The failure key shows that text and
		// the close key dismisses the dialog, so both keys act on the open login dialog.
		QualaTec.showConfirmDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, view(dialog, "abc_login_textview_txt").getVisibility());
		QualaTec.showTWMsg("abc_user_failed");
		assertEquals(View.VISIBLE, view(dialog, "abc_login_textview_txt").getVisibility());
		QualaTec.showTWMsg("abc_userlogin_close");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void screenViewAsksForThePauseOrTheResultPosition()
	{
		// An argument of 1 asks for position 1, and 7 asks for position 2.
		QualaTec.showTwScreenView(1);
		QualaTec.showTwScreenView(7);
		assertEquals(List.of("showScreenView position 1", "showScreenView position 2"), last(2, logs("TwGameSDK")));
	}

	@Test
	public void mediaViewRewardsOnceThenWaitsFifteenSecondsAndThreeMinutes() throws Exception
	{
		QualaTec.initialize();
		// Moving both times 600 s back makes the first call count as long after any earlier view,
		// so it is rewarded at once.
		rewindMediaTimes(600);
		QualaTec.showTwMediaView(1);
		assertEquals(List.of("onTwMediaViewResult[true]"), NativeGame.calls);
		QualaTec.showTwMediaView(1);
		assertEquals("视频加载中，请稍等...", ShadowToast.getTextOfLatestToast());
		// Traced from the reward: at 0 s the call only shows the loading toast, since the last tap
		// was under 15 s ago. At 20 s it shows the too-short toast, past 15 s but under 180 s. At
		// 190 s, after the next rewind, both waits have passed and a second reward follows.
		rewindMediaTimes(20);
		QualaTec.showTwMediaView(1);
		assertEquals("视频播放时间间隔太短，稍后再试", ShadowToast.getTextOfLatestToast());
		rewindMediaTimes(170);
		QualaTec.showTwMediaView(1);
		assertEquals(List.of("onTwMediaViewResult[true]", "onTwMediaViewResult[true]"), NativeGame.calls);
	}

	@Test
	public void userBehaviourRecordsMissionsItemsAndLevel()
	{
		// A win on level 3 records a completed mission, sets the analytics level, and stores 3 as
		// the user level.
		QualaTec.jniUserBehavior("guanka_win", "3", "level 3", "");
		List<String> events = logs("TalkingData");
		assertTrue(events.contains("mission onCompleted level3"));
		assertTrue(events.get(events.size() - 1).matches("setLevel .+ 3"));
		assertEquals(3, game.getSharedPreferences("qualatec_user", 0).getInt("user_level", 0));
		// An unlock records an item purchase priced from the fourth argument, so 30 gives 30.0.
		QualaTec.jniUserBehavior("guanka_Unlocked_Gems", "4", "episode 2", "30");
		assertTrue(logs("TalkingData").contains("item onPurchase episode_Gems_episode2 x1 price=30.0"));
		int recorded = logs("TalkingData").size();
		// A level or a price that is not a number adds no analytics line. The stored level still
		// becomes 5, because the level argument of the second call is a number.
		QualaTec.jniUserBehavior("guanka_win", "four", "level 4", "");
		QualaTec.jniUserBehavior("product_Item", "5", "sword", "many");
		assertEquals(recorded, logs("TalkingData").size());
		assertEquals(5, game.getSharedPreferences("qualatec_user", 0).getInt("user_level", 0));
	}

	@Test
	public void commonServiceOpensDialogsAndAnswersIds()
	{
		// The login command opens the login dialog. The id command must answer the same
		// 36-character id both times, and the channel command answers 10001 with empty extra
		// fields.
		QualaTec.showTwCommonResult("abc_userlogin");
		assertTrue(view(ShadowDialog.getLatestDialog(), "abc_login_edit_txt") instanceof EditText);
		QualaTec.showTwCommonResult("abc_uuid");
		QualaTec.showTwCommonResult("abc_uuid");
		QualaTec.showTwCommonResult("abc_channelId");
		assertTrue(NativeGame.calls.get(0).matches("onTwCommonResult\\[abc_uuid, [0-9a-f-]{36}, , \\]"));
		assertEquals(NativeGame.calls.get(0), NativeGame.calls.get(1));
		assertEquals("onTwCommonResult[abc_channelId, 10001, , ]", NativeGame.calls.get(2));
		// A JSON command opens the profile dialog filled with its name. Text that is not JSON
		// still opens the dialog, with an empty name.
		QualaTec.showTwCommonResult("{\"cmd\":\"abc_useredit\",\"name\":\"Ann\",\"imageId\":\"Random_Profile_2\"}");
		assertEquals("Ann", ((TextView) view(ShadowDialog.getLatestDialog(), "abc_editlogin_edit_txt")).getText().toString());
		QualaTec.showTwCommonResult("{not json");
		assertEquals("", ((TextView) view(ShadowDialog.getLatestDialog(), "abc_editlogin_edit_txt")).getText().toString());
	}

	@Test
	public void loginDialogSendsTheNameOrClose()
	{
		QualaTec.initialize();
		// Cleared after initialize, so only the dialog's own callbacks are compared.
		NativeGame.calls.clear();
		QualaTec.showConfirmDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) view(dialog, "abc_login_edit_txt");
		String autoName = name.getText().toString();
		assertFalse(autoName.isEmpty());
		view(dialog, "abc_login_btn_autoUserName").performClick();
		assertNotEquals(autoName, name.getText().toString());
		// The name is sent trimmed, with ok and 1. A blank name only shows a toast and sends
		// nothing, and closing sends an empty name with close.
		name.setText(" Kim ");
		view(dialog, "abc_login_btn_ok").performClick();
		name.setText("  ");
		view(dialog, "abc_login_btn_ok").performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		view(dialog, "abc_login_btn_close").performClick();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("onTwCommonResult[abc_userlogin, Kim, ok, 1]", "onTwCommonResult[abc_userlogin, , close, ]"), NativeGame.calls);
	}

	@Test
	public void profileDialogSendsThePickedImage()
	{
		// Opened with image 15, so ok sends 15 at once. Picking the fifth demo image hides the
		// picker, and the next ok is expected to send 9.
		QualaTec.showEditConfirmDialog("Lee", "Random_Profile_15");
		Dialog dialog = ShadowDialog.getLatestDialog();
		view(dialog, "abc_editlogin_btn_ok").performClick();
		view(dialog, "abc_editlogin_btn_changeimg").performClick();
		assertEquals(View.VISIBLE, view(dialog, "abc_editlogin_LinearLayout_images").getVisibility());
		view(dialog, "abc_editlogin_imgdemo5").performClick();
		assertEquals(View.GONE, view(dialog, "abc_editlogin_LinearLayout_images").getVisibility());
		view(dialog, "abc_editlogin_btn_ok").performClick();
		assertEquals(List.of("onTwCommonResult[abc_useredit, Lee, ok, 15]", "onTwCommonResult[abc_useredit, Lee, ok, 9]"), NativeGame.calls);
	}

	@Test
	public void customEventIsRecordedWithItsMap()
	{
		// The map is logged through its toString, here {from=menu}.
		QualaTec.onEvent("shop_open", Map.of("from", "menu"));
		assertTrue(logs("TalkingData").contains("onEvent shop_open {from=menu}"));
	}
}
