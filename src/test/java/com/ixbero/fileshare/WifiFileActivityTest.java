/*
 * Robolectric tests exercise WifiFileActivity in several areas. They start and stop the sharing
 * server service and check the hotspot offer made when Wi-Fi is not connected. They also cover the
 * action grid's pickers, Bluetooth and app-share cells, files shared in from other apps, the
 * address and QR views, and the settings rows. Server tests build MyServerService from the intent
 * the activity started, wait for the activity's serverRunning flag, then fetch pages over HTTP
 * from 127.0.0.1. Other tests fake the server state by sending the ServerStatus broadcast through
 * the app's broadcast manager. WifiApManager.apActive is static and shared across tests, so setUp
 * resets it, and tearDown destroys every service the tests built.
 */
package com.ixbero.fileshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbero.fileshare.bluetooth.WifiApManager;
import com.ixbero.fileshare.management.HttpServerTest;
import com.ixbero.fileshare.management.MyServerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The main screen: sharing, hotspot, pickers, share-in, address, QR, settings rows. */
@RunWith(RobolectricTestRunner.class)
public class WifiFileActivityTest {

    /**
     * Holds the per-test share folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every service built by runStartedService is kept here so tearDown destroys it, even when a
     * test fails midway.
     */
    private final List<ServiceController<MyServerService>> servers = new ArrayList<>();
    /**
     * Set by open().
     */
    private WifiFileActivity activity;
    /**
     * A folder with two empty files, a.txt and b.jpg, made fresh for each test.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        // Clears the static hotspot flag so a test that set it true cannot leak into the next one.
        WifiApManager.apActive = false;
        root = tmp.newFolder("share");
        new File(root, "a.txt").createNewFile();
        new File(root, "b.jpg").createNewFile();
    }

    @After
    public void tearDown() {
        for (ServiceController<MyServerService> server : servers) {
            server.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With a connected Wi-Fi network reported, the status button starts sharing directly; without
     * it, the button offers the hotspot dialog.
     */
    private void setWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private WifiFileActivity open(Intent intent) {
        activity = Robolectric.buildActivity(WifiFileActivity.class, intent).setup().get();
        return activity;
    }

