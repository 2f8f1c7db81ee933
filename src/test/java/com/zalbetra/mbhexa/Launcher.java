package com.zalbetra.mbhexa;

import android.content.Intent;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start: runs MonsterBusters under Robolectric from its launch intent, or from the link given
 * as -Dlink=URI, through create, start and resume, lets ten seconds of app time pass and prints
 * the app's log lines.
 *   mvn -q test -Dtest=Launcher -Dlink='monsterbustershexa://open?eventcode=E1'
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void run() {
        String link = System.getProperty("link");
        Intent intent = link == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(MonsterBusters.class, intent).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }
}
