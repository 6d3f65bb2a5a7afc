package com.cydevan.fusion;

import android.content.Intent;

/**
 * Lifecycle events of the game activity, handed to each listener registered in Globals.
 */
public interface IActivityListener
{
	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent intent);
}
