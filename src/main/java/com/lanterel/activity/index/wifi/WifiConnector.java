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
import com.lanterel.activity.index.wifi.constants.PortalCodec;

import java.util.Iterator;
import java.util.List;

/**
 * Wifi连接
 *
 */
public class WifiConnector {
	private PortalCodec ssidFilter = new PortalCodec();
	private static WifiConnector instance;
	
	private WifiConnector(WifiManager manager, Context paramContext) {
		wifiManager = manager;
		this.context = paramContext;
    }

	/**
	 * Maps a saved configuration to the same 0..3 codes that connect() uses: key management bit 1
	 * gives 2, bits 2 or 3 give 3, a first WEP key gives 1, otherwise 0.
	 */
	private static int getSecurityType(WifiConfiguration paramWifiConfiguration) {
		if (paramWifiConfiguration.allowedKeyManagement.get(1))
			return 2;
		if ((paramWifiConfiguration.allowedKeyManagement.get(2))
				|| (paramWifiConfiguration.allowedKeyManagement.get(3)))
			return 3;

		if (paramWifiConfiguration.wepKeys[0] != null) {
			return 1;
		}
		return 0;
	}
	
	/**
	 * Finds a saved network with the same quoted SSID, a BSSID that does not conflict, and the
	 * same security code. A null paramString means "use the code of paramWifiConfiguration
	 * itself".
	 */
	public static WifiConfiguration findMatchingConfiguration(
	    WifiManager paramWifiManager,
	    WifiConfiguration paramWifiConfiguration,
	    String paramString) {
		String ssid = paramWifiConfiguration.SSID;
		// An empty SSID never matches anything, so the list is not searched.
		if (ssid.length() == 0)
            return null;
        String bssid = paramWifiConfiguration.BSSID;
        // Security codes are compared as strings, so a code of 2 is passed as "2".
        if (paramString == null)
        	paramString = getSecurityType(paramWifiConfiguration) + "";
        for (Iterator<WifiConfiguration> iterator = paramWifiManager.getConfiguredNetworks().iterator(); iterator.hasNext();) {
			WifiConfiguration localWifiConfiguration = (WifiConfiguration) iterator.next();
			if ((localWifiConfiguration.SSID == null)
					|| (!ssid.equals(localWifiConfiguration.SSID)))
				continue;
			// A BSSID only rules out a candidate when both sides have one; a null on either side
			// still matches.
			if ((localWifiConfiguration.BSSID != null) && (bssid != null)
					&& (!bssid.equals(localWifiConfiguration.BSSID)))
				continue;
			if (!paramString.equals(getSecurityType(localWifiConfiguration) + ""))
				continue;
            return localWifiConfiguration;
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
	public static WifiConnector getInstance(WifiManager paramWifiManager) {
		if (instance == null)
			synchronized (paramWifiManager) {
				if (instance == null)
					instance = new WifiConnector(paramWifiManager, IndexActivity.getAppContext());
			}
		return instance;
	}
	
	/**
     * Quotes the given String if it is a non-empty string that is not quoted yet.
     *
     * @param paramString The string to quote.
     * @return The new string, or an empty string for null or empty input.
     */
    public static String quoteSsid(String paramString) {
		String quotedString = "";
		if (!TextUtils.isEmpty(paramString)) {
			int i = paramString.length() - 1;
			if ((i > 0) && (paramString.charAt(0) == '"')
					&& (paramString.charAt(i) == '"'))
				quotedString = paramString;
			else
				quotedString = "\"" + paramString + "\"";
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
    public int getConnectionState(Context paramContext) {
		int resultCode = 37;
		
		// Type 1 is ConnectivityManager.TYPE_WIFI.
		NetworkInfo wifiNetworkInfo = ((ConnectivityManager)paramContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(1);
		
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
	 * paramInt follows the 0 = open, 1 = WEP, 2 = PSK, 3 = EAP codes.
	 */
	public void setSecurity(WifiConfiguration paramWifiConfiguration, int paramInt, String paramString) {
		paramWifiConfiguration.allowedAuthAlgorithms.clear();
		paramWifiConfiguration.allowedGroupCiphers.clear();
		paramWifiConfiguration.allowedKeyManagement.clear();
		paramWifiConfiguration.allowedPairwiseCiphers.clear();
		paramWifiConfiguration.allowedProtocols.clear();
		int i = 0;
		if (paramString == null)
			i = 0;
		else
			i = paramString.length();
		switch (paramInt) {
		case 0:
			paramWifiConfiguration.allowedKeyManagement.set(0);
			break;
		case 1:
			paramWifiConfiguration.allowedKeyManagement.set(0);
            paramWifiConfiguration.allowedAuthAlgorithms.set(0);
            paramWifiConfiguration.allowedAuthAlgorithms.set(1);
            if (i == 0)
              break;
            // Hex WEP keys of 10, 26 or 58 digits are stored as they are; any other key is quoted
            // as ASCII text.
            if (((i == 10) || (i == 26) || (i == 58))
            		&& (paramString.matches("[0-9A-Fa-f]*"))) {
            	paramWifiConfiguration.wepKeys[0] = paramString;
            	break;
			}
            paramWifiConfiguration.wepKeys[0] = ('"' + paramString + '"');
            break;
        case 2:
        	paramWifiConfiguration.allowedKeyManagement.set(1);
            if (i == 0)
                break;
            // Exactly 64 hex digits is taken as a raw PSK; anything else is quoted as a
            // passphrase.
            if (paramString.matches("[0-9A-Fa-f]{64}")) {
            	paramWifiConfiguration.preSharedKey = paramString;
                break;
            }
            paramWifiConfiguration.preSharedKey = ('"' + paramString + '"');
            break;
		case 3:
			paramWifiConfiguration.allowedKeyManagement.set(2);
			paramWifiConfiguration.allowedKeyManagement.set(3);
			break;
		default:
			Log.e("Wfm", "Invalid security type: " + paramInt);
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
