/*
 * Robolectric tests for the helpers that link the game to ads, analytics and Android services.
 * Each test launches MonsterBusters through Game, calls the static helpers, and then checks what
 * reached the SDKs, Android shadows or the "native" log tag. Work the helpers queue on the UI
 * thread runs only after Game.idle or Game.await lets the main looper run, so checks come after
 * one of them.
 */
package com.zalbetra.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;
import com.unity3d.ads.UnityAds;
import com.zalbetra.ads.AdsHandler;
import com.zalbetra.android.appsflyer.AppsFlyerHelper;
import com.zalbetra.android.flurry.FlurryHelper;
import com.zalbetra.android.nanigans.NanigansHelper;
import com.zalbetra.applovin.AppLovinHelper;
import com.zalbetra.mbhexa.Game;
import com.zalbetra.mbhexa.MonsterBusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void appsFlyerEventsReachTheSdkWithTheirValues() throws Exception {
        // With debug logging on, the SDK logs the event data it prepares, which is what the
        // assertions below search.
        AppsFlyerLib.getInstance().setDebugLog(true);
        Game.launch();
        AppsFlyerHelper.SendEvent("level_up", "3");
        AppsFlyerHelper.SendIAPEvent("gem_100", "0.99");
        // Each event is prepared off the main thread, so the test polls until both "preparing
        // data" lines are logged.
        Game.await(() -> Game.logs("AppsFlyer_6.9.0").stream().filter(m -> m.contains("preparing data")).count() == 2);

        String sent = String.join("\n", Game.logs("AppsFlyer_6.9.0"));
        // A normal event carries its value as a JSON map keyed by the event name, for example
        // {"level_up":"3"}. A purchase becomes af_purchase with the price as revenue, USD as
        // currency, the product as content id and "mbhexa" as content type.
        for (String value : asList("\"eventName\":\"level_up\"", "\"eventValue\":\"{\\\"level_up\\\":\\\"3\\\"}\"",
                "\"eventName\":\"af_purchase\"", "\\\"af_revenue\\\":\\\"0.99\\\"", "\\\"af_currency\\\":\\\"USD\\\"",
                "\\\"af_content_id\\\":\\\"gem_100\\\"", "\\\"af_content_type\\\":\\\"mbhexa\\\""))
            assertTrue(value, sent.contains(value));
    }

    @Test
    public void flurrySessionsOpenAndFailuresAreOnlyLogged() {
        MonsterBusters game = Game.launch();
        // A null activity makes Init fail, and the failure is only logged under the helper's tag;
        // nothing is thrown to the test.
        FlurryHelper.Init(null, "YOUR_FLURRY_API_KEY");
        assertFalse(Game.logs("FlurryHelper").isEmpty());

        FlurryHelper.Init(game, "YOUR_FLURRY_API_KEY");
        FlurryHelper.StartSession(game);
        // After Init with the real activity, StartSession opens a session that the SDK reports as
        // active.
        assertTrue(FlurryAgent.isSessionActive());
        FlurryHelper.EndSession(game);
    }

    @Test
    public void nanigansEventsReachTheSdkWithTypeNameAndParameters() {
        NanigansHelper.setUserId("u1");
        NanigansHelper.trackAppLaunch("g1");
        NanigansHelper.trackUserRegistration("u1");
        NanigansHelper.trackUserLogin("u1");
        NanigansHelper.trackAddToCart("gem_100", 500, 2, "USD", "u1");
        NanigansHelper.trackPurchase("gem_100", 500, 2, "USD", "u1");
        // Each call is logged as its method name and arguments. Add-to-cart becomes a USER event
        // named add_to_cart and a purchase a PURCHASE event named main, and both carry sku, value,
        // qty, currency and user_id, each wrapped in a list.
        List<String> expected = new ArrayList<>(asList("setUserId u1", "trackAppLaunch g1", "trackUserRegistration u1", "trackUserLogin u1",
                "trackNanigansEvent USER add_to_cart [sku=[gem_100], value=[500], qty=[2], currency=[USD], user_id=[u1]]",
                "trackNanigansEvent PURCHASE main [sku=[gem_100], value=[500], qty=[2], currency=[USD], user_id=[u1]]"));
        // The lowercase type names are upper-cased into event types. "Purchase" with a capital
        // letter logs nothing, so matching is case-sensitive.
        for (String type : asList("install", "purchase", "user", "viral", "visit", "Purchase")) {
            NanigansHelper.trackNanigansEvent(type, "e1", "k", "v");
            NanigansHelper.trackNanigansEvent(type, "e2", "k1", "v1", "k2", "v2");
            if (!type.equals("Purchase"))
                expected.addAll(asList("trackNanigansEvent " + type.toUpperCase() + " e1 [k=[v]]",
                        "trackNanigansEvent " + type.toUpperCase() + " e2 [k1=[v1], k2=[v2]]"));
        }
        assertEquals(expected, Game.logs("Nanigans"));
    }

    @Test
    public void appLovinShowsNothingWhileNoAdIsReady() {
        MonsterBusters game = Game.launch();
        // Before Init, Show fails inside and only logs "AppLovin.Show:Exception", returning false.
        assertFalse(AppLovinHelper.Show());
        AppLovinHelper.Init(game);
        // Init alone loads no ad, so nothing is ready and Show keeps returning false.
        assertFalse(AppLovinHelper.IsReadied());
        assertFalse(AppLovinHelper.Show());
        assertEquals(asList("AppLovin.Show:Exception", "AppLovin.Init"), Game.logs("AppLovinHelper"));

        // These callbacks go straight to native code, recorded here under the "native" tag.
        AppLovinHelper.onRewarded();
        AppLovinHelper.onAppLovinHided();
        assertTrue(Game.logs("native").containsAll(asList("onRewarded()", "onAppLovinHided()")));
    }

    @Test
    public void storePageOpensTheMarketOrElseTheWeb() {
        MonsterBusters game = Game.launch();
        // The store URL prefix is joined with the app's package name. Opening runs as a queued UI
        // task, so the looper must idle before the started activity can be read.
        PKUtil.OpenMyAppDetailPageWithAppstore("market://details?id=", "https://example.com/app");
        Game.idle(0);
        assertEquals("market://details?id=com.zalbetra.mbhexa", shadowOf(game).getNextStartedActivity().getDataString());

        // With activity checking on, the market intent no longer resolves. Only the web intent has
        // a resolving browser, so the helper falls back to the web URL joined with the package
        // name.
        shadowOf(game.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/app?id=com.zalbetra.mbhexa"));
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(web, browser);
        PKUtil.OpenMyAppDetailPageWithAppstore("market://details?id=", "https://example.com/app?id=");
        Game.idle(0);
        assertEquals(web.getData(), shadowOf(game).getNextStartedActivity().getData());
    }

    @Test
    public void textGoesToTheClipboardAndUnicodeEscapesAreDecoded() {
        MonsterBusters game = Game.launch();
        // Copying is queued on the UI thread and appears on the clipboard once the looper idles.
        PKUtil.CopyText("user-42");
        Game.idle(0);
        assertEquals("user-42", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());

        assertEquals("aAb \uD55C\uAE00!", PKUtil.DecodeUnicode("a\\u0041b \\uD55C\\uAE00!"));
        assertEquals("plain", PKUtil.DecodeUnicode("plain"));
        assertEquals("", PKUtil.DecodeUnicode(""));
    }

    @Test
    public void unityAdsGetTheGameIdAndTheirEventsReachNative() {
        Game.launch();
        // Launching the game initializes Unity Ads with the game id and installs
        // AdsHandler.UnityAdsCallbacks as the SDK listener, in that order.
        assertEquals(asList("initialize YOUR_UNITY_GAME_ID", "setListener " + AdsHandler.UnityAdsCallbacks), Game.logs("UnityAds"));

        AdsHandler.UnityAdsCallbacks.onUnityAdsReady("rewardedVideo");
        AdsHandler.UnityAdsCallbacks.onUnityAdsStart("rewardedVideo");
        AdsHandler.UnityAdsCallbacks.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.COMPLETED);
        AdsHandler.UnityAdsCallbacks.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "no fill");
        assertTrue(Game.logs("native").containsAll(asList("OnUnityAdsReady(rewardedVideo)", "OnUnityAdsStart(rewardedVideo)",
                "OnUnityAdsFinish(rewardedVideo, COMPLETED)", "OnUnityAdsError(SHOW_ERROR, no fill)")));
    }
}
