/*
 * Robolectric tests of the MonsterBusters activity, driven by Game.launch, Game.idle (which lets
 * app time pass) and Game.logs (which reads log lines by tag). They check five areas: what launch
 * sets up, how deep-link codes reach native code, the order of UI and GL task queues, forwarding
 * of low memory, activity results and saved state, and the push-token retries. Most assertions
 * read the log lines that the native bridge and the SDK stubs write, so they depend on the exact
 * message text.
 */
package com.zalbetra.mbhexa;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.internal.CallbackManagerImpl;
import com.google.firebase.FirebaseApp;
import com.zalbetra.android.Global;
import com.zalbetra.android.fcm.FCMService;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MonsterBustersTest {

    @Test
    public void startsTheGameAndItsSdks() {
        // The immersive flags asserted below are checked with the device reporting no permanent
        // menu key.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        MonsterBusters game = Game.launch();

        assertTrue(game.getApplication() instanceof MBApplication);
        // Calls into native code appear as log lines under the tag "native", so this shows that
        // launch queried the debug state.
        assertTrue(Game.logs("native").contains("IsDebug()"));
        View view = shadowOf(game).getContentView();
        // The stub activity shows whatever onCreateView returns, and the stub view records its
        // last constructed instance, so this shows the game created exactly the view it displays.
        assertSame(Cocos2dxGLSurfaceView.getInstance(), view);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, view.getSystemUiVisibility());
        assertSame(game, Global.GetMainActivity());
        // Two lines means one initialize and one setListener call, since the stub logs once per
        // call.
        assertEquals(2, Game.logs("UnityAds").size());
        // No setDebug line appears, and the launch is tracked with a null id.
        assertEquals(asList("onActivityCreate YOUR_FACEBOOK_APP_ID 0", "trackAppLaunch null"), Game.logs("Nanigans"));

        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        // The channel is deleted after setup, so finding it again after one second of idling shows
        // it is created by deferred work, not only during setup.
        notifications.deleteNotificationChannel(FCMService.CHANNEL_ID);
        Game.idle(1000);
        assertFalse(FirebaseApp.getApps(game).isEmpty());
        assertNotNull(notifications.getNotificationChannel(FCMService.CHANNEL_ID));
    }

    /**
     * Only native lines starting with "Set" are kept, which are the forwarded link codes.
     */
    private static List<String> codesSent() {
        return Game.logs("native").stream().filter(m -> m.startsWith("Set")).collect(Collectors.toList());
    }

    @Test
    public void linkCodesReachNativeOnceOnResume() {
        // The field is static, so it is cleared to start from null whatever ran earlier.
        MonsterBusters.mIntentDataScheme = null;
        ActivityController<MonsterBusters> game = Robolectric.buildActivity(MonsterBusters.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("monsterbustershexa://open?eventcode=E1&deeplinkcode=D1"))).setup();
        assertEquals(asList("SetEventCode(E1)", "SetDeepLinkCode(D1)"), codesSent());

        // Resuming again without a new intent must not resend the codes.
        game.pause().resume();
        // A link with a different scheme is ignored, so the count stays at two.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/open?eventcode=X&deeplinkcode=Y")));
        game.pause().resume();
        assertEquals(2, codesSent().size());

        // A new link with the app's scheme sends both codes again, in event-then-deeplink order.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("monsterbustershexa://open?eventcode=E2&deeplinkcode=D2")));
        game.pause().resume();
        assertEquals(asList("SetEventCode(E1)", "SetDeepLinkCode(D1)", "SetEventCode(E2)", "SetDeepLinkCode(D2)"), codesSent());
    }

    @Test
    public void queuedTasksRunInOrder() {
        MonsterBusters game = Game.launch();
        List<String> ran = new ArrayList<>();
        game.QueueUITask(() -> ran.add("late"), 1000);
        // At 999 ms the task has not run; it runs once the full 1000 ms delay has passed.
        Game.idle(999);
        assertEquals(asList(), ran);
        Game.idle(1);
        assertEquals(asList("late"), ran);

        // A task queued while the queue drains runs in the same drain, after the tasks already
        // waiting.
        game.QueueUITask(() -> {
            ran.add("a");
            game.QueueUITask(() -> ran.add("added while draining"));
        });
        game.QueueUITask(() -> ran.add("b"));
        game.ExecuteUITasks();
        assertEquals(asList("late", "a", "b", "added while draining"), ran);

        // Queue goes through the stub view's queueEvent, which posts to a handler, so it runs only
        // when the looper idles.
        game.Queue(() -> ran.add("gl"));
        assertEquals(4, ran.size());
        Game.idle(0);
        assertEquals("gl", ran.get(4));
    }

    @Test
    public void lowMemoryReachesNativeThroughTheGlQueue() {
        MonsterBusters game = Game.launch();
        // The call is forwarded through the GL queue, so native code sees nothing until the looper
        // runs.
        game.onLowMemory();
        assertFalse(Game.logs("native").contains("OnLowMemory()"));
        Game.idle(0);
        assertTrue(Game.logs("native").contains("OnLowMemory()"));
    }

    @Test
    public void activityResultAndSavedStateReachFacebook() {
        MonsterBusters game = Game.launch();
        List<Integer> results = new ArrayList<>();
        // A static callback registered under the same request code catches the forwarded result.
        CallbackManagerImpl.registerStaticCallback(64206, (resultCode, data) -> results.add(resultCode));
        game.onActivityResult(64206, Activity.RESULT_OK, new Intent());
        assertEquals(asList(Activity.RESULT_OK), results);

        game.onSaveInstanceState(new Bundle());
        assertEquals(asList("OnSaveInstanceState"), Game.logs("FacebookHelper"));
    }

    @Test
    public void pushTokenStaysEmptyAfterThreeTries() {
        Game.launch();
        // Ten seconds covers the retries; success and failure lines are counted together, and
        // there must be exactly three while the token stays empty.
        Game.idle(10000);
        assertEquals("", MonsterBusters.GetPushDeviceToken());
        assertEquals(3, Game.logs("MonsterBustersHexa").stream().filter(m -> m.startsWith("fcm token")
                || m.startsWith("firebase create channel or getToken failed")).count());
    }
}
