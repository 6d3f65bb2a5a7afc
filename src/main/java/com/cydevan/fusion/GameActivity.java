/*
 * Registers itself with Globals when created, then passes each lifecycle callback, each new intent
 * and each activity result to every listener in Globals, in the order the listeners were
 * registered. The activity keeps no state of its own, and a listener only gets events that arrive
 * after it is registered.
 */
package com.cydevan.fusion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's main activity, started by the launcher once the storage permission is granted. It
 * sets itself into Globals and hands each lifecycle event to the registered listeners.
 */
public class GameActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before anything calls Globals.getActivity(). It overwrites the stored activity,
		// so a recreated activity becomes the one Globals returns.
		Globals.setActivity(this);
	}

	@Override
	protected void onStart()
	{
		// super comes first here and in every callback below, so each listener sees the activity
		// after the platform has handled the event.
		super.onStart();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onStart();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onRestart();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onResume();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onPause();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onStop();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onDestroy();
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		for (IActivityListener listener : Globals.getActivityListeners())
		{
			listener.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
