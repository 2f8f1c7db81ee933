/*
 * Hands the activity's results to the Facebook SDK's callback manager.
 */
package com.zalbetra.android.fb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;

public class FacebookHelper
{
	private static String TAG = "FacebookHelper";
	private static CallbackManager _callbackManager = CallbackManager.Factory.create();

	public static void OnActivityResult( int requestCode, int resultCode, Intent data )
	{
		_callbackManager.onActivityResult( requestCode, resultCode, data );
	}

	/**
	 * The SDK keeps no state of its own across a restart, so nothing is saved here.
	 */
	public static void OnSaveInstanceState( Bundle outState )
	{
		Log.d( TAG, "OnSaveInstanceState" );
	}
}
