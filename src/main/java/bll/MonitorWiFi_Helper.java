/*
 * Turns Wi-Fi state into screen-lock changes through the device administrator component MyAdmin.
 * On an enabled network the device password is cleared and the keyguard dismissed; otherwise the
 * password kept in shared preferences is reapplied and the device locked. Callers enter through
 * HandleCurrentConnectedWiFi, which checks the current connection, or through UnlockScreenByWiFi,
 * which reads a network-state broadcast, and both rely on ManageWiFi.IsInListEnabledWiFi to
 * decide. Every device-policy step first checks IsEnableAdmin and does nothing when the admin is
 * not active. SavePassword must have stored a password before LockScreen can do anything, and
 * status notifications are shown through PublicParFun.
 */
package bll;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import info.dodata.unlock.R;

public class MonitorWiFi_Helper {

	public static void LockScreen(Context myContext) {
		if (IsEnableAdmin(myContext)) {
			String password = GetPassword(myContext);
			// Locks only when the stored password is non-blank and was applied with a minimum
			// length of 1, so this path never locks the device without a password that can be
			// entered.
			if (password.trim().length() >= 1
					&& SetPassword(myContext, password, 1)) {
				DevicePolicyManager dpm = (DevicePolicyManager) myContext
						.getSystemService(Context.DEVICE_POLICY_SERVICE);
				dpm.lockNow();
				// Shows the lock message as the notification text, then switches back to the icon
				// chosen in settings, with DelayTime given 2 seconds in between.
				PublicParFun.DisplayIconByContent(myContext, myContext
						.getResources().getString(R.string.NotificationLockContent));
				PublicParFun.DelayTime(2);
				PublicParFun.DisplayIconBySettings(myContext,
						myContext.getString(R.string.IconKey));
			}
		}
	}

	public static void UnlockScreenByWiFi(Context context, Intent intent) {
		NetworkInfo networkInfo = intent
				.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		// Only a connected state triggers an unlock attempt; other states in the broadcast are
		// ignored here rather than causing a lock.
		if (networkInfo.isConnected()) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			UnlockScreen(context, wifiInfo.getNetworkId());
		}
	}

	public static void HandleCurrentConnectedWiFi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNwInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNwInfo.isConnected()) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Needs a non-empty SSID before acting, and a connected network that is not in the
			// enabled list causes a lock.
			if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
				int networkID = wifiInfo.getNetworkId();
				if (ManageWiFi.IsInListEnabledWiFi(context, networkID)) {
					MonitorWiFi_Helper.UnlockScreen(context, networkID);
				} else
					MonitorWiFi_Helper.LockScreen(context);
			}
		}
	}

	private static void UnlockScreen(Context myContext, int connectedNetworkID) {
		// Re-checks admin status and the enabled list even when the caller already did, because
		// UnlockScreenByWiFi does not check the list itself.
		if (IsEnableAdmin(myContext)
				&& ManageWiFi.IsInListEnabledWiFi(myContext, connectedNetworkID)) {
			// Nothing else runs unless clearing the device password succeeded.
			if (DeletePassword(myContext)) {
				PublicParFun.DisplayIconByContent(myContext, myContext
						.getResources().getString(R.string.NotificationUnLockContent));
				PublicParFun.DelayTime(2);
				PublicParFun.DisplayIconBySettings(myContext,
						myContext.getString(R.string.IconKey));
				KeyguardManager km = (KeyguardManager) myContext
						.getSystemService(Context.KEYGUARD_SERVICE);
				KeyguardManager.KeyguardLock kl = km.newKeyguardLock("MyKeyguardLock");
				// Disabling the keyguard dismisses the lock screen that remains after the password
				// is cleared.
				kl.disableKeyguard();
				PowerManager manager = (PowerManager) myContext
						.getSystemService(Context.POWER_SERVICE);
				// The wake lock is acquired and released at once: ACQUIRE_CAUSES_WAKEUP turns the
				// screen on and ON_AFTER_RELEASE keeps it on for a while afterwards, so no lock
				// stays held.
				PowerManager.WakeLock wakeLock = manager.newWakeLock(
						PowerManager.FULL_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"MyWakeLock");
				wakeLock.acquire();
				wakeLock.release();
			}
		}
	}

	public static boolean DeletePassword(Context myContext) {
		// An empty password with a minimum length of 0 removes the device password.
		return SetPassword(myContext, "", 0);
	}

	private static boolean SetPassword(Context myContext, String password,
			int passwordMinLength) {
		boolean result = false;
		if (IsEnableAdmin(myContext)) {
			DevicePolicyManager dpm = (DevicePolicyManager) myContext
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName compName = new ComponentName(myContext,
					MyAdmin.class);
			// Quality is left unspecified so only the minimum length limits the password; the
			// result of resetPassword is returned, and false comes back when the admin is
			// inactive.
			dpm.setPasswordQuality(compName,
					DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
			dpm.setPasswordMinimumLength(compName, passwordMinLength);
			result = dpm.resetPassword(password,
					DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
		}
		return result;
	}

	public static boolean SavePassword(Context mContext, String password) {
		SharedPreferences mData = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor mEdit = mData.edit();
		// The password is kept under the preference key Mydata, which GetPassword reads back and
		// LockScreen reapplies later.
		mEdit.putString("Mydata", password);
		mEdit.commit();
		// The returned value reports only whether the device accepted the password; the preference
		// has been written either way.
		return SetPassword(mContext, password, 1);
	}

	public static String GetPassword(Context mContext) {
		SharedPreferences mData = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return mData.getString("Mydata", "");
	}

	public static boolean IsEnableAdmin(Context myContext) {
		DevicePolicyManager deviceManager = (DevicePolicyManager) myContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName compName = new ComponentName(myContext, MyAdmin.class);
		return deviceManager.isAdminActive(compName);
	}

	public static void DisableAdmin(Context myContext) {
		ComponentName compName = new ComponentName(myContext, MyAdmin.class);
		DevicePolicyManager deviceManager = (DevicePolicyManager) myContext
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		deviceManager.removeActiveAdmin(compName);
	}
}
