/*
 * Wraps one shared AppLovin rewarded interstitial behind static calls that native code can use.
 * Init must run first: it stores the activity, initializes the SDK, then creates and preloads the
 * ad. IsReadied polls whether the ad is ready, and Show displays it. Show reports back through two
 * native callbacks, and after each ad is hidden it preloads the next one so a later Show can
 * succeed.
 */
package com.zalbetra.applovin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinHelper {
    public static final String TAG = "AppLovinHelper";

    private static AppLovinIncentivizedInterstitial myIncent = null;
    private static Activity _activity = null;

    public static void Init(Activity mainActivity)
    {
        _activity = mainActivity;

        try{
            Context context = _activity.getApplicationContext();

            AppLovinSdk.initializeSdk(context);
            myIncent = AppLovinIncentivizedInterstitial.create(context);
            myIncent.preload(null);
        }catch(Exception e)
        {
            e.printStackTrace();
        }

        Log.d(TAG,"AppLovin.Init");
    }

    public static boolean IsReadied()
    {
        boolean isReadied =false;

        if(myIncent !=null)
        {
            isReadied = myIncent.isAdReadyToDisplay();
        }

        return isReadied;
    }

    public static boolean Show()
    {
        try{
            // If Init never ran or failed, myIncent is null, so this line throws; the catch turns
            // that into a false return.
            if(myIncent.isAdReadyToDisplay()){

                Context context = _activity.getApplicationContext();
                myIncent.show(context, null, null,new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        // Runs as soon as the ad appears, not when it finishes playing.
                        onRewarded();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        // load the next ad before notifying native code
                        myIncent.preload(null);

                        onAppLovinHided();
                    }
                });
                return true;
            }
        }catch(Exception e){
            Log.d(TAG,"AppLovin.Show:Exception");
        }

        return false;
    }

    /**
     * These are implemented through JNI and called only from the display listener in Show.
     */
    public native static void onRewarded();
    public native static void onAppLovinHided();

}
