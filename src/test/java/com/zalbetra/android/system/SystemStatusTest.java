/*
 * Robolectric tests for SystemStatus, the helper that answers the game's questions about the
 * device: network, ids, signing certificate, sound focus, quitting, fonts and advertising id. Each
 * test launches the game for a context, changes Android settings or shadows, and compares the
 * helper's answers with values the test works out itself. Timed work is checked by moving
 * main-looper time forward with Game.idle.
 */
package com.zalbetra.android.system;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalbetra.mbhexa.Game;
import com.zalbetra.mbhexa.MonsterBusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SystemStatusTest {

    @Test
    public void networkCountsOnlyWhenConnectedOutsideAirplaneMode() {
        MonsterBusters game = Game.launch();
        // Connected only when airplane mode is off and an active network exists; setting either
        // one the other way gives 0.
        assertEquals(1, SystemStatus.IsConnectedNetwork());
        Settings.System.putInt(game.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        assertEquals(0, SystemStatus.IsConnectedNetwork());
        Settings.System.putInt(game.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(0, SystemStatus.IsConnectedNetwork());
    }

    @Test
    public void deviceFactsComeFromTheDevice() {
        Game.launch();
        // These values come from the Robolectric device, which runs SDK 35 with English as its
        // language.
        assertEquals("robolectric/REL 15(35)", SystemStatus.GetDeviceModel());
        assertEquals("1.0", SystemStatus.GetVersionName());
        assertEquals(35, SystemStatus.GetVersionSDKInt());
        assertEquals("en", SystemStatus.GetDeviceLanguage());
    }

    private static String hex(UUID uuid) {
        return uuid.toString().replace("-", "");
    }

    @Test
    public void deviceIdsFollowTheirFallbacks() {
        MonsterBusters game = Game.launch();
        ContentResolver resolver = game.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "a1b2c3");
        // GetUniqueID is the name-based UUID of the ANDROID_ID bytes with its hyphens removed.
        // Without telephony ids, GetDeviceUUID is the same value plus "R".
        String fromAndroidId = hex(UUID.nameUUIDFromBytes("a1b2c3".getBytes()));
        assertEquals(fromAndroidId, SystemStatus.GetUniqueID());
        assertEquals(fromAndroidId + "R", SystemStatus.GetDeviceUUID());
        shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("imei");
        shadowOf(game.getSystemService(TelephonyManager.class)).setSimSerialNumber("sim");
        // With IMEI and SIM serial present, the UUID's high half is the ANDROID_ID hash. Its low
        // half puts the IMEI hash in the upper 32 bits, ORed with the SIM hash.
        assertEquals(hex(new UUID("a1b2c3".hashCode(), ((long) "imei".hashCode() << 32) | "sim".hashCode())),
                SystemStatus.GetDeviceUUID());

        // An empty ANDROID_ID makes GetUniqueID fall back to the pseudo id built from device
        // facts, 32 hex characters once its hyphens are gone.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "");
        assertEquals(32, SystemStatus.GetUniqueID().length());
        assertEquals(SystemStatus.getUniquePsuedoID().replace("-", ""), SystemStatus.GetUniqueID());

        // With no ANDROID_ID, both ids are a random UUID that keeps its hyphens and ends in "R",
        // 37 characters. Each call makes a new one, so two calls never match.
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, null);
        for (String random : asList(SystemStatus.GetUniqueID(), SystemStatus.GetDeviceUUID())) {
            assertTrue(random.matches("[0-9a-f-]{36}R"));
            assertNotEquals(random, SystemStatus.GetUniqueID());
        }
    }

    @Test
    public void signatureIsTheBase64Sha1OfTheFirstCertificate() throws Exception {
        MonsterBusters game = Game.launch();
        // With no signatures, the signature is an empty string.
        assertEquals("", SystemStatus.GetSignature());
        byte[] certificate = {1, 2, 3, 4};
        // Only the first of the two certificates counts. The expected text is Java's plain Base64
        // of its SHA-1.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(certificate), new Signature(new byte[] {5})};
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate)),
                SystemStatus.GetSignature());
    }

    @Test
    public void soundFocusIsAskedAndGivenBackWithOneListener() {
        MonsterBusters game = Game.launch();
        ShadowAudioManager audio = shadowOf(game.getSystemService(AudioManager.class));
        assertFalse(SystemStatus.IsMusicActive());
        audio.setIsMusicActive(true);
        assertTrue(SystemStatus.IsMusicActive());

        // Focus is requested for the music stream with AUDIOFOCUS_GAIN. Abandoning hands back the
        // very listener used in the request.
        SystemStatus.RequestSoundFocus();
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        SystemStatus.AbandonSoundFocus();
        assertSame(request.listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void quitGoesHomeUnlessHomeIsTheExcludedLauncherAndKillsBackgroundProcesses() {
        MonsterBusters game = Game.launch();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // A home screen from an ordinary package is started. When the only home screen is the
        // excluded launcher, QuitApp starts nothing, so exactly one home start is recorded.
        for (String launcher : asList("com.example.home", "com.google.android.apps.nexuslauncher")) {
            ResolveInfo resolved = new ResolveInfo();
            resolved.activityInfo = new ActivityInfo();
            resolved.activityInfo.packageName = launcher;
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(home, resolved);
            SystemStatus.QuitApp();
            shadowOf(game.getPackageManager()).removeResolveInfosForIntent(home, launcher);
        }
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertNull(shadowOf(game).getNextStartedActivity());

        ActivityManager activities = game.getSystemService(ActivityManager.class);
        // Killing the app's background processes is delayed by 1000 ms. At 999 ms nothing is
        // killed, and one more millisecond triggers it.
        Game.idle(999);
        assertNull(shadowOf(activities).getBackgroundPackage());
        Game.idle(1);
        assertEquals(game.getPackageName(), shadowOf(activities).getBackgroundPackage());
    }

    /** A TrueType file whose 'name' table holds the full name twice: for Windows, then for the Mac. */
    private static File trueTypeFont(String name) throws Exception {
        byte[] text = name.getBytes("US-ASCII");
        // The table is a 6-byte header and two 12-byte name records, 30 bytes in all, followed by
        // the text and an upper-cased copy. For "Test Sans" that is 30 + 18 + 1 = 49 bytes.
        ByteBuffer table = ByteBuffer.allocate(30 + 2 * text.length + 1);
        table.putShort((short) 0).putShort((short) 2).putShort((short) 30);
        // The Windows record points at offset text.length, the upper-cased copy, so a result in
        // upper case would show that the Windows name was read.
        table.putShort((short) 3).putShort((short) 1).putShort((short) 0x409).putShort((short) 4).putShort((short) text.length).putShort((short) text.length);
        // The Mac record points at offset 0, the name as given, which the test expects back.
        table.putShort((short) 1).putShort((short) 0).putShort((short) 0).putShort((short) 4).putShort((short) text.length).putShort((short) 0);
        table.put(text).put(name.toUpperCase().getBytes("US-ASCII"));
        // The font is a 12-byte header plus one 16-byte table record, so the name table starts at
        // offset 28.
        ByteBuffer font = ByteBuffer.allocate(28 + table.capacity());
        font.putInt(0x00010000).putShort((short) 1).putShort((short) 16).putShort((short) 0).putShort((short) 0);
        font.putInt(0x6E616D65).putInt(0).putInt(28).putInt(table.capacity()).put(table.array());
        File file = File.createTempFile("font", ".ttf");
        file.deleteOnExit();
        Files.write(file.toPath(), font.array());
        return file;
    }

    private static boolean isOpen(File file) throws Exception {
        // Each entry in /proc/self/fd links to a file the process holds open, so a match means a
        // descriptor was left open.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            if (descriptor.getCanonicalFile().equals(file.getCanonicalFile())) return true;
        }
        return false;
    }

    @Test
    public void fontNamesComeFromTheMacFullNameInTheNameTable() throws Exception {
        SystemStatus.TTFAnalyzer analyzer = new SystemStatus.TTFAnalyzer();
        File font = trueTypeFont("Test Sans");
        assertEquals("Test Sans", analyzer.getTtfFontName(font.getPath()));
        File notAFont = File.createTempFile("font", ".txt");
        notAFont.deleteOnExit();
        Files.write(notAFont.toPath(), "not a font".getBytes());
        // A file that isn't a font yields null instead of an exception.
        assertNull(analyzer.getTtfFontName(notAFont.getPath()));
        // Neither the parsed font nor the failed file may stay open after analysis.
        assertFalse(isOpen(font) || isOpen(notAFont));
        // The test environment offers no system font files, so the list is empty.
        assertEquals(0, SystemStatus.GetSystemFonts().length);
    }

    @Test
    public void advertisingIdStaysEmptyWithoutPlayServices() {
        Game.launch();
        // Without Play Services, fetching only logs the lack, and the advertising id stays an
        // empty string.
        SystemStatus.fetchAdvertiseID();
        assertEquals("", SystemStatus.GetAdvertisingID());
        assertTrue(Game.logs(SystemStatus.TAG).contains("play services not available"));
    }
}
