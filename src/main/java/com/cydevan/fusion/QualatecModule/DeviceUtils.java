/*
 * Returns a random UUID string for this install. The first call creates it and stores it in
 * private SharedPreferences, and later calls, also after a restart, read the same value back.
 */
package com.cydevan.fusion.QualatecModule;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for this install: made once and kept in SharedPreferences.
 */
public class DeviceUtils
{
	static final String PREFS_NAME = "qualatec_device";
	static final String KEY_UNIQUE_ID = "unique_id";

	public static String getUniqueId(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String uniqueId = prefs.getString(KEY_UNIQUE_ID, null);
		if (uniqueId == null)
		{
			uniqueId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_UNIQUE_ID, uniqueId).apply();
		}
		return uniqueId;
	}
}
