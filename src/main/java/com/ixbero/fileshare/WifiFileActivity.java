/*
 * Main file-sharing screen: it picks files, asks MyServerService to share them, and shows the
 * server's state from that service's status broadcasts. Picks come either from the grid's pickers
 * through onActivityResult or from another app's share intent in onCreate; both go through
 * setSelection into docRoot and selectedFiles, which startServerService sends as extras. Only
 * loadSelectedFiles and stopServerService change serverRunning and serverUrl, and
 * refreshStatusViews and updateShareViews redraw from those fields. When Wi-Fi is not connected,
 * starting the server first asks about opening a hotspot.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.appx.BDBannerAd;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixbero.fileshare.bluetooth.ShareUtil;
import com.ixbero.fileshare.bluetooth.WifiApManager;
import com.ixbero.fileshare.management.MyServerService;

import java.io.File;
import java.util.ArrayList;

import paul.arian.fileselector.FileSelectionActivity;

/**
 * Main screen: shares docRoot, or the selected files in it, over MyServerService and shows the
 * address with its QR code; the grid picks and sends files, the list holds the settings rows.
 */
public class WifiFileActivity extends Activity {

	// grid cells; the first three are also the request codes of their pickers
	static final int GRID_CHOOSE = 1;
	/**
	 * handleGridAction passes GRID_CHOOSE, GRID_PHOTO and GRID_VIDEO as request codes, so
	 * onActivityResult sees them again; only GRID_CHOOSE comes back with a list of files.
	 */
	static final int GRID_PHOTO = 2;
	static final int GRID_VIDEO = 3;
	static final int GRID_BLUETOOTH = 4;
	static final int GRID_SEND = 5;
	// settings rows
	static final int SETTING_FOLDER = 11;
	static final int SETTING_AP = 12;
	static final int SETTING_HELP = 13;
	static final int SETTING_ABOUT = 14;

	/**
	 * Set only by loadSelectedFiles and stopServerService; startServerService leaves it alone, so
	 * it stays false until the service reports.
	 */
	boolean serverRunning;
	String docRoot;
	/**
	 * Null until a selection is made; otherwise bare file names, always sent together with
	 * docRoot.
	 */
	String[] selectedFiles;
	boolean fromIm;
	String serverUrl;
	WifiApManager wifiApManager;

