/*
 * Robolectric tests drive BluetoothSelectionActivity against a shadowed default adapter that is
 * switched on and holds one bonded device named Laptop. The package manager also gets an entry
 * that lets the Bluetooth package answer a text/plain ACTION_SEND. Each test opens the activity
 * with an intent, then clicks its views, broadcasts found and bond-state intents through the
 * application, and checks list rows, toasts, dialogs and started activities. Files to send are
 * named in the intent as a docRoot folder plus relative filenames inside a JUnit temporary folder.
 */
package com.ixbero.fileshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The Bluetooth screen: bonded and found devices, pairing, unpairing and sending. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSelectionTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards; the sending tests create their
     * files here and pass its root as docRoot.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Marked bonded in setUp; the unpairing test checks that its bond state falls to BOND_NONE.
     */
    private BluetoothDevice bonded;
    /**
     * Set by open(), so every test must call open() before it looks up views or adapters.
     */
    private BluetoothSelectionActivity activity;

    @Before
    public void setUp() {
        // Switches the shadow adapter on before any activity is built, so the adapter already
        // reads as enabled when the screen is created.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bonded = device("00:11:22:33:44:55", "Laptop");
        // setCreatedBond(true) makes the shadow report the device as bonded; the pairing test
        // shows that without it createBond fails.
        shadowOf(bonded).setCreatedBond(true);
        // A one-element bonded set, so the paired list starts with exactly one row.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(bonded));
        // Lets the Bluetooth package resolve a text/plain ACTION_SEND; the sending test removes
        // this entry and then expects nothing to start.
        ResolveInfo share = new ResolveInfo();
        share.activityInfo = new ActivityInfo();
        share.activityInfo.packageName = "com.android.bluetooth";
        share.activityInfo.name = "com.android.bluetooth.opp.BluetoothOppLauncherActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), share);
    }

    /**
     * Each call makes a new shadow device with the given address and name.
     */
    private static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Runs every task queued on the main looper, so posted work and broadcast receivers finish
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume with the given intent as its
     * launch intent.
     */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(BluetoothSelectionActivity.class, intent).setup().get();
    }

    /**
     * sendBroadcast only queues delivery, so idle() is needed for the activity's receiver to run
     * before this method returns.
     */
    private void broadcast(String action, BluetoothDevice device) {
        app.sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    /**
     * The activity reads docRoot as a folder path and filenames as names relative to that folder.
     */
    private Intent filesOf(String... names) {
        return new Intent().putExtra("docRoot", tmp.getRoot().getPath()).putExtra("filenames", names);
    }

    @Test
    public void listsBondedDevicesAndAddsAFoundDeviceOnce() {
        // With an empty intent there is nothing to send, and the list shows only the bonded
        // Laptop.
        open(new Intent());
        ListView list = activity.findViewById(R.id.btList);
        assertEquals(1, list.getCount());
        assertEquals("Laptop", ((DeviceInfo) list.getItemAtPosition(0)).name);

        // The scan button clears the list to zero rows, starts discovery and asks the user for
        // discoverability through an ACTION_REQUEST_DISCOVERABLE activity.
        activity.findViewById(R.id.btscanning).performClick();
        assertEquals(0, list.getCount());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadowOf(activity).getNextStartedActivity().getAction());

        // After Phone is found twice and Laptop once, the list holds two rows (Laptop, then Phone)
        // while unpairedAdapter counts one. A repeated find therefore adds no row, and a bonded
        // device found again is not counted as unpaired.
        BluetoothDevice phone = device("66:77:88:99:AA:BB", "Phone");
        broadcast(BluetoothDevice.ACTION_FOUND, phone);
        broadcast(BluetoothDevice.ACTION_FOUND, phone);
        broadcast(BluetoothDevice.ACTION_FOUND, bonded);
        assertEquals(2, list.getCount());
        assertEquals("Laptop", ((DeviceInfo) list.getItemAtPosition(0)).name);
        assertEquals("Phone", ((DeviceInfo) list.getItemAtPosition(1)).name);
        assertEquals(1, activity.unpairedAdapter.getCount());
    }

    @Test
    public void pairsTheCheckedDeviceThenSendsWhenTheBondCompletes() {
        open(new Intent());
        // Phone becomes row 1, after the bonded Laptop in row 0.
        BluetoothDevice phone = device("66:77:88:99:AA:BB", "Phone");
        broadcast(BluetoothDevice.ACTION_FOUND, phone);
        ListView list = activity.findViewById(R.id.btList);

        // Sending with no row checked only toasts sel_bt_please.
        activity.findViewById(R.id.unpairedSend).performClick();
        assertEquals(app.getString(R.string.sel_bt_please), ShadowToast.getTextOfLatestToast());

        // With Phone checked, the first attempt toasts bt_pair_fail because the shadow's
        // createBond fails. Once setCreatedBond(true) is set, the same click leaves the device
        // BOND_BONDED.
        list.setItemChecked(1, true);
        activity.findViewById(R.id.unpairedSend).performClick();
        assertEquals(app.getString(R.string.bt_pair_fail), ShadowToast.getTextOfLatestToast());
        shadowOf(phone).setCreatedBond(true);
        activity.findViewById(R.id.unpairedSend).performClick();
        assertEquals(BluetoothDevice.BOND_BONDED, phone.getBondState());

        // The bond-state broadcast for the now bonded device toasts bt_pair_done and starts an
        // activity for result with request code 70.
        broadcast(BluetoothDevice.ACTION_BOND_STATE_CHANGED, phone);
        assertEquals(app.getString(R.string.bt_pair_done), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(70, chooser.requestCode);
    }

    @Test
    public void unpairsABondedDeviceOnLongPress() {
        open(new Intent());
        // getView builds the Laptop row outside any ListView so the test can touch it directly.
        View row = activity.pairedAdapter.getView(0, null, null);
        long now = SystemClock.uptimeMillis();
        // A down event with no matching up, followed by 2 s of looper time, outlasts the
        // long-press timeout, so the row's long-click fires and shows the confirm dialog.
        row.findViewById(R.id.btname).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_cancel_bt), shadowOf(ask).getTitle().toString());
        // The positive button removes the bond, which empties pairedAdapter and sets Laptop to
        // BOND_NONE.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, activity.pairedAdapter.getCount());
        assertEquals(BluetoothDevice.BOND_NONE, bonded.getBondState());
    }

    @Test
    public void sendsTheChosenFilesAfterTheConfirmDialog() throws Exception {
        // Both files must exist in the temporary folder; open() passes only their names.
        tmp.newFile("a.jpg");
        tmp.newFile("b.png");
        open(filesOf("a.jpg", "b.png"));
        // With files named in the intent, pairedSend first asks bt_send_file. The negative button
        // is the one that goes on to send.
        activity.findViewById(R.id.pairedSend).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.bt_send_file), shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.bluetooth", send.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With the Bluetooth package no longer resolving text/plain ACTION_SEND, the same steps
        // start nothing, so sending needs that entry.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.android.bluetooth");
        activity.findViewById(R.id.pairedSend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sendsThroughTheChooserWhenNoFilesAreChosen() throws Exception {
        open(new Intent());
        // When no filenames are given, pairedSend opens the file selector for result instead of a
        // dialog.
        activity.findViewById(R.id.pairedSend).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("paul.arian.fileselector.FileSelectionActivity", chooser.intent.getComponent().getClassName());
        // An OK result without a file_selected extra only toasts "No file selected."
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("No file selected.", ShadowToast.getTextOfLatestToast());
        // file_selected carries a list of File objects. One .txt file is sent as a text/plain
        // ACTION_SEND with no filenames extra.
        ArrayList<File> files = new ArrayList<>();
        files.add(tmp.newFile("notes.txt"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("file_selected", files));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertFalse(send.hasExtra("filenames"));
    }
}
