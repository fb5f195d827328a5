/*
 * Wraps the default Bluetooth adapter and platform intents to turn Bluetooth on and off, make the
 * device discoverable, scan, pair and unpair devices, and share files. Static methods act on the
 * adapter directly. Instance methods need the Activity passed to the constructor so they can start
 * system screens. shareFiles builds an ACTION_SEND or ACTION_SEND_MULTIPLE intent, with a MIME
 * type worked out from file extensions, and hands it to launchBluetoothShare, which points it at
 * an installed Bluetooth sharing activity. The static enableRequested flag is shared by every
 * instance: enableBluetooth sets it and disableBluetooth clears it.
 */
package com.ixbero.fileshare.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class BluetoothHelper {

	/**
	 * Set only when enableBluetooth finds the adapter off and cleared by disableBluetooth; being
	 * static, it outlives any one helper instance.
	 */
	public static boolean enableRequested = false;

	private Activity activity;

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter.isEnabled();
	}

	/**
	 * Looks up the device's createBond method by reflection and returns the boolean it yields; any
	 * lookup or invocation failure is thrown to the caller.
	 */
	public static boolean pairDevice(BluetoothDevice device) throws Exception {
		Method method = device.getClass().getMethod("createBond");
		return (Boolean) method.invoke(device);
	}

	public static boolean isEnableRequested() {
		return enableRequested;
	}

	/**
	 * Same reflective pattern as pairDevice, invoking removeBond instead.
	 */
	public static boolean unpairDevice(BluetoothDevice device) throws Exception {
		Method method = device.getClass().getMethod("removeBond");
		return (Boolean) method.invoke(device);
	}

	public static void disableBluetooth() {
		enableRequested = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter.isEnabled()) {
			adapter.disable();
		}
	}

	/**
	 * Finds the first activity for ACTION_SEND whose package name contains "bluetooth" and points
	 * the given intent at it; when there is none, the intent is not started.
	 */
	private void launchBluetoothShare(Intent sharingIntent) {
		final String BLUETOOTH_PCK = "bluetooth";

		// The probe intent below only serves the handler query; the file URI fills its stream
		// extra, and the file itself is not opened or created here.
		String tempFilePath = "temp";
		File file = new File(tempFilePath);

		PackageManager pm = activity.getPackageManager();
		Intent tempIntent = new Intent();
		tempIntent.setAction(Intent.ACTION_SEND);
		tempIntent.setType("text/plain");
		tempIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		List<ResolveInfo> appsList = pm.queryIntentActivities(tempIntent,
				PackageManager.GET_ACTIVITIES);
		String packageName = null;
		String className = null;
		// packageName follows each visited entry, but the loop breaks only on a match, so whenever
		// className is set, packageName is that match's package; the test lowercases first, so
		// "com.android.Bluetooth" matches "bluetooth".
		for (ResolveInfo info : appsList) {
			String candidatePackage = info.activityInfo.packageName;
			packageName = candidatePackage;
			if (candidatePackage.toLowerCase().contains(BLUETOOTH_PCK)) {
				className = info.activityInfo.name;
				break;
			}
		}
		// Without a Bluetooth handler nothing is started.
		if (className != null) {
			sharingIntent.setClassName(packageName, className);
			activity.startActivity(sharingIntent);
		}
	}

	public BluetoothHelper(Activity activity) {
		this.activity = activity;
	}

	UUID uuid = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;

	/**
	 * Does nothing if the adapter is already on; otherwise it both starts the system enable
	 * request, whose result returns to the activity with request code 66, and asks the adapter to
	 * enable directly.
	 */
	public void enableBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (!adapter.isEnabled()) {
			enableRequested = true;
			Intent btIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			this.activity.startActivityForResult(btIntent, 66);
			adapter.enable();
		}
	}

	public void makeDiscoverable() {
		Intent intent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		// Requests 300 seconds of discoverability.
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		this.activity.startActivity(intent);
	}
	

	public static void startScanning() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// A running discovery is cancelled first so startDiscovery begins a fresh one.
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		Log.i("Log", "startScanning");
		mBluetoothAdapter.startDiscovery();
	}

	public static void cancelScanning() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		Log.i("Log", "cancelScanning");
	}

	public static Set<BluetoothDevice> getBondedDevices() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		Set<BluetoothDevice> bondedDevices = mBluetoothAdapter
				.getBondedDevices();
		Log.e("WifiFileActivity", "getBondedList, size="
				+ bondedDevices.size());
		return bondedDevices;
	}

	public void shareFiles(File rootDirectory, String[] files) {
		Intent shareIntent = new Intent();
		int fileCount = files.length;
		if (fileCount == 1) {
			shareIntent.setAction(Intent.ACTION_SEND);
			File mFile = new File(rootDirectory, files[0]);
			String fileType;
			String extension = MimeTypeMap.getFileExtensionFromUrl(files[0]);
			if (extension != null && !extension.equals(files[0])) {
				fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
						extension);
			} else {
				fileType = null;
			}
			shareIntent.setType(fileType == null ? "*/*" : fileType);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mFile));
		} else {
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			ArrayList<Uri> fileList = new ArrayList<Uri>();

			String generalType = null;
			for (int i = 0; i < fileCount; i++) {
				fileList.add(Uri.fromFile(new File(rootDirectory, files[i])));

				String extension = MimeTypeMap.getFileExtensionFromUrl(files[i]);
				if (extension != null && !extension.equals(files[i])) {
					String fileType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					if (fileType != null) {
						int indexSlash = fileType.indexOf("/");
						if (indexSlash > 0) {
							fileType = fileType.substring(0, indexSlash);
						}
						// Files without a known type keep the current general type.
						if (generalType != null) {
							if (!generalType.contains(fileType)) {
								// Mixed kinds share as any type, whatever file comes next.
								generalType = "*/*";
							}
						} else {
							generalType = fileType + "/*";
						}
					}
				}
			}
			shareIntent.setType(generalType == null ? "*/*" : generalType);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					fileList);
		}
		// With no Bluetooth handler installed, the intent is dropped without notice.
		launchBluetoothShare(shareIntent);
	}

}