	private Button statusButton;
	private TextView addressView;
	private ImageView qrImage;
	private ArrayList<ListItem> settingItems = new ArrayList<ListItem>();
	private ListItemAdapter settingAdapter;
	private StatusReceiver statusReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_file);
		wifiApManager = new WifiApManager(this);
		// Until something is picked, the whole external storage root is what gets shared.
		docRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

		statusButton = (Button) findViewById(R.id.status_button);
		statusButton.setOnClickListener(new StatusButtonListener(this));
		addressView = (TextView) findViewById(R.id.server_addr);
		addressView.setOnClickListener(new ServerAddrListener(this, addressView));
		qrImage = (ImageView) findViewById(R.id.qr_image);
		qrImage.setOnClickListener(new QrImageClickListener(this));
		findViewById(R.id.view_files).setOnClickListener(new ViewFilesListener(this));

		ArrayList<GridItem> gridItems = new ArrayList<GridItem>();
		gridItems.add(new GridItem(icon(R.drawable.folder32), getString(R.string.grid_choose), GRID_CHOOSE));
		gridItems.add(new GridItem(icon(R.drawable.image32), getString(R.string.grid_photo), GRID_PHOTO));
		gridItems.add(new GridItem(icon(R.drawable.multi32), getString(R.string.grid_video), GRID_VIDEO));
		gridItems.add(new GridItem(icon(R.drawable.other32), getString(R.string.grid_bluetooth), GRID_BLUETOOTH));
		gridItems.add(new GridItem(icon(R.drawable.exec32), getString(R.string.grid_send), GRID_SEND));
		GridView grid = (GridView) findViewById(R.id.action_grid);
		grid.setAdapter(new GridItemAdapter(this, gridItems));
		grid.setOnItemClickListener(new GridItemClickListener(this));

		settingAdapter = new ListItemAdapter(this, settingItems);
		ListView settingList = (ListView) findViewById(R.id.setting_list);
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(new SettingItemClickListener(this));

		BDBannerAd banner = new BDBannerAd(this);
		banner.setAdListener(new AdListener(this));
		((ViewGroup) findViewById(R.id.ad_container)).addView(banner);

		// Registered before the first redraw and before the share-intent start below, so the
		// service's first status broadcast is not missed; onDestroy unregisters it.
		statusReceiver = new StatusReceiver(this);
		ShareFileApp.getBroadcastManager().registerReceiver(statusReceiver,
				new IntentFilter("com.ixbero.newim.MyHttpServerService.ServerStatus"));

		updateShareViews();
		// With serverRunning still false, the address and QR code start hidden.
		refreshStatusViews();

		// files shared into this app by another one are served at once
		ArrayList<Uri> uris = null;
		Intent intent = getIntent();
		// A single shared item comes as one stream extra; several come as a list, which may be
		// absent and then leaves uris null.
		if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
			uris = new ArrayList<Uri>();
			uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
		} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
			uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		}
		if (uris != null && !uris.isEmpty()) {
			ArrayList<File> files = new ArrayList<File>();
			for (Uri uri : uris) {
				files.add(new File(uri.getPath()));
			}
			fromIm = true;
			// The folder row keeps showing the old docRoot until a status broadcast reaches
			// loadSelectedFiles, which calls updateShareViews.
			setSelection(files);
			toggleServer();
		}
	}

	@Override
	protected void onDestroy() {
		ShareFileApp.getBroadcastManager().unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen by itself; only the YES button's listener acts, and NO just
		// dismisses the dialog.
		new AlertDialog.Builder(this).setMessage(R.string.stop_ask)
				.setPositiveButton(R.string.YES, new ContinueStopListener(this))
				.setNegativeButton(R.string.NO, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ArrayList<File> files;
		if (requestCode == GRID_CHOOSE) {
			// The folder picker returns a serialized list of File under this key; the photo and
			// video screens return one path string under the same key.
			files = (ArrayList<File>) data.getSerializableExtra("file_selected");
		} else {
			String path = data.getStringExtra("file_selected");
			files = new ArrayList<File>();
			if (path != null) {
				files.add(new File(path));
			}
		}
		if (files == null || files.isEmpty()) {
			return;
		}
		setSelection(files);
		updateShareViews();
		// a running server is restarted so that it serves the new selection
		if (serverRunning) {
			startServerService();
		}
	}

	// docRoot becomes the first file's folder and selectedFiles the names
	private void setSelection(ArrayList<File> files) {
		// Every name is taken as living in the first file's folder: /sdcard/DCIM/a.jpg and
		// /sdcard/DCIM/b.jpg give docRoot /sdcard/DCIM and selectedFiles {a.jpg, b.jpg}. Both
		// callers return before this when the list is empty.
		docRoot = files.get(0).getParent();
		selectedFiles = new String[files.size()];
		for (int i = 0; i < files.size(); i++) {
			selectedFiles[i] = files.get(i).getName();
		}
	}

	/**
	 * Decodes a fresh bitmap on every call, so each rebuild of the rows decodes its icons again.
	 */
	private Bitmap icon(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	/**
	 * Never stops the server; with Wi-Fi connected it starts or restarts the service, otherwise it
	 * only asks about the hotspot.
	 */
	final void toggleServer() {
		if (wifiApManager.isWifiConnected()) {
			startServerService();
		} else {
			askOpenAp();
		}
	}

	private void askOpenAp() {
		new AlertDialog.Builder(this).setMessage(R.string.open_ap_ask)
				.setPositiveButton(R.string.YES, new ContinueApListener(this))
				.setNegativeButton(R.string.NO, null).show();
	}

	final void startApAsync() {
		wifiApManager.startWifiAp();
		new ApStartTask(this).execute();
	}

	final void startServerService() {
		Intent intent = new Intent(this, MyServerService.class);
		intent.putExtra("doc_root", docRoot);
		intent.putExtra("selected_files", selectedFiles);
		// force_server_stop is sent only while serverRunning is true, that is after a status
		// broadcast has reported the server up.
		if (serverRunning) {
			intent.putExtra("force_server_stop", true);
		}
		startService(intent);
	}

	final void stopServerService() {
		stopService(new Intent(this, MyServerService.class));
		// Cleared at once instead of waiting for a status broadcast, so the button reads start
		// again right away.
		serverRunning = false;
		refreshStatusViews();
	}

	final void stopAll() {
		stopServerService();
		// The hotspot is closed only when active; the activity finishes either way.
		if (WifiApManager.isApActive()) {
			wifiApManager.closeWifiAp();
		}
		finish();
	}

	// the server's status broadcast: running or not, and its address
	final void loadSelectedFiles(Intent intent) {
		serverRunning = intent.getBooleanExtra("server_status", false);
		serverUrl = intent.getStringExtra("download_url");
		refreshStatusViews();
		updateShareViews();
	}

	final void refreshStatusViews() {
		statusButton.setText(serverRunning ? R.string.share_stop : R.string.share_start);
		// The address and QR code show only while the server runs and its URL is known; otherwise
		// the text is cleared and both views are gone.
		boolean shown = serverRunning && serverUrl != null;
		addressView.setText(shown ? serverUrl : "");
		// A 240-pixel code; qrBitmap returns null when encoding fails, which leaves the image
		// empty.
		qrImage.setImageBitmap(shown ? qrBitmap(serverUrl, 240) : null);
		addressView.setVisibility(shown ? View.VISIBLE : View.GONE);
		qrImage.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	// the settings rows with their current values
	final void updateShareViews() {
		// The four rows are rebuilt from scratch each time, so the folder row follows docRoot and
		// the hotspot row reads WifiApManager.isApActive() at this moment.
		settingItems.clear();
		settingItems.add(new ListItem(icon(R.drawable.folder32), getString(R.string.setting_folder), docRoot, SETTING_FOLDER));
		settingItems.add(new ListItem(icon(R.drawable.up32), getString(R.string.setting_ap),
				getString(WifiApManager.isApActive() ? R.string.on : R.string.off), SETTING_AP));
		settingItems.add(new ListItem(icon(R.drawable.file32), getString(R.string.setting_help), "", SETTING_HELP));
		settingItems.add(new ListItem(icon(R.drawable.other32), getString(R.string.setting_about), "", SETTING_ABOUT));
		settingAdapter.notifyDataSetChanged();
	}

	/**
	 * Reached from the QR image, which is visible only while a URL is shown; the large code is 480
	 * pixels.
	 */
	final void showQrDetail() {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_qr);
		((ImageView) dialog.findViewById(R.id.qr_large)).setImageBitmap(qrBitmap(serverUrl, 480));
		dialog.findViewById(R.id.qr_close).setOnClickListener(new DialogExitListener(this, dialog));
		dialog.show();
	}

	/**
	 * Encodes text into a size-by-size matrix and copies it row by row into ARGB pixels, black
	 * where a module is set and white elsewhere; for size 240 that is 57,600 ints, and pixel x=5,
	 * y=2 lands at index 2*240+5=485. A WriterException gives null instead of a bitmap.
	 */
	static Bitmap qrBitmap(String text, int size) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		}
	}

	/**
	 * Picker results return to onActivityResult under the same code. Bluetooth and send pass
	 * docRoot and selectedFiles as they stand, so selectedFiles is null there when nothing was
	 * picked.
	 */
	final void handleGridAction(int code) {
		switch (code) {
		case GRID_CHOOSE:
			startActivityForResult(new Intent(this, FileSelectionActivity.class), code);
			break;
		case GRID_PHOTO:
			startActivityForResult(new Intent(this, CameraCropActivity.class), code);
			break;
		case GRID_VIDEO:
			startActivityForResult(new Intent(this, RecordingVideoActivity.class), code);
			break;
		case GRID_BLUETOOTH:
			Intent intent = new Intent(this, BluetoothSelectionActivity.class);
			intent.putExtra("docRoot", docRoot);
			intent.putExtra("filenames", selectedFiles);
			startActivity(intent);
			break;
		case GRID_SEND:
			ShareUtil.shareFilesWithChooser(new File(docRoot), selectedFiles, this);
			break;
		default:
			break;
		}
	}

	/**
	 * SETTING_FOLDER has no case and does nothing here. The hotspot row closes an active hotspot
	 * through ApCloseTask, or asks before opening one.
	 */
	final void handleSettingClick(int code) {
		switch (code) {
		case SETTING_AP:
			if (WifiApManager.isApActive()) {
				new ApCloseTask(this, true).execute();
			} else {
				askOpenAp();
			}
			break;
		case SETTING_HELP:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case SETTING_ABOUT:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
