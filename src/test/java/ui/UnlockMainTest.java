/*
 * Exercises the main screen end to end: the stored-network list and its count, the tap and
 * check-all actions that rewrite stored enabled flags, the first-run chain, delete confirmation,
 * and the More menu. Records are stored before StartMain so the list is built from them.
 * Assertions read both the screen and ManageWiFi, so each change is checked where it is kept.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import bll.ManageWiFi;
import bll.MonitorWiFi_Helper;
import bll.MyAdmin;

import info.dodata.unlock.R;

import java.util.Arrays;

import model.MWiFi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UnlockMainTest extends AppTestBase {

    @Test
    public void ListsStoredWiFiWithCountAndStatusIcon() {
        Store("Home", 1, true, "upstairs");
        Store("Office", 2, false, "");
        Store("Cafe", 3, true, " ");
        UnlockMain main = StartMain();

        // A blank description is left out of the label, and a real one is added in brackets after
        // two spaces. The check mark follows the stored enabled flag.
        assertEquals(Arrays.asList("[x] Home  (upstairs)", "[ ] Office", "[x] Cafe"), Rows(main));
        // The total counts enabled networks only: Home and Cafe give 2 of 3.
        assertEquals("2", ((TextView) main.findViewById(R.id.textTotalValue)).getText().toString());
        assertEquals(main.getString(R.string.NotificationContent), NotificationText());
    }

    @Test
    public void TappingARowFlipsItsStoredFlag() {
        Store("Home", 1, true, "");
        MWiFi office = Store("Office", 2, false, "");
        UnlockMain main = StartMain();

        // Tapping row 1 turns Office's stored flag on, so both rows show checked and the count
        // rises from 1 to 2.
        main.getListView().performItemClick(main.getListView().getChildAt(1), 1, 1);

        assertTrue(ManageWiFi.GetWiFi(mApp, office.wifiID).enabled);
        assertEquals(Arrays.asList("[x] Home", "[x] Office"), Rows(main));
        assertEquals("2", ((TextView) main.findViewById(R.id.textTotalValue)).getText().toString());
        assertEquals(main.getString(R.string.ClickItemPrompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void CheckAllStoresEveryRow() {
        Store("Home", 1, true, "");
        Store("Office", 2, false, "");
        UnlockMain main = StartMain();

        // The first click stores every row as enabled, and the second stores every row as
        // disabled.
        main.findViewById(R.id.chAll).performClick();
        assertEquals(2, ManageWiFi.ListEnabledWiFi(mApp).size());
        assertEquals("2", ((TextView) main.findViewById(R.id.textTotalValue)).getText().toString());

        main.findViewById(R.id.chAll).performClick();
        assertEquals(0, ManageWiFi.ListEnabledWiFi(mApp).size());
        assertEquals(Arrays.asList("[ ] Home", "[ ] Office"), Rows(main));
    }

    @Test
    public void FirstRunAsksForAdminThenPasswordThenWiFi() {
        UnlockMain main = StartMain();
        // Without an active admin, the first screen started is the device-admin request naming
        // MyAdmin.
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(MyAdmin.class.getName(), admin.getClassName());

        // A refusal only shows a toast and starts nothing further.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.ActiveAdminFail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The shadow admin is granted before RESULT_OK so the screen finds admin active. It then
        // opens UnlockSetPassword, and once that screen's result comes back, the add-WiFi screen
        // follows.
        GrantAdmin();
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        UnlockSetPassword setPassword = Open(main, UnlockSetPassword.class);
        Type(setPassword, R.id.EditTextNewPassword, "1234");
        Type(setPassword, R.id.EditTextNewPasswordAgain, "1234");
        setPassword.findViewById(R.id.btnSave).performClick();
        Back(main, setPassword);
        Open(main, UnlockAddWiFi.class);
    }

    @Test
    public void DeleteAsksFirstAndOKDeletes() {
        Store("Home", 1, true, "");
        Store("Office", 2, true, "");
        UnlockMain main = StartMain();

        // Context item 1 is delete and asks for confirmation, and the negative button keeps both
        // records.
        ChooseContextItem(main, 0, 1);
        ClickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, ManageWiFi.ListAllWiFi(mApp).size());

        ChooseContextItem(main, 0, 1);
        // The positive button deletes the first row, which leaves only Office.
        ClickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("[x] Office"), Rows(main));
    }

    @Test
    public void MoreShareStartsAChooser() {
        UnlockMain main = StartMain();
        // Drops the admin request started at launch, so the next intent read is the chooser.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.btnMore).performClick();
        assertTrue(shadowOf(main).clickMenuItem(R.id.MoreShare));

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.ShareTitle), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.ShareContent), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void MoreUninstallRemovesPasswordAndAdmin() {
        GrantAdmin();
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
        UnlockMain main = StartMain();

        main.findViewById(R.id.btnMore).performClick();
        shadowOf(main).clickMenuItem(R.id.MoreUninstall);

        // Uninstall clears the password, removes the admin and starts the system delete for this
        // package. That intent is read from the application's shadow, not the activity's.
        assertEquals("", shadowOf(mDpm).getLastSetPassword());
        assertFalse(MonitorWiFi_Helper.IsEnableAdmin(mApp));
        Intent delete = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + mApp.getPackageName(), delete.getDataString());
    }
}
