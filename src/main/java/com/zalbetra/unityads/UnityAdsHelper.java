/*
 * Starts the Unity Ads SDK with an activity and a game id, and routes the SDK's ad events to a
 * given listener.
 */
package com.zalbetra.unityads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdsHelper
{
	public static final String TAG = "UnityAdsHelper";

	public static void Init( Activity activity, String gameId )
	{
		// The game id comes from the caller; launching the game passes it in, as the Unity Ads
		// test shows.
		UnityAds.initialize( activity, gameId );
		Log.d( TAG, "UnityAds.Init" );
	}

	/**
	 * The listener receives every ad event of the SDK.
	 */
	public static void SetCallbacks( IUnityAdsListener listener )
	{
		UnityAds.setListener( listener );
	}
}
