/*
 * Static wrappers around FlurryAgent: Init records the context, turns the agent's logging off and
 * builds it with the API key, while StartSession and EndSession pass a context to the agent's
 * session calls, each catching any exception rather than throwing it.
 */
package com.zalbetra.android.flurry;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class FlurryHelper
{
	private static String TAG = "FlurryHelper";
	/**
	 * Holds the context last given to Init; null until Init runs.
	 */
	private static android.content.Context CONTEXT = null;

	static public void Init(android.content.Context context,String ApiKey)
	{
		try
		{
			CONTEXT = context;
			FlurryAgent.setLogEnabled(false);
	  		new FlurryAgent.Builder().build(context,ApiKey);
		}
		catch(Exception ex)
		{
			Log.e(TAG,ex.getMessage());
	  		// Writes each stack frame as its own error line under the same tag.
	  		for(StackTraceElement s:ex.getStackTrace())
	  		{
	   			Log.e(TAG,s.toString());
	  		}
		}
	}


	static public void StartSession(android.content.Context context)
	{
		try
		{
			FlurryAgent.onStartSession(context);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	static public void EndSession(android.content.Context context)
	{
		try
		{
			FlurryAgent.onEndSession(context);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
