package com.zalbetra.mbhexa;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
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

    /** Lets the main looper run until the condition holds, waiting up to five seconds for background threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(10);
        }
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }
}
