/*
 * Covers the trial and purchase path from the main screen. Every test grants admin and saves a
 * password so StartMain reaches the list without first-run prompts. Billing.SetPaidForTest decides
 * whether a purchase succeeds, and TearDown resets it to unpaid so a paid state cannot leak into
 * later tests. EndTrial stores a past time under the expiry key so the next StartMain sees the
 * trial as over.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import billing.Billing;

import bll.MonitorWiFi_Helper;

import info.dodata.unlock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BuyTest extends AppTestBase {

    @Before
    public void SetUp() {
        GrantAdmin();
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
    }

    @After
    public void TearDown() {
        Billing.SetPaidForTest(false);
    }

    @Test
    public void TrialEndsWithADialogThatOnlyOpensTheBuyScreen() {
        StartMain();
        // While the trial runs no dialog appears, so the dialog checked next can only come from
        // the ended trial.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        EndTrial();
        UnlockMain main = StartMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed with back, and its positive button is expected to open
        // UnlockBuy.
        assertFalse(shadowOf(dialog).isCancelable());
        ClickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Open(main, UnlockBuy.class);
    }

    @Test
    public void UnpaidBuyRecordsNothing() {
        UnlockMain main = StartMain();
        // Before any purchase, the close button opens the buy screen instead of closing.
        UnlockBuy buy = Open(main, R.id.btnClose, UnlockBuy.class);
        buy.findViewById(R.id.btnBuy).performClick();

        assertFalse(buy.isFinishing());
        assertEquals(buy.getString(R.string.BuyFail), ShadowToast.getTextOfLatestToast());
        // A fresh main screen still opens the buy screen, which shows that the failed purchase
        // recorded nothing.
        main = StartMain();
        Open(main, R.id.btnClose, UnlockBuy.class);
    }

    @Test
    public void PaidBuyRemovesAdTrialAndBuyScreen() {
        Billing.SetPaidForTest(true);
        UnlockMain main = StartMain();
        UnlockBuy buy = Open(main, R.id.btnClose, UnlockBuy.class);
        buy.findViewById(R.id.btnBuy).performClick();
        assertTrue(buy.isFinishing());
        assertEquals(buy.getString(R.string.BuyThanks), ShadowToast.getTextOfLatestToast());

        EndTrial();
        main = StartMain();
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        main.findViewById(R.id.btnClose).performClick();
        // Once the app is bought, close starts no other screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void AboutShowsTheVersion() {
        UnlockMain main = StartMain();
        main.findViewById(R.id.btnMore).performClick();
        shadowOf(main).clickMenuItem(R.id.MoreAbout);
        UnlockAbout about = Open(main, UnlockAbout.class);

        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The shown version is the package's versionName, which is expected to be 1.0 here.
        assertEquals(mApp.getString(R.string.app_name) + " 1.0", text.getText().toString());
    }

    private void EndTrial() {
        // One second in the past, so the trial counts as ended.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putLong("ExpiredDate1.0", System.currentTimeMillis() - 1000).commit();
    }
}
