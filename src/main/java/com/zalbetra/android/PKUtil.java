/*
 * Provides three helpers: opening the app's store page, copying text to the clipboard, and turning
 * backslash-u escape sequences in a string into characters. The first two wrap their work in a
 * Runnable handed to the main activity's UI queue, so they return at once, and any failure there
 * is only logged. DecodeUnicode runs directly and returns its result.
 */
package com.zalbetra.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class PKUtil
{
	private static String TAG = "PKUtil";

	public static void OpenMyAppDetailPageWithAppstore( final String marketurl, final String weburl )
	{
		((IQueueableActivity)Global.GetMainActivity()).QueueUITask( new Runnable()
		{
			public void run()
			{
				try
				{
					Intent intent = new Intent( Intent.ACTION_VIEW );
					// A URL ending in '=' is taken as lacking its parameter value, so the app's
					// package name is appended. An empty URL makes charAt(-1) throw, which lands
					// in the catch below.
					if ( marketurl.charAt( marketurl.length() - 1 ) == '=' )
						intent.setData( Uri.parse( marketurl + Global.GetMainActivity().getPackageName() ) );
					else
						intent.setData( Uri.parse( marketurl ) );
					Global.GetMainActivity().startActivity( intent );
				} catch ( Exception e0 )
				{
					// If the first intent fails to start, the web URL is tried the same way. If
					// that also fails, only the first failure is logged.
					try
					{
						Intent intent = new Intent( Intent.ACTION_VIEW );
						if ( weburl.charAt( weburl.length() - 1 ) == '=' )
							intent.setData( Uri.parse( weburl + Global.GetMainActivity().getPackageName() ) );
						else
							intent.setData( Uri.parse( weburl ) );
						Global.GetMainActivity().startActivity( intent );
					} catch ( Exception e )
					{
						Log.e( TAG, e0.toString() );
					}
				}
			}
		});
	}

	public static void CopyText( final String txt )
	{
		((IQueueableActivity)Global.GetMainActivity()).QueueUITask( new Runnable()
		{
			public void run()
			{
				try {
					ClipboardManager clipboard = (ClipboardManager) Global.GetMainActivity().getSystemService( Context.CLIPBOARD_SERVICE );
					ClipData clip = ClipData.newPlainText( "kakao_userid", txt );
					clipboard.setPrimaryClip( clip );
				} catch ( Exception e ) {
					Log.e(TAG, e.toString());
				}
			}
		});
	}

	public static String DecodeUnicode( String unicodeStr )
	{
		StringBuilder sb = new StringBuilder();
		int index = 0;
		// each pass consumes one "\\uXXXX" escape; the loop step moves past its four hex digits
		for ( index = 0; index < unicodeStr.length() - 1; index += 4 )
		{
			int i = unicodeStr.indexOf("\\u", index);
			if (i > -1) {
				int start = i, end = 0;
				try {
					sb.append(unicodeStr.substring(index, i));
					start = i + 2;
					end = start + 4;
					sb.append((char) Integer.parseInt(unicodeStr.substring(start, end), 16));
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
				index = start;
			}
			else
				break;
		}
		// Copies any text after the last escape. An empty input skips the loop and returns an
		// empty string.
		if ( index < unicodeStr.length() )
			sb.append( unicodeStr.substring( index, unicodeStr.length() ) );
		return sb.toString();
	}
}
