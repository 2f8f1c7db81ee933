/*
 * Supplies device, app and environment facts through static methods that all reach Android via
 * Global.GetMainActivity(), so that activity must exist before any of them is called.
 * GetDeviceUUID and GetUniqueID build device identifiers through chains of fallbacks that always
 * end in a non-null string. Font names are listed by parsing font files with the nested
 * TTFAnalyzer. The only shared state is m_AdvertiseId: fetchAdvertiseID fills it from a worker
 * thread through the activity's queue, and GetAdvertisingID returns whatever is stored so far.
 */
package com.zalbetra.android.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;
import com.zalbetra.android.crypto.Digest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SystemStatus {
	
	static String           TAG           = SystemStatus.class.getName();


	public static void SetKeepScreenOn(final byte bKeepOn)
	{
	} 
	
	/**
	 * Returns 1 only when airplane mode is off and the active network reports connected. A null
	 * active network, airplane mode, or any exception while querying returns 0.
	 */
	public static byte IsConnectedNetwork()
    {
       	byte bConnectState = 0;
        try{
   	    	
         	//If it is in flight mode, returns 0.
        	if (android.provider.Settings.System.getInt(Global.GetMainActivity().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0) != 0)
   	    		return 0;
   	    	
        	ConnectivityManager connMgr = (ConnectivityManager) Global.GetMainActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
           	NetworkInfo  ni  =  connMgr.getActiveNetworkInfo();
           	if(ni != null && ni.isConnected())		
           		bConnectState = 1;
        }
        catch(Exception e)
        {
        	Log.e(TAG, e.toString());
        	for(StackTraceElement stack : e.getStackTrace())
        	{
        		Log.e(TAG, stack.toString());
        	}
        }
   		
   		return bConnectState;
    }

	public static String GetDeviceModel()
	{
		// The result has the form MODEL/CODENAME RELEASE(SDK), where SDK is the older string form
		// of the level that GetVersionSDKInt returns as an int.
		return android.os.Build.MODEL+"/"+ android.os.Build.VERSION.CODENAME+" "+ android.os.Build.VERSION.RELEASE+"("+ android.os.Build.VERSION.SDK+")" ;
	}
	
	public static String GetVersionName()
	{
		try{
			return Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException exception)
		{
            Log.e(TAG, "GetVersionName" + exception.toString());
		}
		return "1.0.0";
	}
	public static void QuitApp()
	{
    	// Everything runs on the UI thread, which also binds the Handler created below to the main
    	// looper so the delayed kill is delivered there.
    	Global.GetMainActivity().runOnUiThread(new Runnable(){
    	    public void run() {
    	    	try{
		    		Intent intent = new Intent(Intent.ACTION_MAIN);
		    	    intent.addCategory(Intent.CATEGORY_HOME);

		    	    // If the default home activity belongs to one particular launcher package, no
		    	    // home intent is started. Otherwise, or if resolving throws (for example on a
		    	    // null ResolveInfo), home is launched so the app leaves the foreground.
		    	    ResolveInfo resolveInfo = Global.GetMainActivity().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		    	    String currentHomePackage = resolveInfo.activityInfo.packageName;
		
		    	    if( !( currentHomePackage.equals("com.google.android.apps.nexuslauncher") ) )
		    	    {			    	    	
			    		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
			    		launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
			    		launcherIntent.addCategory(Intent.CATEGORY_HOME);
			    		Global.GetMainActivity().startActivity(launcherIntent);
		    	    }
		    	}
		    	catch(Exception e)
		    	{
		    		Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
		    		launcherIntent.addCategory(Intent.CATEGORY_DEFAULT);
		    		launcherIntent.addCategory(Intent.CATEGORY_HOME);
		    		Global.GetMainActivity().startActivity(launcherIntent);
		    	}
		    	Object service = Global.GetMainActivity().getSystemService(Context.ACTIVITY_SERVICE);
		    	if(service != null)
		    	{
		    		Log.d(SystemStatus.TAG, "killBackgroundProcesses.");
		    		final ActivityManager am = (ActivityManager)service;
		    		final String packagename = Global.GetMainActivity().getPackageName();
		    		
		    		// killBackgroundProcesses only acts on background processes, so it runs one
		    		// second after home is launched. It still runs when the home intent was
		    		// skipped.
		    		new Handler().postDelayed( new Runnable()
					{
		    			@Override
		    	    	public void run() 
						{
		    	    		am.killBackgroundProcesses(packagename);
		    	    	}
		    	    }, 1000 ); 
		    	}
    	    }
    	});
	}
	//audio
	//-----------------------
	public static android.media.AudioManager GetAudioManager()
	{
		try{
	    	Object audmgmt = Global.GetMainActivity().getSystemService(Context.AUDIO_SERVICE);
	    	if(audmgmt instanceof android.media.AudioManager)
	    		return (AudioManager) audmgmt;
		}
		catch(Exception e)
		{
			Log.e(TAG, e.toString());
		}
		
		return null;
	}
	public static boolean IsMusicActive()
	{
		android.media.AudioManager mgr = GetAudioManager();
		if(mgr == null)
			return false;
		return mgr.isMusicActive();
	}
    /**
     * The callback ignores every focus change. Request and abandon must pass this same instance,
     * because AudioManager matches an abandon to its request by the listener.
     */
    private static AudioManager.OnAudioFocusChangeListener _audio_focus_listener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
		public void onAudioFocusChange(int focusChange)
        {
        }
    };
    public static void RequestSoundFocus()
    {
    	android.media.AudioManager mgr = GetAudioManager();
    	// Asks for lasting focus on the music stream and discards the result code. Unlike
    	// IsMusicActive there is no null check, so a null manager throws to the caller.
    	mgr.requestAudioFocus(_audio_focus_listener,	AudioManager.STREAM_MUSIC, 		AudioManager.AUDIOFOCUS_GAIN);
    }
    public static void AbandonSoundFocus()
    {
    	android.media.AudioManager mgr = GetAudioManager();
    	mgr.abandonAudioFocus(_audio_focus_listener);	
    }
    public static String GetSignature()
    {
	    Signature[]	sigs;
		try{
	    	sigs =	Global.GetMainActivity().getPackageManager().getPackageInfo(Global.GetMainActivity().getPackageName(),	PackageManager.GET_SIGNATURES).signatures;
	    	// Only the first signing certificate is used. Its bytes go to
	    	// Digest.Base64EncodedSHA1, and carriage returns and line feeds are removed so the
	    	// result is a single line. Any exception, including an empty signature array, returns
	    	// "".
	    	return Digest.Base64EncodedSHA1(sigs[0].toByteArray()).replaceAll("\r", "").replaceAll("\n", "");
		}
		catch(Exception e)
		{
			Log.e(TAG, "GetSignature" + e.toString());
		}
		
		return "";
    }

    
    private static native void OnSoundLostFocus();
    private static native void OnGainSoundFocus();

    //-------------------------
	public static String GetDeviceUUID()
	{
		String uuid = "";
		
		try{
		final String devid = Settings.Secure.getString(Global.GetMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        final TelephonyManager tm = (TelephonyManager) Global.GetMainActivity().getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm != null)
        {
	        final String tmDevice,tmSerial;
	        		
	        tmDevice = tm.getDeviceId();
	        tmSerial = tm.getSimSerialNumber();
	        
	        // Without both the telephony device ID and the SIM serial, or without a
	        // TelephonyManager, the result is a name-based UUID of the ANDROID_ID bytes with
	        // hyphens removed plus "R": 33 characters, stable for the same ANDROID_ID.
	        if(tmDevice != null && tmSerial != null)
	        {
		        // The high half is the ANDROID_ID hash. The low half holds the device ID hash
		        // shifted into its top 32 bits, ORed with the SIM serial hash. Because that hash
		        // is sign-extended from int, a negative serial hash sets all top 32 bits.
		        final UUID deviceUuid = new UUID(devid.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		        uuid = deviceUuid.toString().replaceAll("-", "");
	        }
	        else
		        uuid = UUID.nameUUIDFromBytes(devid.getBytes()).toString().replaceAll("-", "")+"R";
        }
        else
        	uuid = UUID.nameUUIDFromBytes(devid.getBytes()).toString().replaceAll("-", "")+"R";

		}
		catch(Exception e)
		{
			Log.e(TAG, "GetDeviceUUID" + e.toString());
        	for(StackTraceElement stack : e.getStackTrace())
        	{
        		Log.e(TAG, stack.toString());
        	}
        	
        	// Any exception, such as a null ANDROID_ID or a denied telephony permission, gives a
        	// new random UUID each call, keeping its hyphens plus "R" (37 characters).
        	uuid = UUID.randomUUID().toString() + "R";
		}
		   	
	    return uuid;
	}
	
	  public static String GetUniqueID()
	  {
		  
		  String uuid = "";
		  
		  try
		  {
			  final String devid =  Settings.Secure.getString(Global.GetMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			  
			  Log.i(TAG, "GetUniqueID androidId : " + devid);
			  
			  // A null ANDROID_ID throws at isEmpty and ends in the random fallback. An empty one
			  // goes to the pseudo ID instead.
			  if(!devid.isEmpty()) // 기기 고유 ID를 가져올 수 있다면
			  {
				  // 같은 기기에서는 언제나 같은 UUID를 쓰기 위함
				  uuid = UUID.nameUUIDFromBytes(devid.getBytes()).toString().replaceAll("-", "");
				  Log.i(TAG, "GetUniqueID deviceUuid : " + uuid);
				  return uuid;
			  }
			  else // 기기 고유 ID를 가져올 수 없다면
			  {
				  // getUniquePsuedoID returns either a hyphenated UUID or "". Only a non-empty
				  // result is stripped of hyphens and returned; "" falls through to the random
				  // path.
				  uuid = getUniquePsuedoID(); 
				  Log.i(TAG, "GetUniqueID getUniquePsuedoID : " + uuid);
				  if(!uuid.isEmpty())
				  {
					  uuid  = uuid.replaceAll("-", "");
					  Log.i(TAG, "GetUniqueID deviceUuid : " + uuid);
					  return uuid;
				  }
			  }
		  }
		  catch(Exception e)
		  {
			  Log.e(TAG, "GetUniqueID Exception " + e.toString());
	        	for(StackTraceElement stack : e.getStackTrace())
	        	{
	        		Log.e(TAG, stack.toString());
	        	}
		  }
		  
		  // This path keeps hyphens and adds "R", so it gives 37 characters against 32 on the
		  // other paths, and it changes on every call.
		  uuid = UUID.randomUUID().toString() + "R";
		  Log.i(TAG, "GetUniqueID Random deviceUuid : " + uuid);
				  
		  return uuid;
	  }
	  
	  public static String getUniquePsuedoID() 
	  {

		  String uuid = "";
		  
		  try
		  {
			  // The short ID is "35" followed by seven digits, each a Build field's length modulo
			  // 10. For example, a 12-character BOARD contributes 2.
			  final String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

	          // SERIAL is read by reflection as a static field with a null target. A missing
	          // field, or a null value whose toString throws, moves to the catch block.
	          String serial = android.os.Build.class.getField("SERIAL").get(null).toString();
			  
	          Log.i(TAG, "GetUniqueID getUniquePsuedoID" + " m_szDevIDShort : " + m_szDevIDShort); 
			  Log.i(TAG, "GetUniqueID getUniquePsuedoID" + " serial : " + serial);
			  
			  return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
		  }
		  catch(Exception e)
		  {
			  Log.e(TAG, "GetUniqueID getUniquePsuedoID Exception " + e.toString());
			  
			  for(StackTraceElement stack : e.getStackTrace())
	        	{
	        		Log.e(TAG, stack.toString());
	        	}
			  
			  try
			  {
				  final String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
	
				  // fixed value in place of the unreadable serial
				  return new UUID(m_szDevIDShort.hashCode(), -1984471184).toString();
			  }
			  catch(Exception se)
			  {
			  }
		  }
		  
		  return "";
	  }
    
    //--------------
    public static String GetDeviceLanguage()
    {
    	try{
    		String result = Global.GetMainActivity().getResources().getConfiguration().locale.getLanguage();
    		android.util.Log.d(TAG, "Device lang: " + result);
    		return result;
    	}
    	catch(Exception e)
    	{
    		return "en";
    	}
    }
    public static String[] GetSystemFonts()
    {
    	List<String> fonts =new ArrayList<String>();
		// Only these three directories are scanned, one level deep, and every file goes to the
		// analyzer. Names from several directories are kept even when duplicated, and the array is
		// empty when nothing matches.
		final String fontpath[] = { "/system/fonts",		"/system/font",				"/data/fonts" };

		TTFAnalyzer analyzer = new TTFAnalyzer();
		for(String font : fontpath)
		{
			File dirfile = new File(font);
			if( dirfile != null && dirfile.exists() )
			{
				File[] files = dirfile.listFiles();
				if( files != null )
				{
					for(File path : files)
					{					
						String ttf_name = analyzer.getTtfFontName(path.getAbsolutePath());
						if(ttf_name != null)
						{
							fonts.add(ttf_name);
						}
					}
				}
					
			}
		}
		
		return fonts.toArray(new String[0] );
    	
    }
    
    //return android api version int.
    public static int GetVersionSDKInt()
    {
    	return android.os.Build.VERSION.SDK_INT;
    }

    //--------------------
    static class TTFAnalyzer {

    	// Returns the full font name (name id 4, Macintosh platform) from the 'name' table.
    	public String getTtfFontName(String path){
   	    	byte nameTable[];
   	    	
   	    	try (RandomAccessFile ttf = new RandomAccessFile(path, "r"))
	    	{
	    		int id = readDword(ttf);
	    		// Any file whose first four bytes match neither accepted value returns null. The
	    		// four words read next only move past the 12-byte header to the table directory.
	    		if (id == 0x74727565 || id == 0x00010000)
	    		{
	    			int numTables = readWord(ttf);
	    			int searchRange = readWord(ttf);
	    			int entrySelector = readWord(ttf);
	    			int rangeShift = readWord(ttf);
	    			for (int i = 0; i < numTables; i++)
	    			{
	    				// Each directory entry is 16 bytes holding tag, checksum, offset and
	    				// length as big-endian dwords. If the matching table has no usable record,
	    				// scanning continues and may end with null.
	    				int tag = readDword(ttf);
	    				int checkSum = readDword(ttf);
	    				int offset = readDword(ttf);
	    				int length = readDword(ttf);
	    				if (tag == 0x6E616D65)
	    				{
	    					// The whole table is loaded from its absolute file offset, and a short
	    					// read throws IOException, which gives null.
	    					nameTable = new byte[length];
	    					ttf.seek(offset);
	    					read(ttf, nameTable);
	    					int count = getWord(nameTable, 2);
	    					int stringOffset = getWord(nameTable, 4);
	    					for (int record = 0; record < count; record++)
	    					{
	    						/**
	    						 * Records start at byte 6 and are 12 bytes each, with the platform
	    						 * at +0, name ID at +6, length at +8 and string offset at +10.
	    						 * Record 2 therefore has its platform at 30 and its name ID at 36.
	    						 */
	    						int platformId = getWord(nameTable, 6 + record * 12);
	    						int nameId = getWord(nameTable, 12 + record * 12);
	    						if (nameId == 4 && platformId == 1)
	    						{
	    							int nameLength = getWord(nameTable, 14 + record * 12);
	    							int nameOffset = getWord(nameTable, 16 + record * 12);
	    							// String offsets are relative to the storage start read at
	    							// byte 4, so a storage start of 300 and a record offset of 20
	    							// put the name at 320. A string reaching the table end is
	    							// skipped.
	    							int start = stringOffset + nameOffset;
	    							if (start < 0 || start + nameLength >= nameTable.length)
	    								continue;
	    							return new String(nameTable, start, nameLength);
	    						}
	    					}
	
		    			}
		    		}
		   }
		   return null;
	   }catch(IOException e)
	   {
	   }	
		return null;
   	}
    
	   private int readByte(RandomAccessFile ttf) throws IOException{
		   // At end of file read returns -1, and masking makes it 255 instead of throwing, so
		   // truncated files read as 0xFF bytes.
		   return ttf.read() & 255;
	   }
	
	   private int readWord(RandomAccessFile ttf) throws IOException{
		   return readByte(ttf) << 8 | readByte(ttf);
	   }
	
	   private int readDword(RandomAccessFile ttf) throws IOException{
		   return readByte(ttf) << 24 | readByte(ttf) << 16 | readByte(ttf) << 8 | readByte(ttf);
	   }
	
	   private void read(RandomAccessFile ttf, byte buffer[]) throws IOException{
		   int size = ttf.read(buffer);
		   if (size != buffer.length)
			   throw new IOException();
	   }
	
	   private int getWord(byte data[], int pos){
		   return (data[pos] & 255) << 8 | data[pos + 1] & 255;
	   }
   }   
   
	static String m_AdvertiseId = "";
    public static void fetchAdvertiseID() {
    	
    	Log.d(TAG, "fetch started");
    	if(GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(Global.GetMainActivity()) != ConnectionResult.SUCCESS)
    	{
    		Log.d(TAG, "play services not available");
    		return;
    	}
    		
    	
    	// getAdvertisingIdInfo blocks and must not run on the main thread, so each call starts a
    	// new worker thread.
    	new Thread(new Runnable() {
			public void run(){
			
		    			String adsId = "";
    					try {
						    AdvertisingIdClient.Info adInfo =  AdvertisingIdClient.getAdvertisingIdInfo(Global.GetMainActivity());
						    boolean isLAT = adInfo.isLimitAdTrackingEnabled();
						    if(isLAT){
						    	adsId = "";
						    }else{
							    adsId = adInfo.getId();
						    	Log.d(TAG, "fetched:" + adsId);
							}
						   
		    			} catch ( Exception e) {
		    			  	Log.d(TAG, "failed:" + e.getMessage());
						}
    	    			if(adsId!=null && !adsId.equals("") ){
    	    				final String finalAdsId = adsId;
    		    			// The main activity must implement IQueueableActivity, or this cast
    		    			// throws on the worker thread. The store is handed to Queue rather
    		    			// than written from this thread.
    		    			IQueueableActivity a = (IQueueableActivity) Global.GetMainActivity();
    		    			a.Queue(new Runnable() 
    	    				{
								@Override
								public void run() {
									m_AdvertiseId = finalAdsId;
								}
    	    				});
    					}
    	    			
							
			}
    	}).start();
		    	
    }
 
    /**
     * Returns "" until a queued fetch result has run, and keeps returning it when tracking is
     * limited or Play services are unavailable.
     */
    public static String GetAdvertisingID(){
    	Log.d(TAG, "get ads id:" + m_AdvertiseId);
    	return m_AdvertiseId;
    }
    
}
