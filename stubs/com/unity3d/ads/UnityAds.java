/*
 * Stand-in for the Unity Ads SDK (not served, an ad service): it keeps the game id and the
 * listener, logs both under the tag "UnityAds", and serves no ads.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final String TAG = "UnityAds";
    private static String gameId;
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId) {
        UnityAds.gameId = gameId;
        Log.d(TAG, "initialize " + gameId);
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
        Log.d(TAG, "setListener " + listener);
    }
}
