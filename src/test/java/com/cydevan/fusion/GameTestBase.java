package com.cydevan.fusion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does: the Application, the launcher with the storage permission
 * granted, then the game activity it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeGame.class, NativeGame.Payment.class })
public abstract class GameTestBase
{
	protected Application app;
	protected Activity game;

	@Before
	public void startGame()
	{
		NativeGame.calls.clear();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PermisionActivity launcher = Robolectric.setupActivity(PermisionActivity.class);
		Intent next = shadowOf(launcher).getNextStartedActivity();
		game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
	}

	/** The messages logged under tag, in order. */
	protected static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			messages.add(item.msg);
		}
		return messages;
	}

	protected static List<String> last(int count, List<String> messages)
	{
		return messages.subList(messages.size() - count, messages.size());
	}

	/** Runs the main looper until done holds, for work that a background thread hands back. */
	protected static void await(BooleanSupplier done) throws InterruptedException
	{
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
