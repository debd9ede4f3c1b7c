/*
 * Wraps the DBWiFi store and the platform WifiManager behind static calls that each open a DBWiFi,
 * run one query or update, and close it again, so no database handle is kept between calls. Stored
 * networks come back as MWiFi lists, which the ArrayName methods turn into display strings.
 * ListPhoneStoredWiFi builds MWiFi entries from the phone's current connection and saved
 * configurations so they can be picked and then passed to AddOrEditWiFi. IsInListEnabledWiFi is
 * the check the lock and unlock logic relies on, matching a live network ID against the enabled
 * records.
 */
package bll;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import dal.DBWiFi;

import java.util.ArrayList;
import java.util.List;

import model.MWiFi;

public class ManageWiFi {

	public static List<MWiFi> ListAllWiFi(Context mContext) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		List<MWiFi> myWiFiList = mDBWiFi.ListAllWiFi();
		mDBWiFi.close();
		return myWiFiList;
	}

	public static ArrayList<String> ArrayNameOfListAllWiFi(
			List<MWiFi> myWiFiList) {
		ArrayList<String> list = new ArrayList<String>();
		for (MWiFi mMWiFi : myWiFiList) {
			String s = mMWiFi.name;
			// Appends a trimmed, non-blank description in parentheses after two spaces: name
			// "Home" with description " office " gives "Home  (office)", while a blank description
			// leaves the bare name.
			if (mMWiFi.description.trim().length() >= 1)
				s += "  (" + mMWiFi.description.trim() + ")";
			list.add(s);
		}
		return list;
	}

	public static List<MWiFi> ListEnabledWiFi(Context mContext) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		List<MWiFi> myWiFiList = mDBWiFi.ListEnabledWiFi();
		mDBWiFi.close();
		return myWiFiList;
	}

	public static boolean IsInListEnabledWiFi(Context mContext,
			int connectedNetworkID) {
		boolean result = false;
		// Reloads the enabled list from the database on every call and stops at the first record
		// whose networkID equals the given ID; an empty list yields false.
		List<MWiFi> myWiFiList = ManageWiFi.ListEnabledWiFi(mContext);
		for (MWiFi myWiFi : myWiFiList) {
			if (connectedNetworkID == myWiFi.networkID) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static MWiFi GetWiFi(Context mContext, int wifiID) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		MWiFi mWiFi = mDBWiFi.GetWiFi(wifiID);
		mDBWiFi.close();
		return mWiFi;
	}

	public static void AddOrEditWiFi(Context mContext, MWiFi mWiFi) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		// An existing record is edited, and a new one is added only when its network ID is not
		// already stored, so a second entry for the same network ID is dropped without any signal
		// to the caller.
		if (mDBWiFi.IsExistRecord(mWiFi))
			mDBWiFi.EditWiFi(mWiFi);
		else {
			if (!mDBWiFi.IsNetworkIDExist(mWiFi))
				mDBWiFi.AddWiFi(mWiFi);
		}
		mDBWiFi.close();
	}

	public static void SetWiFiEnabledStatus(Context mContext, int wifiID,
			boolean isEnabled) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		mDBWiFi.SetWiFiEnabledStatus(wifiID, isEnabled);
		mDBWiFi.close();
	}

	public static void DeleteWiFi(Context mContext, int wifiID) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		mDBWiFi.DeleteWiFi(wifiID);
		mDBWiFi.close();
	}

	public static Cursor GetCursorOfAllWiFi(Context mContext) {
		DBWiFi mDBWiFi = new DBWiFi(mContext);
		// Unlike the other methods, the DBWiFi is not closed here, so the returned Cursor is
		// handed back with its helper still open.
		return mDBWiFi.GetCursorOfAllWiFi();
	}

	public static List<MWiFi> ListPhoneStoredWiFi(Context context) {
		List<MWiFi> myWiFiList = new ArrayList<MWiFi>();
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A network ID of -1 means the phone is not associated with any network, so the current
		// connection is listed first only when there is one.
		if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
			MWiFi mWiFi = new MWiFi();
			mWiFi.name = wifiInfo.getSSID();
			// Strips one leading and one trailing double quote, so a quoted SSID such as "Home" in
			// quotes becomes Home; every entry from the phone is marked enabled.
			mWiFi.name = mWiFi.name.replaceAll("^\"|\"$", "");
			mWiFi.networkID = wifiInfo.getNetworkId();
			mWiFi.enabled = true;
			myWiFiList.add(mWiFi);
		}
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Skips the configuration for the connected network, which was already added
				// first, so that network appears only once.
				if (config.networkId != wifiInfo.getNetworkId()) {
					MWiFi mWiFi = new MWiFi();
					mWiFi.name = config.SSID;
					mWiFi.name = mWiFi.name.replaceAll("^\"|\"$", "");
					mWiFi.networkID = config.networkId;
					mWiFi.enabled = true;
					myWiFiList.add(mWiFi);
				}
			}
		}
		return myWiFiList;
	}

	public static ArrayList<String> ArrayNameOfListPhoneStoredWiFi(
			List<MWiFi> myWiFiList) {
		ArrayList<String> list = new ArrayList<String>();
		for (MWiFi mMWiFi : myWiFiList) {
			list.add(mMWiFi.name);
		}
		return list;
	}
}
