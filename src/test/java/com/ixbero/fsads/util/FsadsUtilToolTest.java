/*
 * Unit tests, run under Robolectric, for the FsadsUtilTool helpers and for UpdateService, which
 * startUpdate launches. Shadows stand in for the device: storage, the package manager, the
 * telephony id, DownloadManager, toasts and dialogs. The version-mark test works in the app's
 * SharedPreferences and in a folder on the SD-card path. It also changes the JVM default time
 * zone, which the per-test hooks restore. The update tests read the started-service queue and the
 * started-activity queue, which the tests use to see what startUpdate and the service launched.
 */
package com.ixbero.fsads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.ixbero.fsads.controller.service.UpdateService;
import com.ixbero.fsads.model.PlatformInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** FsadsUtilTool's helpers and the update service it starts. */
@RunWith(RobolectricTestRunner.class)
public class FsadsUtilToolTest {

    /**
     * Gives the update-service test a fresh folder for its source APK; the rule deletes the folder
     * after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test body runs, so restoreZone can put
     * back the zone that checkVersionMark's test replaces.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void mountStorage() {
        // The SD-card paths used for the mark copy and the download target need mounted external
        // storage, so every test starts with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void restoreZone() {
        // Without this, the shifted zone from the version-mark test would leak into later tests in
        // the same JVM and change every date they format.
        TimeZone.setDefault(zone);
    }

    /**
     * Formats to the hour in the current default zone, so two instants in the same local hour give
     * the same stamp. The tests compare these stamps with the marks that checkVersionMark writes.
     */
    private static String stamp(long millis) {
        return new SimpleDateFormat("yyMMddHH").format(new Date(millis));
    }

