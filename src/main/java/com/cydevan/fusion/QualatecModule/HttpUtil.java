/*
 * Stores the player's level under one key in private SharedPreferences, replacing any earlier
 * value. The write is applied asynchronously.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the player's level in SharedPreferences.
 */
public class HttpUtil
{
	static final String PREFS_NAME = "qualatec_user";
	static final String KEY_USER_LEVEL = "user_level";

	public static void setUserLevel(Activity activity, int level)
	{
		activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_USER_LEVEL, level).apply();
	}
}
