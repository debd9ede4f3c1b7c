/*
 * Hands each WiFi network-state broadcast to MonitorWiFi_Helper by reading its NetworkInfo extra.
 * A connection passes the whole intent to UnlockScreenByWiFi, and a disconnection goes to
 * LockScreen.
 */
package bll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Receives WiFi state changes: a connected WiFi may remove the lock password, a lost one sets it
 * again.
 */
public class MonitorWiFi extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo networkInfo = intent
				.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (networkInfo.isConnected()) {
			MonitorWiFi_Helper.UnlockScreenByWiFi(context, intent);
		} else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
			MonitorWiFi_Helper.LockScreen(context);
		}
	}
}
