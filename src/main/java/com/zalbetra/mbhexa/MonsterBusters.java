/*
 * Hosts the Cocos2d-x game as an Android activity: it tries to load the native game library,
 * starts billing, analytics, ads and push SDKs, and hands link codes to native code. If the static
 * initializer's load fails, onCreate retries through absolute-path fallbacks before
 * super.onCreate. onCreate and onNewIntent store a link's scheme and codes in static fields, and
 * onResume forwards new codes to the native setters and also fetches a deferred Facebook app link.
 * QueueUITask collects runnables in a static queue that a main-thread Handler drains, while Queue
 * sends work to the GL thread.
 */
package com.zalbetra.mbhexa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nanigans.android.sdk.NanigansEventManager;
import com.zalbetra.ads.AdsHandler;
import com.zalbetra.android.Global;
import com.zalbetra.android.IQueueableActivity;
import com.zalbetra.android.appsflyer.AppsFlyerHelper;
import com.zalbetra.android.billing.BillingHelper;
import com.zalbetra.android.fb.FacebookHelper;
import com.zalbetra.android.fcm.FCMService;
import com.zalbetra.android.system.SystemStatus;
import com.zalbetra.unityads.UnityAdsHelper;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MonsterBusters extends Cocos2dxActivity implements IQueueableActivity {

    /**
     * System.loadLibrary maps this name to libcom_zalbetra_mbhexa.so, the same file name every
     * fallback loader spells out by hand.
     */
    private static final String LIB_NAME = "com_zalbetra_mbhexa";

    // Nanigans app id placeholder
    private static final int NANIGANS_APP_ID = 0;

    /**
     * Static, so a successful load in the static initializer or in any earlier onCreate skips the
     * fallback chain for later activity instances.
     */
    private static boolean IsLoadedLibrary = false;

    /**
     * Shared by all instances; filled by QueueUITask and emptied by ExecuteUITasks.
     */
    private static Queue<Runnable> _queued_tasks = null;

    private Cocos2dxGLSurfaceView mCocosGlView = null;

    /**
     * Last codes this instance passed to native code from onResume, so an unchanged stored link is
     * not sent again on every resume. A new instance starts with both null and sends the static
     * codes once more.
     */
    private String prev_eventcode = null;
    private String prev_deeplinkcode = null;

    /**
     * Scheme and codes of the last monsterbustershexa link that opened the activity, read on
     * resume.
     */
    static String mIntentDataScheme = null;
    static String mIntentDataEventCode = null;
    static String mIntentDataDeepLinkCode = null;

    public static final String TAG = "MonsterBustersHexa";

    static {
        Log.d("TAG", "Load static library");
        // A failed load is only logged; IsLoadedLibrary stays false, so onCreate runs its fallback
        // chain.
        try {
            System.loadLibrary(LIB_NAME);
            IsLoadedLibrary = true;
        } catch (Error e) {
            Log.e("MonsterBusters", e.toString());
        }
        // LinkedBlockingQueue is thread-safe, so add and poll need no extra locking, whichever
        // thread queues a task.
        _queued_tasks = new LinkedBlockingQueue<Runnable>();
        // Static initializers run in textual order, so the declaration of PushRegId at the end of
        // the class assigns the empty string again after this block.
        PushRegId = "";
    }

    public MonsterBusters() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception here is caught and ignored, and the steps after it are skipped.
        try {
            setSystemUiVisibility();

            AppEventsLogger.activateApp(this);
            //Applinks
            String scheme = mIntentDataScheme;
            Log.i(TAG, "scheme : " + scheme);
            // Codes go to native code only while the last stored link used this scheme. For
            // example, after a link with eventcode=abc, the first resume calls SetEventCode("abc")
            // and records it in prev_eventcode. Later resumes skip it until a link brings a
            // different code.
            if (scheme != null && scheme.equals("monsterbustershexa")) {
                String eventcode = MonsterBusters.mIntentDataEventCode;
                Log.i(TAG, "eventcode = " + eventcode + ", prev_eventcode = " + prev_eventcode);
                if (eventcode != null && !eventcode.equals(prev_eventcode)) {
                    SetEventCode(eventcode);
                    prev_eventcode = eventcode;
                }

                String deeplinkcode = MonsterBusters.mIntentDataDeepLinkCode;
                Log.i(TAG, "deeplinkcode = " + deeplinkcode + ", prev_deeplinkcode = " + prev_deeplinkcode);
                if (deeplinkcode != null && !deeplinkcode.equals(prev_deeplinkcode)) {
                    SetDeepLinkCode(deeplinkcode);
                    prev_deeplinkcode = deeplinkcode;
                }
            }

            //Fetch deferred applink
            AppLinkData.fetchDeferredAppLinkData(this,
                    new AppLinkData.CompletionHandler() {
                        // Unlike the direct-link branch, this callback has no prev_ check. Every
                        // non-null code in the fetched target URI is passed to native code on each
                        // resume that gets data back, and the static link fields are left
                        // untouched.
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            if (appLinkData != null) {
                                Uri uri = appLinkData.getTargetUri();
                                if (uri != null) {
                                    String eventcode = uri.getQueryParameter("eventcode");
                                    Log.i(TAG, "fetchDeferredAppLinkData(), eventcode = " + eventcode);
                                    if (eventcode != null) {
                                        SetEventCode(eventcode);
                                    }
                                    String deeplinkcode = uri.getQueryParameter("deeplinkcode");
                                    Log.i(TAG, "fetchDeferredAppLinkData(), deeplinkcode = " + deeplinkcode);
                                    if (deeplinkcode != null)
                                        SetDeepLinkCode(deeplinkcode);
                                } else {
                                    Log.i(TAG, "fetchDeferredAppLinkData(), appLinkData.getTargetUri() : null");
                                }
                            } else {
                                Log.i(TAG, "fetchDeferredAppLinkData(), appLinkData : null");
                            }
                        }
                    }
            );

        } catch (Exception ex) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads the library from the application's native directory. On SDK 9 and later this is
     * nativeLibraryDir, on SDK 4 to 8 it is dataDir, and below 4 the path becomes
     * "/libcom_zalbetra_mbhexa.so". It never throws and returns true only if System.load
     * returns.
     */
    public boolean LoadNativeLib(Context ctx) {
        boolean bLoaded = false;
        try {
            int verNo = Build.VERSION.SDK_INT;
            String nativelibdir = "";
            if (verNo >= Build.VERSION_CODES.GINGERBREAD)
                nativelibdir = ctx.getApplicationInfo().nativeLibraryDir;
            else if (verNo >= Build.VERSION_CODES.DONUT)
                nativelibdir = ctx.getApplicationInfo().dataDir;

            System.load(nativelibdir + "/libcom_zalbetra_mbhexa.so");
            bLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("com.zalbetra.mbhexa.LoadNativeLib", e.toString());
        } catch (Error e) {
            Log.e("com.zalbetra.mbhexa.LoadNativeLib", e.toString());
        } catch (Exception ex) {
            Log.e("com.zalbetra.mbhexa.LoadNativeLib", ex.toString());
        }
        return bLoaded;
    }

    /**
     * First fallback in onCreate: loads the armeabi copy under the app's data directory and
     * returns true only if System.load returns. Any Error or Exception is logged and yields false,
     * so the chain moves on.
     */
    private boolean LoadLib() {
        boolean bLoaded = false;
        try {
            String filePath = "";
            filePath += getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir;
            // Adds a separator only when one is missing. For example, "/data/data/x" becomes
            // "/data/data/x/lib/armeabi/libcom_zalbetra_mbhexa.so". An empty dataDir throws
            // StringIndexOutOfBoundsException, which is caught, and the method returns false.
            if (filePath.charAt(filePath.length() - 1) != '/' && filePath.charAt(filePath.length() - 1) != '\\')
                filePath += "/";
            filePath += "lib/armeabi/libcom_zalbetra_mbhexa.so";
            System.load(filePath);
            bLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("com.zalbetra.mbhexa.LoadLib", e.toString());
        } catch (Error e) {
            Log.e("com.zalbetra.mbhexa.LoadLib", e.toString());
        } catch (Exception ex) {
            Log.e("com.zalbetra.mbhexa.LoadLib", ex.toString());
        }
        return bLoaded;
    }

    /**
     * Second fallback, with the same steps as LoadLib but the armeabi-v7a subdirectory:
     * "/data/data/x/" gives "/data/data/x/lib/armeabi-v7a/libcom_zalbetra_mbhexa.so".
     */
    private boolean LoadLibV7a() {
        boolean bLoaded = false;
        try {
            String filePath = "";
            filePath += getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir;
            if (filePath.charAt(filePath.length() - 1) != '/' && filePath.charAt(filePath.length() - 1) != '\\')
                filePath += "/";
            filePath += "lib/armeabi-v7a/libcom_zalbetra_mbhexa.so";
            System.load(filePath);
            bLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("com.zalbetra.mbhexa.LoadLibV7a", e.toString());
        } catch (Error e) {
            Log.e("com.zalbetra.mbhexa.LoadLibV7a", e.toString());
        } catch (Exception ex) {
            Log.e("com.zalbetra.mbhexa.LoadLibV7a", ex.toString());
        }
        return bLoaded;
    }

    /**
     * Third fallback, with no ABI subdirectory: "/data/data/x" gives
     * "/data/data/x/lib/libcom_zalbetra_mbhexa.so". An empty dataDir again throws on charAt and
     * returns false.
     */
    private boolean LoadLibWithOutPlatform() {
        boolean bLoaded = false;
        try {
            String filePath = "";
            filePath += getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.dataDir;
            if (filePath.charAt(filePath.length() - 1) != '/' && filePath.charAt(filePath.length() - 1) != '\\')
                filePath += "/";
            filePath += "lib/libcom_zalbetra_mbhexa.so";
            System.load(filePath);
            bLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("com.zalbetra.mbhexa.LoadLibWithOutPlatform", e.toString());
        } catch (Error e) {
            Log.e("com.zalbetra.mbhexa.LoadLibWithOutPlatform", e.toString());
        } catch (Exception ex) {
            Log.e("com.zalbetra.mbhexa.LoadLibWithOutPlatform", ex.toString());
        }

        return bLoaded;
    }

    private native static void OnLowMemory();

    @Override
    public void onLowMemory() {
        // Runs the native handler through Queue, so it executes on the GL render thread instead of
        // the main thread that delivers onLowMemory.
        Queue(new Runnable() {
            public void run() {
                OnLowMemory();
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Runs only when no earlier load succeeded. Both catch branches try the same four loaders
        // in order and stop at the first success. If all four fail, IsLoadedLibrary stays false
        // and onCreate carries on, so the next created instance tries again.
        if (!IsLoadedLibrary) {
            try {
                Log.e("Monster Busters Hexa", "System.loadLibrary");
                System.loadLibrary(LIB_NAME);
                IsLoadedLibrary = true;
            } catch (Error e) {
                Log.e("Monster Busters Hexa", "LoadLib()");
                if (LoadLib()) {
                    IsLoadedLibrary = true;
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadLibV7a()");
                    if (LoadLibV7a()) {
                        IsLoadedLibrary = true;
                    }
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadLibWithOutPlatform()");
                    if (LoadLibWithOutPlatform()) {
                        IsLoadedLibrary = true;
                    }
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadNativeLib()");
                    if (LoadNativeLib(getApplicationContext())) {
                        IsLoadedLibrary = true;
                    }
                }
            } catch (Exception ex) {
                Log.e("Monster Busters Hexa", "LoadLib()");
                if (LoadLib()) {
                    IsLoadedLibrary = true;
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadLibV7a()");
                    if (LoadLibV7a()) {
                        IsLoadedLibrary = true;
                    }
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadLibWithOutPlatform()");
                    if (LoadLibWithOutPlatform()) {
                        IsLoadedLibrary = true;
                    }
                }
                if (!IsLoadedLibrary) {
                    Log.e("Monster Busters Hexa", "LoadNativeLib()");
                    if (LoadNativeLib(getApplicationContext())) {
                        IsLoadedLibrary = true;
                    }
                }
            }
        }
        // Runs after the load attempts, so any successful load is done before the base activity's
        // onCreate.
        super.onCreate(savedInstanceState);

        // Outside the try, so an exception here propagates instead of reaching the finish()
        // handler below.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        try {
            Log.d("Monster Busters", SystemStatus.GetDeviceModel());
            // Stored globally because the delayed Firebase runnable reads the activity back
            // through Global.GetMainActivity.
            Global.SetMainActivity(MonsterBusters.this);
            Global.SavedInstanceState = savedInstanceState;
            // Picks up a link that launched the activity; later links arrive through onNewIntent.
            SetIntentData(getIntent());
            BillingHelper.StartUp(this,
                    "YOUR_BASE64_ENCODED_PUBLIC_KEY");
            AppsFlyerHelper.Init(this.getApplication(), this);

            // The Handler is created on the main thread, so Firebase setup runs there one second
            // after onCreate; its failures are logged and not rethrown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        FirebaseApp.initializeApp(Global.GetMainActivity());
                        FCMService.createChannel(Global.GetMainActivity());
                    } catch (Exception ex) {
                        FabricHelper.SendCrashlyticsLog("firebase init failed : " + ex.toString());
                        android.util.Log.i(TAG,"firebase init failed : " + ex.toString());
                    }
                }
            }, 1000);

            // The first token fetch is posted with a two-second delay, so it runs after the
            // one-second Firebase setup above.
            setFcmToken();

            String appMark = "version:" + SystemStatus.GetVersionName() + ",store:google";

            UnityAdsHelper.Init(this, "YOUR_UNITY_GAME_ID");
            UnityAdsHelper.SetCallbacks(AdsHandler.UnityAdsCallbacks);

            // IsDebug is native, so the library must be loaded by now. It chooses debug logging
            // and which Facebook app id Nanigans gets.
            if (IsDebug()) {
                NanigansEventManager.getInstance().setDebug(true);
                NanigansEventManager.getInstance().onActivityCreate(this.getApplicationContext(), "YOUR_DEBUG_FACEBOOK_APP_ID", NANIGANS_APP_ID);
                NanigansEventManager.getInstance().trackAppLaunch(null);
            } else {
                NanigansEventManager.getInstance().onActivityCreate(this.getApplicationContext(), "YOUR_FACEBOOK_APP_ID", NANIGANS_APP_ID);
                NanigansEventManager.getInstance().trackAppLaunch(null);
            }
        } catch (Exception ex) {
            // Any Exception in the setup steps closes the activity.
            ex.printStackTrace();
            finish();
        }
    }

    /**
     * Built during field initialization on the main thread, where Android constructs activities,
     * so its messages run on the main looper. Each message drains the whole task queue.
     */
    Handler _queue_handler = new Handler() {
        public void handleMessage(Message msg) {
            ExecuteUITasks();
        }
    };

    /**
     * Per-instance and never reset. The post-increment lets the values 0, 1 and 2 pass, so the
     * fourth and later calls find 3 and schedule nothing, which allows at most three fetches.
     */
    private int fcmTokenTrialCount = 0;

    // Retries fetching the FCM token up to three times, two seconds apart
    protected void setFcmToken() {
        if (fcmTokenTrialCount++ < 3) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String token = FirebaseInstanceId.getInstance().getToken();
                        android.util.Log.i(TAG, "fcm token : " + token);
                        // A null or empty token counts as a failed try and schedules the next
                        // attempt, as an exception does.
                        if (token == null || token.equals("")) {
                            setFcmToken();
                        } else {
                            // This is the static field that GetPushDeviceToken reads; it stays
                            // empty until a fetch succeeds.
                            PushRegId = FirebaseInstanceId.getInstance().getToken();
                        }
                    } catch (Exception ex) {
                        FabricHelper.SendCrashlyticsLog("firebase create channel or getToken failed : " + ex.toString());
                        android.util.Log.i(TAG,"firebase create channel or getToken failed : " + ex.toString());
                        setFcmToken();
                    }
                }
            }, 2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the static link fields change; onResume, which follows, forwards any new codes.
        SetIntentData(intent);
    }

    /**
     * Keeps the codes of a monsterbustershexa link, under the names the deferred app-link branch
     * reads. An intent without data, or with another scheme, leaves them as they are.
     */
    private void SetIntentData(Intent intent) {
        Uri uri = intent.getData();
        // Both query parameters are overwritten. A link lacking eventcode sets
        // mIntentDataEventCode to null, which onResume then skips, so native code keeps the
        // earlier code.
        if (uri != null && "monsterbustershexa".equals(uri.getScheme())) {
            mIntentDataScheme = uri.getScheme();
            mIntentDataEventCode = uri.getQueryParameter("eventcode");
            mIntentDataDeepLinkCode = uri.getQueryParameter("deeplinkcode");
        }
    }

    @Override
    public void onDestroy() {

        // Billing is released before super.onDestroy, and a failure there is only logged, so the
        // rest of teardown still runs.
        try {
            BillingHelper.Dispose();
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
        super.onDestroy();
        NanigansEventManager.getInstance().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are set again whenever the window gets focus back.
        if (hasFocus)
            setSystemUiVisibility();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        mCocosGlView = new Cocos2dxGLSurfaceView(this);
        mCocosGlView.setKeepScreenOn(true);
        // Asks for RGB 5-6-5 color with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        mCocosGlView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // When the system changes the UI flags, they are set again through the same method.
            mCocosGlView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    setSystemUiVisibility();
                }
            });
        }

        setSystemUiVisibility();
        return mCocosGlView;
    }

    /**
     * Picks the flags by API level. Below Honeycomb nothing is done. Honeycomb gets LOW_PROFILE.
     * ICS to Jelly Bean without a permanent menu key also keep only LOW_PROFILE. KitKat and later
     * without one get the full immersive-sticky set. Any ICS or later device with a menu key is
     * left unchanged.
     */
    protected void setSystemUiVisibility() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;

        int systemUiVisibility = mCocosGlView.getSystemUiVisibility();
        int flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean hasPermanentMenuKey = ViewConfiguration.get(mCocosGlView.getContext()).hasPermanentMenuKey();
            if (hasPermanentMenuKey)
                return;

            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            boolean hasPermanentMenuKey = ViewConfiguration.get(mCocosGlView.getContext()).hasPermanentMenuKey();
            if (hasPermanentMenuKey)
                return;
        }

        // The flags are set only when the view's flags differ, so a callback from the change
        // listener after this method's own set finds them equal and does nothing more.
        if (systemUiVisibility != flags) {
            mCocosGlView.setSystemUiVisibility(flags);
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first claim; when it handles the result, neither super nor the Facebook
        // helper sees it.
        if (BillingHelper.HandleActivityResult(requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed after super.attachBaseContext, once the activity has a base context to work
        // with.
        MultiDex.install(this);
    }

    public static String GetPushDeviceToken() {
        // Empty string until setFcmToken stores a token.
        return PushRegId;
    }

    public static void HideLikeButton() {
    }

    public static void ShowLikeButton(String _url) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        FacebookHelper.OnSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void QueueUITask(Runnable r) {
        // Delay 0 takes the direct path, which queues the task and signals the handler.
        QueueUITask(r, 0);
    }

    @Override
    public void QueueUITask(Runnable r, long after_ms) {
        // Each message drains the whole queue, so a delayed task joins it only once its delay
        // has passed; else a task queued with delay 0 would take it along early.
        if (after_ms > 0) {
            _queue_handler.postDelayed(new Runnable() {
                public void run() {
                    QueueUITask(r, 0);
                }
            }, after_ms);
            return;
        }
        // Here after_ms is always 0, so the message is sent at once. Several adds before it is
        // handled all run in the first message, and later messages find the queue empty.
        _queued_tasks.add(r);
        _queue_handler.sendEmptyMessageDelayed(0, after_ms);
    }

    @Override
    public void ExecuteUITasks() {
        // Runs until poll returns null, so tasks queued by a running task run in the same pass. An
        // exception from a task propagates out of the loop and leaves later tasks in the queue.
        while (true) {
            Runnable r = _queued_tasks.poll();
            if (r == null) {
                return;
            }
            r.run();
        }
    }

    @Override
    public void Queue(Runnable r) {
        Log.d(TAG, "MainActivity.Queue()");
        // queueEvent runs the task on the GL render thread, where native calls such as OnLowMemory
        // are made.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
    }

    private native static String GetEventCode();

    private native static void SetEventCode(String eventcode);

    private native static String GetDeepLinkCode();

    private native static void SetDeepLinkCode(String deeplinkcode);

    private final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Read in onCreate to choose debug or release Nanigans setup.
     */
    private native static boolean IsDebug();

    /**
     * Public and static, so GetPushDeviceToken and every instance share one token.
     */
    public static String PushRegId = "";
    private native static void OnLikeButtonPressed();
}