    /** Runs the intent that the screen started through the service, as Android would. */
    private MyServerService runStartedService() throws Exception {
        // The activity must have started MyServerService; its intent carries whatever extras the
        // activity put there, such as doc_root.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyServerService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as Android would for
        // a first start.
        ServiceController<MyServerService> server =
                Robolectric.buildService(MyServerService.class, started).create().startCommand(0, 1);
        servers.add(server);
        // The running state reaches the activity later, so the loop polls up to 200 times with 50
        // ms sleeps (about 10 s). It idles the main looper on each pass so queued status updates
        // get delivered.
        for (int i = 0; i < 200 && !activity.serverRunning; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(activity.serverRunning);
        return server.get();
    }

    private String getLocal(String path) throws Exception {
        // Takes only the port from serverUrl and waits until something listens on it. Then it
        // requests the path from loopback with a 10 s read timeout and requires HTTP 200, decoding
        // the body as UTF-8.
        int port = Uri.parse(activity.serverUrl).getPort();
        HttpServerTest.awaitListening(port);
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        conn.setReadTimeout(10000);
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void clickCell(int id, int position) {
        AdapterView<?> view = activity.findViewById(id);
        // Builds the cell through the adapter and clicks it, with the position also passed as the
        // row id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void sendStatus(boolean running, String url) {
        Intent status = new Intent("com.ixbero.newim.MyHttpServerService.ServerStatus")
                .putExtra("server_status", running).putExtra("download_url", url);
        // The extras server_status and download_url are what the activity reads. idle() delivers
        // the broadcast before the test goes on.
        ShareFileApp.getBroadcastManager().sendBroadcast(status);
        idle();
    }

    /** Lets an app answer the given share intent, so a chooser or a direct share finds it. */
    static void addApp(String action, String type, String packageName) {
        // The activity name is the package plus ".ShareActivity". The entry answers only the exact
        // action and type given, so a lookup must match both.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(action).setType(type), info);
    }

    @Test
    public void startsAndStopsSharingOnWifi() throws Exception {
        setWifiConnected();
        open(new Intent());
        // Before sharing, the button reads share_start. docRoot is pointed at the share folder
        // after creation, replacing its default.
        assertEquals(app.getString(R.string.share_start), ((Button) activity.findViewById(R.id.status_button)).getText());
        activity.docRoot = root.getPath();

        click(R.id.status_button);
        // Once the service runs, the address view shows serverUrl, the QR is visible and the
        // button reads share_stop. The root page links a.txt for download.
        MyServerService service = runStartedService();
        TextView address = activity.findViewById(R.id.server_addr);
        assertEquals(activity.serverUrl, address.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qr_image).getVisibility());
        assertEquals(app.getString(R.string.share_stop), ((Button) activity.findViewById(R.id.status_button)).getText());
        assertTrue(getLocal("/").contains("a.txt?action=download"));

        click(R.id.status_button);
        // The second click stops the service. The test then destroys it itself and removes it from
        // servers so tearDown does not destroy it again.
        assertEquals(MyServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        servers.remove(0).destroy();
        idle();
        assertFalse(activity.serverRunning);
        assertEquals(View.GONE, address.getVisibility());
        assertEquals(app.getString(R.string.share_start), ((Button) activity.findViewById(R.id.status_button)).getText());
    }

    /** A device whose WifiManager still has the hidden hotspot calls that WifiApManager makes. */
    public static class HotspotWifiManager extends WifiManager {
        /**
         * Hotspot state as last set through setWifiApEnabled.
         */
        private boolean apEnabled;

        HotspotWifiManager(WifiManager device) {
            // Reuses the platform manager's hidden mService field through reflection, so this
            // subclass talks to the same shadowed service.
            super(RuntimeEnvironment.getApplication(), ReflectionHelpers.getField(device, "mService"), Looper.getMainLooper());
        }

        public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
            apEnabled = enabled;
            return true;
        }

        @Override
        public boolean isWifiApEnabled() {
            return apEnabled;
        }
    }

    private void acceptTheHotspot() {
        // With Wi-Fi not connected, the status button asks open_ap_ask, and the positive button
        // accepts the hotspot.
        click(R.id.status_button);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.open_ap_ask), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void offersAHotspotWhenWifiIsOff() {
        List<Runnable> queued = new ArrayList<>();
        // Async tasks are collected instead of run, so the test can count them later without
        // running their work.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        open(new Intent());
        activity.docRoot = root.getPath();
        // this SDK's WifiManager has no hotspot call: the hotspot is not taken as open, Wi-Fi comes back
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        acceptTheHotspot();
        assertFalse(WifiApManager.isApActive());
        assertTrue(wifi.isWifiEnabled());

        // Installs the hotspot-capable manager as the base context's Wi-Fi service. A new
        // WifiApManager is built so it picks up the swapped service.
        HotspotWifiManager hotspotWifi = new HotspotWifiManager(wifi);
        hotspotWifi.setWifiEnabled(true);
        ((ShadowContextImpl) Shadow.extract(activity.getBaseContext())).setSystemService(Context.WIFI_SERVICE, hotspotWifi);
        activity.wifiApManager = new WifiApManager(activity);
        // Now accepting turns the hotspot on and Wi-Fi off, queues two async tasks and leaves a
        // dialog showing. No service has been started yet.
        acceptTheHotspot();
        assertTrue(WifiApManager.isApActive());
        assertTrue(hotspotWifi.isWifiApEnabled());
        assertFalse(hotspotWifi.isWifiEnabled());
        assertEquals(2, queued.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchesBackToWifiFromTheHotspotRow() {
        // Runs each async task inline, so the switch back to Wi-Fi finishes within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setWifiConnected();
        WifiApManager.apActive = true;
        open(new Intent());
        activity.docRoot = root.getPath();

        // Row 1 is the hotspot row. With the hotspot active, clicking it closes the hotspot and
        // turns Wi-Fi on. It then starts the service with doc_root set to the share folder and
        // toasts wifi_ap_closed.
        clickCell(R.id.setting_list, 1);
        idle();
        assertFalse(WifiApManager.isApActive());
        assertTrue(((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(root.getPath(), started.getStringExtra("doc_root"));
        assertEquals(app.getString(R.string.wifi_ap_closed), ShadowToast.getTextOfLatestToast());
        // Once the server reports running, the hotspot row's value reads off.
        sendStatus(true, "http://192.0.2.7:8080");
        AdapterView<?> settings = activity.findViewById(R.id.setting_list);
        assertEquals(app.getString(R.string.off), ((ListItem) settings.getAdapter().getItem(1)).getValue());
    }

    @Test
    public void takesTheSelectionOfEachPicker() throws Exception {
        open(new Intent());
        // Cell 0 opens the file selector. A File list returned in file_selected sets docRoot to
        // the files' folder and selectedFiles to their names in order. Settings row 0 then shows
        // that folder.
        clickCell(R.id.action_grid, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("paul.arian.fileselector.FileSelectionActivity", choose.intent.getComponent().getClassName());
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(root, "a.txt"));
        files.add(new File(root, "b.jpg"));
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("file_selected", files));
        assertEquals(root.getPath(), activity.docRoot);
        assertArrayEquals(new String[] {"a.txt", "b.jpg"}, activity.selectedFiles);
        AdapterView<?> settings = activity.findViewById(R.id.setting_list);
        assertEquals(root.getPath(), ((ListItem) settings.getAdapter().getItem(0)).getValue());

        // Cells 1 and 2 start the photo and video pickers. Their result is a single path string in
        // file_selected, so docRoot becomes its folder and selectedFiles holds one name.
        Class<?>[] cameras = {CameraCropActivity.class, RecordingVideoActivity.class};
        for (int cell = 1; cell <= 2; cell++) {
            clickCell(R.id.action_grid, cell);
            org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(cameras[cell - 1].getName(), capture.intent.getComponent().getClassName());
            File shot = tmp.newFile("shot" + cell + ".mp4");
            shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK,
                    new Intent().putExtra("file_selected", shot.getPath()));
            assertEquals(tmp.getRoot().getPath(), activity.docRoot);
            assertArrayEquals(new String[] {shot.getName()}, activity.selectedFiles);
        }
    }

    @Test
    public void servesFilesSharedInAndSharesTheAddressBack() throws Exception {
        setWifiConnected();
        // Registers an app for text/plain ACTION_SEND so the address can be shared back to it.
        addApp(Intent.ACTION_SEND, "text/plain", "com.tencent.mm");
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(root, "a.txt")));
        uris.add(Uri.fromFile(new File(root, "b.jpg")));
        // Opening with ACTION_SEND_MULTIPLE and two file Uris sets fromIm and starts the service
        // without any click.
        open(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
        assertTrue(activity.fromIm);

        runStartedService();
        String listing = getLocal("/");
        // The root listing names both shared files and the item-count text for two entries.
        assertTrue(listing.contains("a.txt") && listing.contains("b.jpg") && listing.contains("共2项"));
        // After serving, the activity opens a chooser around an ACTION_SEND that targets the
        // registered package and carries serverUrl as its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals(activity.serverUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsTheAddressItsQrAndOpensItInABrowser() {
        open(new Intent());
        // Before any running status, clicking the address starts nothing.
        click(R.id.server_addr);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a running status, the small QR is 240 px wide. Clicking it shows a dialog with a
        // 480 px QR that the close view dismisses.
        sendStatus(true, "http://192.0.2.7:8080");
        ImageView qr = activity.findViewById(R.id.qr_image);
        assertEquals(240, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        qr.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        ImageView large = detail.findViewById(R.id.qr_large);
        assertEquals(480, ((BitmapDrawable) large.getDrawable()).getBitmap().getWidth());
        detail.findViewById(R.id.qr_close).performClick();
        assertFalse(detail.isShowing());

        click(R.id.server_addr);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8080", view.getDataString());
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        open(new Intent());
        AdapterView<?> settings = activity.findViewById(R.id.setting_list);
        // Row 0 is named setting_folder and shows the current docRoot. Row 1 shows off while no
        // hotspot is active.
        View folderRow = settings.getAdapter().getView(0, null, settings);
        assertEquals(app.getString(R.string.setting_folder), ((TextView) folderRow.findViewById(R.id.list_setting_name)).getText());
        assertEquals(activity.docRoot, ((TextView) folderRow.findViewById(R.id.list_setting_value)).getText());
        assertEquals(app.getString(R.string.off), ((ListItem) settings.getAdapter().getItem(1)).getValue());

        // Passes folderRow as the recycled view to check that a reused row still maps clicks by
        // position. Row 2 opens HelpActivity, row 3 AboutActivity, and row 1, without connected
        // Wi-Fi, asks open_ap_ask.
        settings.performItemClick(settings.getAdapter().getView(2, folderRow, settings), 2, 2);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickCell(R.id.setting_list, 3);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickCell(R.id.setting_list, 1);
        assertEquals(app.getString(R.string.open_ap_ask),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sendsTheSelectionByBluetoothAndToApps() {
        addApp(Intent.ACTION_SEND_MULTIPLE, "*/*", "com.tencent.mobileqq");
        open(new Intent());
        activity.docRoot = root.getPath();
        // The order b.jpg then a.txt is kept as given; the Bluetooth intent must carry the same
        // array.
        activity.selectedFiles = new String[] {"b.jpg", "a.txt"};

        AdapterView<?> grid = activity.findViewById(R.id.action_grid);
        // Cell 3 starts BluetoothSelectionActivity with docRoot and filenames extras.
        View bluetoothCell = grid.getAdapter().getView(3, null, grid);
        grid.performItemClick(bluetoothCell, 3, 3);
        Intent bluetooth = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothSelectionActivity.class.getName(), bluetooth.getComponent().getClassName());
        assertEquals(root.getPath(), bluetooth.getStringExtra("docRoot"));
        assertArrayEquals(activity.selectedFiles, bluetooth.getStringArrayExtra("filenames"));

        grid.performItemClick(grid.getAdapter().getView(4, bluetoothCell, grid), 4, 4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals("*/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void viewsTheSharedFilesWhileServing() {
        open(new Intent());
        activity.docRoot = root.getPath();
        activity.selectedFiles = new String[] {"a.txt"};
        // Before the server reports running, view_files starts nothing. Afterwards it opens the
        // second file selector with the selected names.
        click(R.id.view_files);
        assertNull(shadowOf(activity).getNextStartedActivity());
        sendStatus(true, "http://192.0.2.7:8080");
        click(R.id.view_files);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("paul.arian.fileselector.FileSelectionActivity2", view.getComponent().getClassName());
        assertArrayEquals(new String[] {"a.txt"}, view.getStringArrayExtra("filenames"));
    }

    @Test
    public void toastsWhenTheFolderIsMissing() {
        open(new Intent());
        // A docRoot that does not exist toasts file_folder_not_found and starts no service.
        activity.docRoot = new File(root, "gone").getPath();
        click(R.id.status_button);
        assertEquals(app.getString(R.string.file_folder_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void backStopsSharingClosesTheHotspotAndLeaves() {
        open(new Intent());
        // With the hotspot flag set, back asks for confirmation. The positive button stops the
        // service, clears the flag and finishes the activity.
        WifiApManager.apActive = true;
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertFalse(WifiApManager.isApActive());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheBannerStandInWhichLoadsNoAd() {
        open(new Intent());
        // setup() lays out the window, so the settings list has a real height.
        assertTrue(activity.findViewById(R.id.setting_list).getHeight() > 0);
        boolean failed = false;
        // One log entry under the WifiFileActivity tag whose message is "load failure" is enough
        // for the check to pass.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WifiFileActivity")) {
            failed |= item.msg.equals("load failure");
        }
        assertTrue(failed);
    }
}
