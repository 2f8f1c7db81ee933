/*
 * Passes Unity Ads events to native code. The shared listener takes each SDK event and calls the
 * matching native method with the same placement id. Enum values cross as their names, so native
 * code only ever sees strings.
 */
package com.zalbetra.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdsHandler
{
	/**
	 * Hands each Unity Ads event to native code, which decides what the game does with it.
	 */
	public static IUnityAdsListener UnityAdsCallbacks = new IUnityAdsListener()
	{
		@Override
		public void onUnityAdsReady( String placementId )
		{
			OnUnityAdsReady( placementId );
		}

		@Override
		public void onUnityAdsStart( String placementId )
		{
			OnUnityAdsStart( placementId );
		}

		@Override
		public void onUnityAdsFinish( String placementId, UnityAds.FinishState result )
		{
			// The finish state goes across as its enum name, for example "COMPLETED", so native
			// code compares text rather than ordinals.
			OnUnityAdsFinish( placementId, result.name() );
		}

		@Override
		public void onUnityAdsError( UnityAds.UnityAdsError error, String message )
		{
			// The error kind crosses as its name, such as "SHOW_ERROR", followed by the SDK's
			// message unchanged.
			OnUnityAdsError( error.name(), message );
		}
	};

	/**
	 * Native code must provide these; if no loaded library registers them, calling one throws
	 * UnsatisfiedLinkError.
	 */
	public native static void OnUnityAdsReady( String placementId );
	public native static void OnUnityAdsStart( String placementId );
	public native static void OnUnityAdsFinish( String placementId, String result );
	public native static void OnUnityAdsError( String error, String message );
}
