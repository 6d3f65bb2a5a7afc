package com.cydevan.fusion;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game activity and the listeners that it calls on each of its lifecycle events.
 */
public class Globals
{
	private static Activity activity;
	private static final List<IActivityListener> activityListeners = new ArrayList<IActivityListener>();

	public static Activity getActivity()
	{
		return activity;
	}

	static void setActivity(Activity gameActivity)
	{
		activity = gameActivity;
	}

	public static void registerActivityListener(IActivityListener listener)
	{
		activityListeners.add(listener);
	}

	static List<IActivityListener> getActivityListeners()
	{
		return activityListeners;
	}
}
