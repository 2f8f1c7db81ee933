/*
 * Stand-in for the Nanigans SDK (not served): it sends nothing and logs each call, tracked events
 * with their type, name and parameters, under the tag "Nanigans".
 */
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class NanigansEventManager {

    public enum TYPE { INSTALL, PURCHASE, USER, VIRAL, VISIT }

    private static final String TAG = "Nanigans";
    private static final NanigansEventManager instance = new NanigansEventManager();

    public static NanigansEventManager getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        Log.d(TAG, "setDebug " + debug);
    }

    public void onActivityCreate(Context context, String fbAppId, int nanAppId) {
        Log.d(TAG, "onActivityCreate " + fbAppId + " " + nanAppId);
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
    }

    public void trackAppLaunch(String globalId) {
        Log.d(TAG, "trackAppLaunch " + globalId);
    }

    public void trackUserRegistration(String userId) {
        Log.d(TAG, "trackUserRegistration " + userId);
    }

    public void trackUserLogin(String userId) {
        Log.d(TAG, "trackUserLogin " + userId);
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... params) {
        Log.d(TAG, "trackNanigansEvent " + type + " " + name + " " + Arrays.toString(params));
    }
}
