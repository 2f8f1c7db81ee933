package com.zalbetra.mbhexa;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Test helper: starts MonsterBusters as Android does and reads what the app logged, such as the
 * calls that reached the native stand-in (tag "native").
 */
public class Game {

    public static MonsterBusters launch(Intent intent) {
        return Robolectric.buildActivity(MonsterBusters.class, intent).setup().get();
    }

    public static MonsterBusters launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Lets ms of app time pass on the main looper. */
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