    @Test
    public void checkVersionMarkRanksHoursDaysAndRestoresFromTheSdCopy() {
        // a zone where it is noon now, so an hour earlier is the same day
        int utcHour = Integer.parseInt(new SimpleDateFormat("HH") {{ setTimeZone(TimeZone.getTimeZone("UTC")); }}
                .format(new Date()));
        // Picks an offset that makes local time noon, so one hour back stays on the same day. For
        // example, at 03 UTC the offset is +9, which gives GMT+09:00, and at 20 UTC it is -8,
        // which gives GMT-08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
        // The SharedPreferences file and the SD-card folder both use this name: package, then
        // "ad", then the MAC-based id with its colons removed.
        String name = app.getPackageName() + "ad" + GetUserInfo.getIDByMAC(app).replaceAll(":", "");
        SharedPreferences prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();

        // With no mark in prefs and none on the card, the first call returns 1 and writes a file
        // named name, "Delimiter" and the current hour stamp.
        assertEquals(1, FsadsUtilTool.checkVersionMark(app, "ad"));
        File marks = new File(GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE/" + name);
        assertEquals(name + "Delimiter" + stamp(now), marks.list()[0]);
        // A second call in the same hour finds an equal stamp and returns 0.
        assertEquals(0, FsadsUtilTool.checkVersionMark(app, "ad"));

        prefs.edit().putString("mark", name + "Delimiter" + stamp(now - 3600000)).commit();
        // A mark one hour old but on the same day ranks 3.
        assertEquals(3, FsadsUtilTool.checkVersionMark(app, "ad"));
        prefs.edit().putString("mark", name + "Delimiter" + stamp(now - 86400000)).commit();
        // A mark a day old ranks 2. Each call rewrites the stored mark to the current stamp, as
        // the next line checks.
        assertEquals(2, FsadsUtilTool.checkVersionMark(app, "ad"));
        assertEquals(name + "Delimiter" + stamp(now), prefs.getString("mark", ""));

        prefs.edit().clear().commit();
        // Once prefs are cleared, the mark comes back from the SD-card copy. Because that copy is
        // current, the result is 0.
        assertEquals(0, FsadsUtilTool.checkVersionMark(app, "ad"));
        assertEquals(name + "Delimiter" + stamp(now), prefs.getString("mark", ""));
    }

    @Test
    public void getPlatformInfoGivesEachPlatformsAdapters() {
        // Platform 24 has banner and interstitial SDK adapters but no splash. A type of -1 marks
        // an ad kind that the platform lacks.
        PlatformInfo youmi = FsadsUtilTool.getPlatformInfo(24);
        assertEquals(0, youmi.bannerType);
        assertEquals("com.ixbero.fsads.adp.sdk.YoumiAdapter", youmi.bannerSdkAdapter);
        assertEquals("com.ixbero.fsads.adp.sdk.YoumiInterstitialAdapter", youmi.interstitialSdkAdapter);
        assertEquals(-1, youmi.splashType);

        PlatformInfo custom = FsadsUtilTool.getPlatformInfo(45);
        assertEquals(1, custom.videoType);
        assertEquals("com.ixbero.fsads.adp.a2.PublicCustomAdapter", custom.splashApiAdapter);

        PlatformInfo video = FsadsUtilTool.getPlatformInfo(92);
        assertEquals("com.ixbero.fsads.adp.sdk.VungleVideoAdapter", video.videoSdkAdapter);
        assertEquals(-1, video.bannerType);

        // An id with no mapping still gives a PlatformInfo, with -1 types and empty adapter names
        // rather than null.
        PlatformInfo unknown = FsadsUtilTool.getPlatformInfo(12345);
        assertEquals(-1, unknown.bannerType);
        assertEquals("", unknown.interstitialSdkAdapter);
    }

    @Test
    public void hashesKnownValues() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FsadsUtilTool.md5("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FsadsUtilTool.convertToHex("abc"));
        assertEquals("", FsadsUtilTool.convertToHex(""));
        assertEquals("000000000000000000000000000000" + "00", FsadsUtilTool.convertToHex("000000000000000"));
        assertEquals("8990c983ea56d4295181e4b563f0b4b6", FsadsUtilTool.encrypt("abc"));
    }

    @Test
    public void startUpdateStartsTheUpdateServiceOrToastsAnEmptyLink() {
        // The first argument reaches the service as the "promptInstall" extra. The title, link and
        // package go in as "mogo_title", "mogo_link" and "pkg".
        FsadsUtilTool.startUpdate(1, "http://127.0.0.1/app.apk", "Game", app, "pkg", "", "", "", null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("promptInstall", 0));
        assertEquals("Game", started.getStringExtra("mogo_title"));
        assertEquals("http://127.0.0.1/app.apk", started.getStringExtra("mogo_link"));
        assertEquals("pkg", started.getStringExtra("pkg"));

        // An empty link starts no service. Instead it shows the asserted toast, which quotes the
        // title.
        FsadsUtilTool.startUpdate(1, "", "Game", app, null, null, null, null, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("\"Game\"下载地址存在异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpdateHandsTheLinkToDownloadManagerWithoutTheService() {
        // Once UpdateService is removed from the package manager, startUpdate has no service to
        // start. It then queues exactly one DownloadManager request for the link instead.
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, UpdateService.class));
        FsadsUtilTool.startUpdate(0, "http://127.0.0.1/app.apk", "Game", app, null, null, null, null, null);
        assertNull(shadowOf(app).getNextStartedService());
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
    }

    @Test
    public void updateServiceDownloadsAndOpensTheInstaller() throws Exception {
        File apk = tmp.newFile("game.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        // A file URI lets the service fetch the APK without a network.
        Intent intent = new Intent(app, UpdateService.class).putExtra("promptInstall", 1)
                .putExtra("mogo_link", Uri.fromFile(apk).toString());
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        Intent install = null;
        // Polls up to 5 seconds (250 tries of 20 ms), because the installer activity may start
        // only after startCommand has returned.
        for (int i = 0; i < 250 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        // The service saves the download under its link's file name in the public Downloads
        // folder, so all 3 bytes must arrive there.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertEquals(3, saved.length());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(saved), install.getData());
    }

    @Test
    public void checkBaiduSdkWarnsOnAnEmulatorAndItsButtonsClose() {
        // These permissions let the telephony shadow hand out the device id that isEmulator reads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, "android.permission.READ_PRIVILEGED_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
        Activity activity = Robolectric.setupActivity(Activity.class);
        assertTrue(FsadsUtilTool.isEmulator(activity));
        FsadsUtilTool.checkBaiduSdk(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued dismissal on the main looper, so the dialog is closed before isShowing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // With this other device id, the same activity is no longer reported as an emulator.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertFalse(FsadsUtilTool.isEmulator(activity));
    }

    @Test
    public void smallHelpersReadAssetsJsonApksAndWebViews() {
        assertTrue(FsadsUtilTool.hasRtsField("{\"rts\":1}"));
        assertFalse(FsadsUtilTool.hasRtsField("{\"ts\":1}"));
        // Input that is not JSON gives false rather than an exception.
        assertFalse(FsadsUtilTool.hasRtsField("not json"));

        // A missing asset gives null rather than throwing.
        assertNull(FsadsUtilTool.openAsset(app, "missing.png"));
        assertNotNull(FsadsUtilTool.openAsset(app, "fonts/Roboto-Bold.ttf"));

        PackageInfo archive = new PackageInfo();
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.example.game";
        // The shadow returns archive info only for this exact path, so any other path has no
        // package name.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo("/sdcard/game.apk", archive);
        assertEquals("com.example.game", FsadsUtilTool.getApkPackageName(app, "/sdcard/game.apk"));
        assertNull(FsadsUtilTool.getApkPackageName(app, "/sdcard/other.apk"));

        WebView web = new WebView(Robolectric.setupActivity(Activity.class));
        // Zoom controls are turned on first, so the assertion shows that disableZoomControls
        // switched them off.
        web.getSettings().setDisplayZoomControls(true);
        FsadsUtilTool.disableZoomControls(web.getSettings(), web);
        assertFalse(web.getSettings().getDisplayZoomControls());
    }
}
