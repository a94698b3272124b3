/*
 * Reports the device's current network connection as a text label taken from
 * HardCodedEnums.enumNetworkConnections. It checks the active network in order: none, Wi-Fi, then
 * mobile, where the label is keyed by the telephony network type. Any other connected type, or any
 * exception, gives null. Each check asks the system for the active network again.
 */
package com.solrelia.lsmobile.utils.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.solrelia.countriesregions.HardCodedEnums;

public class Connectivity {

	private Context mContext;

	public Connectivity(Context context) {
		mContext = context;
	}

	/**
	 * Returns the network type
	 * 
	 * @return
	 */
	public String getMobileConnectionType() {
		String networkType;

        try
        {
            // Because each check reads the network state again, a change between checks can fall
            // through to null.
            if (!isConnected()) {
                networkType = HardCodedEnums.enumNetworkConnections.get(HardCodedEnums.NO_CONNECTION);
            } else {
                if (isConnectedWifi()) {
                    networkType = HardCodedEnums.enumNetworkConnections.get(HardCodedEnums.WIFI_CONNECTION);
                } else {
                    if (isConnectedMobile()) {
                        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        // The label is looked up by the raw telephony network type code, so a code
                        // missing from the map yields null.
                        networkType = HardCodedEnums.enumNetworkConnections.get(telephonyManager.getNetworkType());
                    } else {
                        networkType = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkType = null;
        }

		return networkType;
	}

	/**
	 * Gets the network information
	 * 
	 * @param ctx
	 * @return
	 */
	private NetworkInfo getNetworkInfo(Context ctx) {
		ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This returns null when no network is active, which every is* check treats as not
		// connected.
		return conMan.getActiveNetworkInfo();
	}

	/**
	 * Checks if it is connected to internet
	 * 
	 * @return
	 */
	public boolean isConnected() {
		NetworkInfo info = getNetworkInfo(mContext);
		return (info != null && info.isConnected());
	}

	/**
	 * Checks if it is connected via WiFi
	 * 
	 * @return
	 */
	public boolean isConnectedWifi() {
		NetworkInfo info = getNetworkInfo(mContext);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * Checks if it is connected via Mobile Network
	 * 
	 * @return
	 */
	public boolean isConnectedMobile() {
		NetworkInfo info = getNetworkInfo(mContext);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
