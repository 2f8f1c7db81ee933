/*
 * Application subclass whose onCreate only writes a debug log line and ignores any Error that
 * logging throws.
 */
package com.zalbetra.mbhexa;

import android.app.Application;
import android.util.Log;

public class MBApplication extends Application {
    @Override
    public void onCreate() {
        try {
            Log.d("MBApplication", "onCreate()");
        } catch (Error e) {

        }
    }

}
