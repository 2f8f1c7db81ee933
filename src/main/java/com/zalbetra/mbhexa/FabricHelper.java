/*
 * Static hooks taking a message, or a key and username; every body is empty, so each call does
 * nothing.
 */
package com.zalbetra.mbhexa;

public class FabricHelper {

    public static final String TAG = "FabricHelper";

    public static void SendCrashlyticsTest() {
    }

    public static void SendCrashlyticsUserInfo(String key, String username) {
    }


    public static void SendCrashlyticsLog(String message) {
    }
}
