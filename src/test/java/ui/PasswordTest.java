/*
 * Checks setting and changing the lock password through the screens. Each result is read in two
 * places: the saved copy from MonitorWiFi_Helper.GetPassword and the password last applied through
 * the device policy shadow. SetUp grants only admin, so with no password the main screen opens
 * UnlockSetPassword first. Tests that need the settings screen save a password before opening it
 * through the main screen's settings button.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import bll.MonitorWiFi_Helper;

import info.dodata.unlock.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTestBase {

    @Before
    public void SetUp() {
        GrantAdmin();
    }

    @Test
    public void SetPasswordSavesItAndReturns500() {
        UnlockSetPassword screen = Open(StartMain(), UnlockSetPassword.class);
        // The leading and trailing spaces are trimmed away, so this still matches the second
        // entry.
        Type(screen, R.id.EditTextNewPassword, " 1234 ");
        Type(screen, R.id.EditTextNewPasswordAgain, "1234");
        screen.findViewById(R.id.btnSave).performClick();

        assertEquals("1234", MonitorWiFi_Helper.GetPassword(mApp));
        assertEquals("1234", shadowOf(mDpm).getLastSetPassword());
        assertEquals(500, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void SetPasswordRefusesEmptyDifferentAndShortEntries() {
        UnlockSetPassword screen = Open(StartMain(), UnlockSetPassword.class);
        // Each pair breaks one rule in turn: an empty second entry, two different entries, then a
        // three-character one. The toast text shows which rule refused it.
        String[][] entries = {{"1234", ""}, {"1234", "1235"}, {"abc", "abc"}};
        int[] errors = {R.string.PasswordNullError, R.string.PasswordMatchError, R.string.PasswordLengthError};
        for (int i = 0; i < entries.length; i++) {
            Type(screen, R.id.EditTextNewPassword, entries[i][0]);
            Type(screen, R.id.EditTextNewPasswordAgain, entries[i][1]);
            screen.findViewById(R.id.btnSave).performClick();
            assertEquals(screen.getString(errors[i]), ShadowToast.getTextOfLatestToast());
        }
        // After all three refusals nothing is saved: the stored password stays empty and no
        // password was ever applied.
        assertEquals("", MonitorWiFi_Helper.GetPassword(mApp));
        assertNull(shadowOf(mDpm).getLastSetPassword());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ChangePasswordNeedsTheCurrentOne() {
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
        LockPreference settings = OpenSettings().get();
        ListView list = settings.getListView();
        // Row 1 of the settings list opens the change-password dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        ((EditText) dialog.findViewById(R.id.EditTextCurrentPassword)).setText("0000");
        ((EditText) dialog.findViewById(R.id.EditTextNewPassword)).setText("5678");
        ((EditText) dialog.findViewById(R.id.EditTextNewPasswordAgain)).setText("5678");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong current password keeps the dialog open and the old password in place.
        assertTrue(dialog.isShowing());
        assertEquals("1234", MonitorWiFi_Helper.GetPassword(mApp));
        assertEquals(settings.getString(R.string.PasswordOldError), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.EditTextCurrentPassword)).setText("1234");
        // Only the current-password field is corrected, and the new entries typed earlier are
        // kept.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("5678", MonitorWiFi_Helper.GetPassword(mApp));
        assertEquals("5678", shadowOf(mDpm).getLastSetPassword());
        assertEquals(settings.getString(R.string.PasswordSetOK), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void StatusIconFollowsItsSetting() {
        MonitorWiFi_Helper.SavePassword(mApp, "1234");
        ActivityController<LockPreference> settings = OpenSettings();
        ListView list = settings.get().getListView();

        // Row 0 toggles the status-icon setting and pausing the screen applies it, so the first
        // tap removes the notification and the second brings it back.
        list.performItemClick(list.getChildAt(0), 0, 0);
        settings.pause();
        assertNull(NotificationText());

        // Resuming before the second tap matches the user coming back to the screen, so the next
        // pause applies the setting again.
        settings.resume();
        list.performItemClick(list.getChildAt(0), 0, 0);
        settings.pause();
        assertEquals(mApp.getString(R.string.NotificationContent), NotificationText());
    }

    private ActivityController<LockPreference> OpenSettings() {
        UnlockMain main = StartMain();
        main.findViewById(R.id.btnSettings).performClick();
        // Builds the settings screen from the intent the button started, and setup makes its list
        // rows exist.
        return Robolectric.buildActivity(LockPreference.class, shadowOf(main).getNextStartedActivity()).setup();
    }
}
