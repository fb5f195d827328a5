package com.ixbero.fileshare.bluetooth;

import android.util.Log;

import com.ixbero.fileshare.R;
import com.ixbero.fileshare.ShareFileApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Common utilities regarding networking.
 */
public final class NetworkUtils {

	/**
	 * Built at class load, so ShareFileApp must already have an instance before this class is
	 * first used.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			ShareFileApp.getInstance().getString(R.string.hookup_date_time_format));

	public static String getLocalIpAddress() throws SocketException {
		return getLocalIpAddress(false);
	}

	/**
	 * Get IP address from first non-localhost interface
	 * 
	 * @return address of a wlan or ap interface, else the first other address
	 *         or "127.0.0.1"; with wlanOrApOnly only a wlan or ap address
	 *         or null
	 */
	public static String getLocalIpAddress(boolean wlanOrApOnly)
			throws SocketException {
		List<String> ipAddresses = new ArrayList<String>();
		// Hold the IP address that is returned.
		String outIp = null;

		// Get a list of the available network interfaces...
		for (Enumeration<NetworkInterface> en = NetworkInterface
				.getNetworkInterfaces(); en.hasMoreElements();) {
			NetworkInterface intf = en.nextElement();

			String name = intf.getName();
			String dname = intf.getDisplayName();
			Log.d("Utils", "interface name=" + name + ", dname=" + dname);

			// Get a list of all the addresses of this interface.
			for (Enumeration<InetAddress> enumIpAddr = intf
					.getInetAddresses(); enumIpAddr.hasMoreElements();) {
				// Only keep the address if it is not a loopback address.
				InetAddress inetAddress = enumIpAddr.nextElement();
				String ipAddress = inetAddress.getHostAddress();
				Log.d("Utils", "interface ip=" + ipAddress);
				if (inetAddress.isLoopbackAddress()) {
					Log.d("Utils", "LoopbackAddress," + ipAddress);
					continue;
				}
				boolean hasIP = false;
				if (ipAddress != null) {
					hasIP = !ipAddress.contains("127.0.0.1")
							&& !ipAddress.contains("0.0.0.0");
					String[] iparray = ipAddress.trim().split("\\.");
					hasIP &= (iparray != null && iparray.length >= 4);
				}
				if (hasIP) {
					// Prefer the first address on an interface whose name
					// contains "wlan" or "ap".
					if (outIp == null && name != null
							&& (name.toLowerCase().contains("wlan") || name.toLowerCase().contains("ap"))) {
						outIp = ipAddress;
					}
					ipAddresses.add(ipAddress);
				}
			}
		}

		if (!wlanOrApOnly) {
			if (outIp == null && !ipAddresses.isEmpty()) {
				outIp = ipAddresses.get(0);
			}
			return (outIp == null ? "127.0.0.1" : outIp);
		} else {
			return outIp;
		}
	}

	/**
	 * Reads the stream to its end into memory. The stream is not closed here.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[10240];
		int count = -1;
		// read blocks until data arrives, so this returns only when the stream ends.
		while ((count = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, count);
		}
		return outStream.toByteArray();
	}
}
