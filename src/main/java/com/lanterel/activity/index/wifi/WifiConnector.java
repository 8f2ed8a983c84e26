package com.lanterel.activity.index.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanterel.activity.index.IndexActivity;
import com.lanterel.activity.index.wifi.constants.PortalSsidFilter;

import java.util.Iterator;
import java.util.List;

/**
 * Wifi连接
 *
 */
public class WifiConnector {
	private PortalSsidFilter ssidFilter = new PortalSsidFilter();
	private static WifiConnector instance;
	
	private WifiConnector(WifiManager manager, Context context) {
		wifiManager = manager;
		this.context = context;
    }

	/**
	 * Maps a saved configuration to the same 0..3 codes that connect() uses: key management WPA_PSK
	 * gives 2, WPA_EAP or IEEE8021X give 3, a first WEP key gives 1, otherwise 0.
	 */
	private static int getSecurityType(WifiConfiguration config) {
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
			return 2;
		if ((config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))
				|| (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)))
			return 3;

		if (config.wepKeys[0] != null) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * Finds a saved network with the same quoted SSID, a BSSID that does not conflict, and the
	 * same security code. A null securityType means "use the code of config
	 * itself".
	 */
	public static WifiConfiguration findMatchingConfiguration(
	    WifiManager manager,
	    WifiConfiguration config,
	    String securityType) {
		String ssid = config.SSID;
		// An empty SSID never matches anything, so the list is not searched.
		if (ssid.length() == 0)
            return null;
        String bssid = config.BSSID;
        // Security codes are compared as strings, so a code of 2 is passed as "2".
        if (securityType == null)
        	securityType = getSecurityType(config) + "";
        for (Iterator<WifiConfiguration> iterator = manager.getConfiguredNetworks().iterator(); iterator.hasNext();) {
			WifiConfiguration candidate = iterator.next();
			if ((candidate.SSID == null)
					|| (!ssid.equals(candidate.SSID)))
				continue;
			// A BSSID only rules out a candidate when both sides have one; a null on either side
			// still matches.
			if ((candidate.BSSID != null) && (bssid != null)
					&& (!bssid.equals(candidate.BSSID)))
				continue;
			if (!securityType.equals(getSecurityType(candidate) + ""))
				continue;
            return candidate;
		}
		return null;
	}
	
	public static WifiConnector getInstance() {
		return instance;
	}
	
	/**
	 * The lock is taken on the WifiManager argument, so callers racing to create the instance must
	 * pass the same manager for the double check to hold. The context always comes from
	 * IndexActivity, not from the caller.
	 */
	public static WifiConnector getInstance(WifiManager manager) {
		if (instance == null)
			synchronized (manager) {
				if (instance == null)
					instance = new WifiConnector(manager, IndexActivity.getAppContext());
			}
		return instance;
	}
	
	/**
     * Quotes the given String if it is a non-empty string that is not quoted yet.
     *
     * @param ssid The string to quote.
     * @return The new string, or an empty string for null or empty input.
     */
    public static String quoteSsid(String ssid) {
		String quotedString = "";
		if (!TextUtils.isEmpty(ssid)) {
			int lastIndex = ssid.length() - 1;
			if ((lastIndex > 0) && (ssid.charAt(0) == '"')
					&& (ssid.charAt(lastIndex) == '"'))
				quotedString = ssid;
			else
				quotedString = "\"" + ssid + "\"";
		}
		return quotedString;
	}

    private WifiManager wifiManager;

    private Context context;
	boolean autoConnected = false;

    /**
     * Returns 38 while connecting or obtaining an address, 36 when connected, and 37 for every
     * other state.
     */
    public int getConnectionState(Context context) {
		int resultCode = 37;
		
		NetworkInfo wifiNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		Log.v("Wfm", "isConnectedOrConnecting = " +wifiNetworkInfo.isConnectedOrConnecting());
        Log.d("Wfm", "wifiNetworkInfo.getDetailedState() = " +wifiNetworkInfo.getDetailedState());
		if ((wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.OBTAINING_IPADDR)
				|| (wifiNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTING)) {
			resultCode = 38;
			
		} else if(wifiNetworkInfo.getDetailedState() ==  NetworkInfo.DetailedState.CONNECTED) {
			resultCode = 36;
			
		} else {
			Log.d("Wfm", "getDetailedState() == "
					+ wifiNetworkInfo.getDetailedState());
		}
			
		return resultCode;
	}

    /**
     * Returns a pre-configured network.
     *
     * @param scanResult The non-null scan result.
     * @return The configuration or <tt>null</tt>.
     */
    public WifiConfiguration findConfiguration(ScanResult scanResult) {
        List<WifiConfiguration> confList = wifiManager.getConfiguredNetworks();
        if (confList != null) {
        	// The scan SSID is wrapped in quotes because saved configurations store SSIDs that
        	// way. Security type is ignored here, unlike in findMatchingConfiguration.
        	String ssid = "\"" + scanResult.SSID + "\"";
            for (Iterator<WifiConfiguration> i = confList.iterator(); i.hasNext();) {
                WifiConfiguration conf = i.next();
                if (ssid.equals(conf.SSID)) {
                    return conf;
                }
            }
        }
        return null;
    }

    /**
     * Returns the enabled configuration, or null if adding or saving fails. autoConnected is set
     * only when enableNetwork has been called, and notifyDisconnected later reads it.
     */
    public WifiConfiguration connect(ScanResult scanResult, String password) {
        WifiConfiguration conf = findConfiguration(scanResult);
        if (conf != null) {
        	// A password given now replaces the one saved with the network.
        	if (password != null) {
        		setSecurity(conf, getSecurityType(conf), password);
        		wifiManager.updateNetwork(conf);
        	}
        	wifiManager.enableNetwork(conf.networkId, true);
        	autoConnected = true;
        } else {
        	conf = new WifiConfiguration();

        	conf.SSID = quoteSsid(scanResult.SSID);
            conf.BSSID = scanResult.BSSID;
            // 0 = open, 1 = WEP, 2 = PSK, 3 = EAP
            int securityType = 0;
            // WEP is checked first, then PSK, then EAP, so a capabilities string that names
            // several of them takes the first match.
            if (scanResult.capabilities.contains("WEP")) {
				securityType = 1;
			} else if (scanResult.capabilities.contains("PSK")) {
				securityType = 2;
			} else if (scanResult.capabilities.contains("EAP")) {
				securityType = 3;
			}
            
            setSecurity(conf, securityType, password);
            int netId = -1;
            try {
				netId = wifiManager.addNetwork(conf);
			} catch (NullPointerException e) {
				Log.e("Wfm", "Weird!! Really!! What's wrong??", e);
			}
            if (netId == -1) {
            	conf = null;
            } else if (!wifiManager.saveConfiguration()) {
            	conf = null;
            } else {
                // Get a fresh copy of the configuration (with the network ID
                // etc.)
                conf = findMatchingConfiguration(wifiManager, conf, null);
                if (conf == null) {
                	conf = null;
                } else {
                	wifiManager.enableNetwork(conf.networkId, true);
                	autoConnected = true;
                }
            }
        }
        
        return conf;
    }

	/**
	 * Clears every bitset first so that the flags of an earlier security type do not carry over.
	 * securityType follows the 0 = open, 1 = WEP, 2 = PSK, 3 = EAP codes.
	 */
	public void setSecurity(WifiConfiguration config, int securityType, String password) {
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		int passwordLength = 0;
		if (password == null)
			passwordLength = 0;
		else
			passwordLength = password.length();
		switch (securityType) {
		case 0:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			break;
		case 1:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            if (passwordLength == 0)
              break;
            // Hex WEP keys of 10, 26 or 58 digits are stored as they are; any other key is quoted
            // as ASCII text.
            if (((passwordLength == 10) || (passwordLength == 26) || (passwordLength == 58))
            		&& (password.matches("[0-9A-Fa-f]*"))) {
            	config.wepKeys[0] = password;
            	break;
			}
            config.wepKeys[0] = ('"' + password + '"');
            break;
        case 2:
        	config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            if (passwordLength == 0)
                break;
            // Exactly 64 hex digits is taken as a raw PSK; anything else is quoted as a
            // passphrase.
            if (password.matches("[0-9A-Fa-f]{64}")) {
            	config.preSharedKey = password;
                break;
            }
            config.preSharedKey = ('"' + password + '"');
            break;
		case 3:
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			break;
		default:
			Log.e("Wfm", "Invalid security type: " + securityType);
		}
    }

	/**
	 * Runs only once per auto-connect, since the flag is cleared before the fragment is told. It
	 * reports the SSID with its quotes stripped.
	 */
	public void notifyDisconnected() {
		if (autoConnected) {
			autoConnected = false;
			String connectedSSID = wifiManager.getConnectionInfo().getSSID();
			if (connectedSSID == null || WifiFragment.instance == null) {
				return;
			}
			WifiFragment.instance.onConnected(connectedSSID.replace("\"", ""));
		}
	}
	
	/**
	 * Removes every saved network whose SSID contains LYK; with Wi-Fi off there is no list and
	 * nothing is removed.
	 */
	public void removeLykNetworks() {
		List<WifiConfiguration> confList = wifiManager.getConfiguredNetworks();
		if (confList == null)
			return;
		for(WifiConfiguration c : confList) {
			if (c.SSID.contains("LYK")) {
				wifiManager.removeNetwork(c.networkId);
			}
		}
	}
	
}
