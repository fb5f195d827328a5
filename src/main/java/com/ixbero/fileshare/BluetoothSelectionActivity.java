/*
 * Lets the user pick a Bluetooth device and send files to it. onStart either loads bonded devices
 * or asks to enable Bluetooth, and reads any docRoot and filenames passed in the intent. A
 * BroadcastReceiver registered in onCreate receives discovery and bonding events. Found devices go
 * into a read-only paired list or an unpaired list, and one MergeAdapter shows the two together.
 * Sending passes docRoot and fileNames to BluetoothHelper.shareFiles; these come from the intent
 * or from the file chooser. The static helpers take the activity as an argument so that listener
 * classes can drive it.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixbero.fileshare.bluetooth.BluetoothHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import paul.arian.fileselector.FileSelectionActivity;

public class BluetoothSelectionActivity extends Activity {

    /**
     * Rebuilds the list: it clears any previous adapters, appends the bonded devices to
     * pairedDevices, and replaces the ListView's adapter with a new merged one.
     */
    final void loadDevices() {
        if (pairedAdapter != null) {
            pairedAdapter.clear();
        }
        if (unpairedAdapter != null) {
            unpairedAdapter.clear();
        }
        // A null result from getBondedDevices adds no paired rows.
        Set<BluetoothDevice> pairedDevs = BluetoothHelper.getBondedDevices();
        if (pairedDevs != null) {
            for (BluetoothDevice device : pairedDevs) {
                pairedDevices.add(new DeviceInfo(device));
            }
        }
        pairedAdapter = new BluetoothReadonlyListAdapter(this, pairedDevices);
        unpairedAdapter = new BluetoothListAdapter(
                this, unpairedDevices);
        // MergeAdapter concatenates its adapters in the order they are added, so paired rows come
        // before unpaired rows in the ListView.
        MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(pairedAdapter);
        mergeAdapter.addAdapter(unpairedAdapter);
        deviceList.setAdapter(mergeAdapter);
    }

    BluetoothHelper bluetoothHelper;
    BluetoothListAdapter unpairedAdapter;
    private ArrayList<DeviceInfo> pairedDevices = new ArrayList<DeviceInfo>();
    private Button cancelButton;
    private Button pairedSendButton;
    private Button unpairedSendButton;
    private Button scanButton;
    private int defaultSort = R.id.by_name;
    /**
     * Receives this activity. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
    private int pairedSelection = 0;
    private int unpairedSelection = 0;
    private boolean sortReversed = true;
    private int sortMode = defaultSort;
    BluetoothReadonlyListAdapter pairedAdapter;
    private ArrayList<DeviceInfo> unpairedDevices = new ArrayList<DeviceInfo>();
    ListView deviceList;
    /**
     * Set from the launching intent in onStart or from the file chooser result. Together with
     * docRoot, these are what sendFiles passes to shareFiles.
     */
    String[] fileNames;
    File docRoot;
    ProgressBar progressBar;

    // Adds a found device to the paired or unpaired list unless it is already listed
    static void onDeviceFound(BluetoothSelectionActivity activity, BluetoothDevice device) {
        String address = device.getAddress();
        ArrayAdapter adapter = null;
        // A device whose address matches a bonded device goes to the paired adapter. Every other
        // device goes to the unpaired adapter.
        Set<BluetoothDevice> pairedDevs = BluetoothHelper.getBondedDevices();
        if (pairedDevs != null) {
            for (BluetoothDevice pairedDevice : pairedDevs) {
                // The null check keeps equals from running on a null address. Such a device never
                // matches and is routed to the unpaired adapter.
                if (address != null && pairedDevice.getAddress().equals(address)) {
                    adapter = activity.pairedAdapter;
                }
            }
        }
        if (adapter == null) {
            adapter = activity.unpairedAdapter;
        }
        DeviceInfo deviceInfo = new DeviceInfo(device);
        // A linear scan by address keeps a device that discovery reports again from getting a
        // second row. An empty adapter skips the scan and adds the device directly.
        if (adapter.getCount() > 0) {
            boolean isNew = true;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (device.getAddress().equals(((DeviceInfo) adapter.getItem(i)).address)) {
                    isNew = false;
                }
            }
            if (isNew) {
                adapter.add(deviceInfo);
                adapter.notifyDataSetChanged();
            }
            return;
        }
        adapter.add(deviceInfo);
        adapter.notifyDataSetChanged();
    }

    // Asks before sending already chosen files, otherwise opens the file chooser
    static void confirmSendFiles(BluetoothSelectionActivity activity) {
        // The confirmation dialog appears only when files were already supplied: docRoot must be
        // an existing directory and fileNames must be non-empty.
        if (activity.docRoot != null && activity.docRoot.isDirectory()
                && activity.fileNames != null && activity.fileNames.length != 0) {
            // The button labelled NO is the positive button and goes to BrowseFileClickListener.
            // The button labelled YES is the negative button and goes to ActionDialogListener.
            new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.bt_send_file).setMessage(R.string.bt_send_file_info)
                    .setPositiveButton(R.string.NO, new BrowseFileClickListener(activity))
                    .setNegativeButton(R.string.YES, new ActionDialogListener(activity))
                    .show();
        } else {
            Intent fsIntent = new Intent(activity.getBaseContext(), FileSelectionActivity.class);
            activity.startActivityForResult(fsIntent, 70);
        }
    }

    /**
     * Requires loadDevices to have run, because both adapters are null until then. The same holds
     * for clearUnpairedDevices.
     */
    static void clearPairedDevices(BluetoothSelectionActivity activity) {
        activity.pairedAdapter.clear();
        activity.pairedAdapter.notifyDataSetChanged();
    }

    static void clearUnpairedDevices(BluetoothSelectionActivity activity) {
        activity.unpairedAdapter.clear();
        activity.unpairedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("SelectionBaseActivity", "orientation=landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("SelectionBaseActivity", "orientation=portrait");
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering a receiver that is not registered throws. The catch logs this so that
            // scanning is still cancelled and super.onDestroy still runs.
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception e) {
            Log.e("SelectionBaseActivity",
                    "unregisterReceiver bluetoothReceiver", e);
        }
        BluetoothHelper.cancelScanning();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SelectionBaseActivity", "resultCode == " + resultCode);
        Log.d("SelectionBaseActivity", "requestCode == " + requestCode);
        // Any non-OK result, such as backing out of the chooser, is only logged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 70 matches the file chooser started in confirmSendFiles; a
                // non-empty selection is stored and then sent immediately.
                case 70:
                    handleSelectedFiles(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_selection);
        deviceList = (ListView) findViewById(R.id.btList);
        cancelButton = (Button) findViewById(R.id.cancel);
        pairedSendButton = (Button) findViewById(R.id.pairedSend);
        unpairedSendButton = (Button) findViewById(R.id.unpairedSend);
        progressBar = (ProgressBar) findViewById(R.id.btprogressbar);
        scanButton = (Button) findViewById(R.id.btscanning);
        bluetoothHelper = new BluetoothHelper(this);
        scanButton.setOnClickListener(new DiscoverClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        pairedSendButton.setOnClickListener(new PairedSendClickListener(this));
        unpairedSendButton.setOnClickListener(new PairClickListener(this));

        deviceList.setOnItemClickListener(new ListItemClickListener(this));

        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Registration happens once per creation and is matched by the unregister in onDestroy.
        // The filter covers found devices, bond and adapter state changes, discovery start and
        // finish, and pairing requests.
        registerReceiver(bluetoothReceiver, filter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When Bluetooth is off, this start only asks to enable it and does not load the device
        // list.
        if (BluetoothHelper.isBluetoothEnabled()) {
            loadDevices();
        } else {
            bluetoothHelper.enableBluetooth();
        }
        Intent intent = getIntent();
        // docRoot changes only when a path extra is present.
        String filePath = intent.getStringExtra("docRoot");
        if (filePath != null) {
            docRoot = new File(filePath);
        }

        // fileNames is reassigned on every start, and becomes null when the intent has no
        // filenames extra.
        fileNames = intent.getStringArrayExtra("filenames");

    }

    private void handleSelectedFiles(Intent data) {
        // The chooser returns an ArrayList of File under file_selected. The unchecked cast assumes
        // exactly that type.
        ArrayList<File> files = (ArrayList<File>) data
                .getSerializableExtra("file_selected");
        if (files == null || files.isEmpty()) {
            Toast.makeText(this, "No file selected.", Toast.LENGTH_LONG).show();
        } else {
            String[] names = new String[files.size()];
            File root = null;
            for (int i = 0; i < files.size(); i++) {
                names[i] = files.get(i).getName();
                // docRoot is the parent of the first file only, and names keep just the bare file
                // names. For example, /a/x.txt and /b/y.txt yield docRoot /a and the names x.txt
                // and y.txt.
                root = root == null ? files.get(i).getParentFile() : root;
            }
            docRoot = root;
            fileNames = names;
            sendFiles();
        }
    }

    final void sendFiles() {
        bluetoothHelper.shareFiles(docRoot, fileNames);
    }
}
