/*
 * Turns the device's Wi-Fi hotspot on and off through hidden WifiManager methods reached by
 * reflection, and reports client Wi-Fi state. The hotspot name is built once per process into a
 * static field on first construction and reused by every later instance. The static apActive flag
 * records whether the last open call succeeded, and closeWifiAp clears it. startWifiAp switches
 * client Wi-Fi off before opening the hotspot and switches it back on if the hotspot fails to
 * open.
 */
package com.ixbero.fileshare.bluetooth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class WifiApManager 
{
	private static final String TAG = "WifiApAdmin"; 
	/**
	 * Static, so every instance shares it. startWifiAp sets it from the reflective call's result
	 * and closeWifiAp clears it.
	 */
	public static boolean apActive = false;  
	private WifiManager wifiManager = null;
	private Context context = null;

	private String ssidPrefix = "ABC_";
	private DateFormat timeFormat = new SimpleDateFormat("HHmmss");
	/**
	 * Static so the name outlives instances: the constructor fills it only when it is null or
	 * blank, and later instances keep the first name.
	 */
	private static String apSsid;
	


	public WifiApManager(Context context) { 
		this.context = context; 
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE); 
		if(apSsid == null || apSsid.trim().length() == 0)
		{
			// For example, an instance constructed at 14:05:09 local time (24-hour HH) gives
			// "ABC_140509".
			apSsid = ssidPrefix + timeFormat.format(new Date());
		}
		
	} 
	
	
	
	/**
	 * Saved configurations hold the SSID wrapped in double quotes, so the bare name is quoted
	 * before comparing. Returns the first match, or null when nothing matches or the list is null.
	 */
	private WifiConfiguration findConfiguredNetwork(String SSID)
	{
		WifiConfiguration wc = null;
		
		List<WifiConfiguration>  wifiCfgList = wifiManager.getConfiguredNetworks();
		if(wifiCfgList != null)
		{
			for(WifiConfiguration entry : wifiCfgList)
			{
				if (entry.SSID.equals("\"" + SSID + "\"")) 
				{
					wc = entry;
					break;
				}
			}
		}
		return wc;
	}
	
	
	
	
	public static boolean isApActive()
	{
		return apActive;
	}
	
	public static String getApSsid()
	{
		return apSsid;
	}


	public final  void startWifiAp() 
	{
		// Returns at once when a hotspot is already on, leaving apActive unchanged.
		if (isWifiApEnabled()) {
			return;
		}
		
		// Close the WiFi if it is running 
		boolean wifiWasEnabled = wifiManager.isWifiEnabled();
		if (wifiWasEnabled) 
		{ 
			wifiManager.setWifiEnabled(false); 
		}
		
		
		try { 
			    // Use reflection to call the method "setWifiApEnabled" about WIFI hotspot 
				Method method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				WifiConfiguration netConfig = new WifiConfiguration();
				
				//清空WifiConfiguration对象
				netConfig.allowedAuthAlgorithms.clear();   
				netConfig.allowedGroupCiphers.clear();   
				netConfig.allowedKeyManagement.clear();  
				netConfig.allowedPairwiseCiphers.clear();   
				netConfig.allowedProtocols.clear();  
				
				// Set the name of the hotspot, with no password 
				netConfig.SSID = getApSsid();
		        // A saved network with the same name is removed before the new open configuration
		        // is applied.
		        WifiConfiguration wcfg = findConfiguredNetwork(getApSsid()); 
		        // 删除已有的同名配置
		        if (wcfg != null) 
				{ 
					  wifiManager.removeNetwork(wcfg.networkId);  
				}
				// Together with KeyMgmt.NONE below, this makes the hotspot an open network: an
				// empty key at index 0 and no key management.
				netConfig.wepKeys[0] = "";
				netConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				netConfig.wepTxKeyIndex = 0; 
		        // The Boolean value is true to open the hotspot; it counts as active only when that succeeds. 
				apActive = (Boolean) method.invoke(wifiManager, netConfig, true); 
				
		} catch (IllegalArgumentException e){ 
			// Every failure is only logged. If the invoke never returns, apActive keeps the value
			// it had before this call.
			Log.e(TAG, "startWifiAp", e);
		} catch (IllegalAccessException e) { 
			Log.e(TAG, "startWifiAp", e);
		} catch (InvocationTargetException e) { 
			Log.e(TAG, "startWifiAp", e);
		} catch (SecurityException e) { 
			Log.e(TAG, "startWifiAp", e);
		} catch (NoSuchMethodException e) { 
			Log.e(TAG, "startWifiAp", e);
		} 
		 catch (Exception e) 
		{ 
			Log.e(TAG, "startWifiAp", e);
		} 
		// A hotspot that did not open gives the WiFi back.
		if (!apActive && wifiWasEnabled) 
		{ 
			wifiManager.setWifiEnabled(true); 
		}
		
	} 
	
	
	

	/**
	 * Clears apActive first, whether or not the hotspot then turns off. It reads the current
	 * hotspot configuration and passes that same configuration back with false.
	 */
	public final  void closeWifiAp()
	{
		apActive = false;
		if (isWifiApEnabled()) 
		{
			try {
				Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
				method.setAccessible(true);
				
				WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
				
				Method setEnabledMethod = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				setEnabledMethod.invoke(wifiManager, config, false);
			
		} catch (NoSuchMethodException e) {
			Log.e(TAG, "closeWifiAP", e);
		} 
		catch (IllegalArgumentException e) {
			Log.e(TAG, "closeWifiAP", e);
		} catch (IllegalAccessException e) {
			Log.e(TAG, "closeWifiAP", e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "closeWifiAP", e);
		} catch (Exception e) {
			Log.e(TAG, "closeWifiAP", e);
		}
		
		}
		
	} 

	public final boolean isWifiApEnabled() 
	{
		// The method isWifiApEnabled() is not available in Android SDK
		// So we call it by Reflection 
		try 
		{ 
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			// Unboxes the hidden method's Boolean. Any reflection failure is logged and reported
			// as false.
			return (Boolean) method.invoke(wifiManager);
		} catch (NoSuchMethodException e) { 
			Log.e(TAG, "isWifiApEnabled", e);
		} 
		catch (Exception e) 
		{ 
			Log.e(TAG, "isWifiApEnabled", e);
		}
		
		return false;
	} 
	
	
	
	
	
	/**
	 * Reads the Wi-Fi NetworkInfo from ConnectivityManager and logs its state before deciding. For
	 * example, OBTAINING_IPADDR (associated but still without an address) gives false.
	 */
	public final boolean isWifiConnected() 
	{
		boolean isConnected = false; 
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
		        Log.v(TAG, "isConnectedOrConnecting = " + wifiNetworkInfo.isConnectedOrConnecting());
		        Log.d(TAG, "wifiNetworkInfo.getDetailedState() = " + wifiNetworkInfo.getDetailedState());
		        // 只有 CONNECTED 状态才视为已连接
		        if(wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR || wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING){  
		            isConnected = false; 
		            }
		            else if(wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
		            {
		            	isConnected = true;
		            }
		            else{  
		               	Log.d(TAG, "getDetailedState() == "+wifiNetworkInfo.getDetailedState());
		                isConnected =false;  
		            }
					return isConnected;
	} 
	
	
	/**
	 * setWifiEnabled is called only when Wi-Fi is currently off.
	 */
	public final  void enableWifi()
	{
		if(wifiManager.isWifiEnabled() == false)
		{
			wifiManager.setWifiEnabled(true);
		}
	}
	
	public final  boolean isWifiEnabled()
	{
		return wifiManager.isWifiEnabled();
	}

	
}
