/*
 * Forwards analytics events to the AppsFlyer SDK. Init must run first, because it stores the
 * context that every later logEvent call passes and starts the SDK with the configured dev key.
 * Both send methods log the call at debug level, build a map of event values, and turn any
 * exception into a debug log.
 */
package com.zalbetra.android.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerHelper
{
	private static Context CONTEXT = null;
	private static String DEVKEY = "YOUR_APPSFLYER_DEV_KEY";
	private static String TAG = "AppsFlyerHelper";

	public static void Init( Application app, Context context )
	{
		CONTEXT = context;

		AppsFlyerLib.getInstance().init( DEVKEY, null, app );
		AppsFlyerLib.getInstance().start( app );
	}

	public static void SendEvent( String eventname, String value )
	{
		Log.d(TAG, "SendEvent, eventname : " + eventname + ", value : " + value );
		try
		{
			Map<String, Object> eventValue = new HashMap<>();
			// The event name is also the only map key, so SendEvent("x", "1") logs event x with
			// the values {x: "1"}.
			eventValue.put( eventname, value );
			AppsFlyerLib.getInstance().logEvent( CONTEXT, eventname, eventValue );

		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
	}

	public static void SendIAPEvent( String product_name, String price )
	{
		Log.d(TAG, "SendIAPEvent, product_name : " + product_name + ", price : " + price );
		try
		{
			Map<String, Object> eventValue = new HashMap<>();
			// The price string is passed unchanged as revenue, and the currency is always reported
			// as USD.
			eventValue.put( "af_revenue",         price );
			eventValue.put( "af_content_type",    "mbhexa" );
			eventValue.put( "af_content_id",      product_name );
			eventValue.put( "af_currency",        "USD" );
			AppsFlyerLib.getInstance().logEvent( CONTEXT, AFInAppEventType.PURCHASE, eventValue );

		} catch (Exception e)
		{
			Log.d(TAG, e.toString());
		}
	}


}
