/*
 * Drives MonitorWiFi with real network-state broadcasts and checks what the device policy,
 * keyguard, wake lock and notification show afterwards. Every test starts with admin granted,
 * password 1234 saved and the phone reporting a connection to network 5 named Home, so Store alone
 * decides whether that network unlocks.
 */
package bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import info.dodata.unlock.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

import ui.AppTestBase;
import ui.UnlockMain;

public class MonitorWiFiTest extends AppTestBase {

    private final KeyguardManager mKeyguard = (KeyguardManager) mApp.getSystemService(Context.KEYGUARD_SERVICE);

    @Before
    public void SetUp() {
        GrantAdmin();
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(5);
        shadowOf(info).setSSID("Home");
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void ConnectedToATrustedWiFiRemovesThePassword() {
        Store("Home", 5, true, "");
        Send(NetworkInfo.State.CONNECTED);

        // An empty last password means the lock password was removed. The disabled keyguard, the
        // released wake lock and the notification are the other effects expected on the connected
        // path.
        assertEquals("", shadowOf(mDpm).getLastSetPassword());
        assertFalse(shadowOf(mKeyguard.newKeyguardLock("test")).isEnabled());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(mApp.getString(R.string.NotificationContent), NotificationText());
    }

    @Test
    public void DisconnectedSetsThePasswordAgainAndLocks() {
        Store("Home", 5, true, "");
        Send(NetworkInfo.State.CONNECTED);
        Send(NetworkInfo.State.DISCONNECTED);

        assertEquals("1234", shadowOf(mDpm).getLastSetPassword());
        assertTrue(mKeyguard.isKeyguardLocked());
    }

    @Test
    public void ConnectedToADisabledWiFiKeepsThePassword() {
        // A stored but disabled network must not unlock, so the last password is still the one set
        // in SetUp.
        Store("Home", 5, false, "");
        Send(NetworkInfo.State.CONNECTED);

        assertEquals("1234", shadowOf(mDpm).getLastSetPassword());
    }

    @Test
    public void DisablingTheConnectedWiFiOnTheMainScreenLocks() {
        Store("Home", 5, true, "");
        Send(NetworkInfo.State.CONNECTED);
        UnlockMain main = StartMain();
        // Tapping the only row turns its flag off, and the main screen is expected to lock at
        // once, without any broadcast.
        main.getListView().performItemClick(main.getListView().getChildAt(0), 0, 0);

        assertEquals("1234", shadowOf(mDpm).getLastSetPassword());
        assertTrue(mKeyguard.isKeyguardLocked());
    }

    private void Send(NetworkInfo.State state) {
        // The same NetworkInfo goes to the connectivity shadow and into the broadcast extra, so
        // both sources agree.
        NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, networkInfo);
        mApp.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, networkInfo));
        // Broadcasts are delivered on the main looper, so idling it runs onReceive before Send
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
