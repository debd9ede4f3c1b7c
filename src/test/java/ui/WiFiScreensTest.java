/*
 * Checks the add and edit screens against the phone's stored networks. SetUp adds two
 * WifiConfigurations whose SSIDs are quoted as the platform stores them. It also grants admin and
 * saves a password so the main screen opens straight to its list. Each test reaches a screen from
 * the main screen, hands its result back with Back and reads the rebuilt rows.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import bll.ManageWiFi;
import bll.MonitorWiFi_Helper;

import info.dodata.unlock.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class WiFiScreensTest extends AppTestBase {

    @Before
    public void SetUp() {
        GrantAdmin();
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
        WifiManager wifiManager = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
        for (String ssid : new String[] {"\"Home\"", "\"Office\""}) {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = ssid;
            wifiManager.addNetwork(config);
        }
    }

    @Test
    public void AddSavesTheChosenPhoneWiFi() {
        UnlockMain main = StartMain();
        UnlockAddWiFi add = Open(main, R.id.btnAdd, UnlockAddWiFi.class);

        ListView lv = (ListView) add.findViewById(R.id.listPhoneWiFi);
        // Row 1 is Office, since without a connection the networks appear in the order they were
        // added.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Type(add, R.id.editDescription, "work");
        add.findViewById(R.id.btnSave).performClick();
        assertTrue(add.isFinishing());
        Back(main, add);

        // Only the chosen network is stored, enabled and labelled with its description.
        assertEquals(Arrays.asList("[x] Office  (work)"), Rows(main));
    }

    @Test
    public void AddListsTheConnectedWiFiFirstAndStoresANetworkOnce() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setSSID("Office");
        // The phone reports being on Office, network 1, so the add list puts Office first, ahead
        // of Home.
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        UnlockMain main = StartMain();
        for (int i = 0; i < 2; i++) {
            UnlockAddWiFi add = Open(main, R.id.btnAdd, UnlockAddWiFi.class);
            ListView lv = (ListView) add.findViewById(R.id.listPhoneWiFi);
            assertEquals("Office", lv.getItemAtPosition(0));
            assertEquals("Home", lv.getItemAtPosition(1));
            // Saving Office on both passes must still leave one stored record.
            lv.performItemClick(lv.getChildAt(0), 0, 0);
            add.findViewById(R.id.btnSave).performClick();
            Back(main, add);
        }
        assertEquals(Arrays.asList("[x] Office"), Rows(main));
    }

    @Test
    public void AddWithNothingChosenStoresNothing() {
        UnlockMain main = StartMain();
        UnlockAddWiFi add = Open(main, R.id.btnAdd, UnlockAddWiFi.class);
        add.findViewById(R.id.btnSave).performClick();

        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.AddWiFiNoChoice), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ManageWiFi.ListAllWiFi(mApp).size());
    }

    @Test
    public void EditChangesTheDescription() {
        Store("Home", 1, true, "old");
        UnlockMain main = StartMain();
        // Context item 0 opens the edit screen for that row's record.
        ChooseContextItem(main, 0, 0);
        UnlockEditWiFi edit = Open(main, UnlockEditWiFi.class);

        Type(edit, R.id.editDescription, "new");
        edit.findViewById(R.id.btnSave).performClick();
        Back(main, edit);

        // The rebuilt row shows the new description in place of the old one.
        assertEquals(Arrays.asList("[x] Home  (new)"), Rows(main));
    }
}
