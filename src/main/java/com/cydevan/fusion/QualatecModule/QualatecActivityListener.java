/*
 * Forwards host activity lifecycle events to the Qualatec offline and game SDKs and to TalkingData
 * analytics. Creating an instance registers it with Globals. Each callback fetches the current
 * activity from Globals and hands its SDK calls to runOnUiThread, so they run on the UI thread
 * whichever thread delivers the event. Only resume and pause reach all three libraries; the other
 * events go to TwOfflineSDK alone.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cydevan.fusion.Globals;
import com.cydevan.fusion.IActivityListener;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twgame.TwGameSDK;
import com.tendcloud.tenddata.TalkingDataGA;

public class QualatecActivityListener implements IActivityListener
{
	private static final String TAG = "QualatecActivityListener";
	
	public QualatecActivityListener()
	{
		Log.d(TAG, "Constructor QualatecActivityListener");
		// Constructing the listener is enough to subscribe it; there is no separate register step.
		Globals.registerActivityListener(this);
		Log.d(TAG, "Activity listener registered to Globals");
	}

	@Override
	public void onDestroy() 
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onDestroy Qualatec");
		// runOnUiThread runs the task at once when already on the UI thread and otherwise queues
		// it, so the SDK call may happen after this method returns.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onDestroy(activity);
			}
		});
	}

	@Override
	public void onResume() 
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onResume Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onResume(activity);
				// The offline SDK is called before the game SDK, and analytics comes last, so an
				// analytics failure cannot skip either Qualatec call.
				TwGameSDK.onResume(activity);
				// Only analytics failures are caught here. The Qualatec calls above have already
				// run and are not guarded.
				try
				{
					TalkingDataGA.onResume(activity);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPause() 
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onPause Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onPause(activity);
				TwGameSDK.onPause(activity);
				try
				{
					TalkingDataGA.onPause(activity);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	public void onStop()
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onStop Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onStop(activity);
			}
		});	
	}
	
	public void onRestart()
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onRestart Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onRestart(activity);
			}
		});	
	}
	
	public void onStart() 
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onStart Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onStart(activity);
			}
		});	
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		final Activity activity = Globals.getActivity();

		Log.d(TAG, "onNewIntent Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The Runnable captures the intent parameter, which works because the parameter is
				// never reassigned and so stays effectively final.
				TwOfflineSDK.onNewIntent(intent);
			}
		});
	}

	public void onCreate() 
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onCreate Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				TwOfflineSDK.onCreate(activity);
			}
		});	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		final Activity activity = Globals.getActivity();
		Log.d(TAG, "onActivityResult Qualatec");
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The three result values are passed through unchanged once the UI thread runs the
				// task.
				TwOfflineSDK.onActivityResult(requestCode, resultCode, intent);
			}
		});	
	}

	

}
