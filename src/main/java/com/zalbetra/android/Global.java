/*
 * Process-wide state shared by the helpers: the main activity that they queue work on and reach
 * Android through, and the state bundle that activity was created with.
 */
package com.zalbetra.android;

import android.app.Activity;
import android.os.Bundle;

public class Global
{
	private static Activity _main_activity = null;

	public static Bundle SavedInstanceState = null;

	public static Activity GetMainActivity()
	{
		return _main_activity;
	}

	public static void SetMainActivity( Activity activity )
	{
		_main_activity = activity;
	}
}
