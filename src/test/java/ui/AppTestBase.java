/*
 * Acts as a user through the framework shadows, so tests cross the same screens, intents and
 * results the app uses instead of calling its internals. Screens are chained by the intents they
 * start: a click records an intent, Open builds the activity for it, and Back delivers the
 * finished screen's result code to its starter. Helpers that click into menus or dialogs idle the
 * main looper so posted work has run before a test asserts.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import bll.ManageWiFi;
import bll.MyAdmin;

import java.util.ArrayList;
import java.util.List;

import model.MWiFi;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app's screens as the app joins them, and reads what the device shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application mApp = RuntimeEnvironment.getApplication();
    protected final DevicePolicyManager mDpm = (DevicePolicyManager) mApp.getSystemService(Context.DEVICE_POLICY_SERVICE);

    protected void GrantAdmin() {
        shadowOf(mDpm).setActiveAdmin(new ComponentName(mApp, MyAdmin.class));
    }

    /**
     * Returns the last entry of ListAllWiFi so the caller gets the stored copy with its wifiID.
     * This relies on a new record being listed last.
     */
    protected MWiFi Store(String name, int networkID, boolean enabled, String description) {
        MWiFi mWiFi = new MWiFi();
        mWiFi.name = name;
        mWiFi.networkID = networkID;
        mWiFi.enabled = enabled;
        mWiFi.description = description;
        ManageWiFi.AddOrEditWiFi(mApp, mWiFi);
        List<MWiFi> all = ManageWiFi.ListAllWiFi(mApp);
        return all.get(all.size() - 1);
    }

    protected UnlockMain StartMain() {
        // setup runs the screen through create, start, resume and visible, so its list rows exist
        // as child views.
        return Robolectric.buildActivity(UnlockMain.class).setup().get();
    }

    /** Starts the screen that the given one asked for last. */
    protected <T extends Activity> T Open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the started screen is not the expected one. getNextStartedActivity
        // also takes the intent off the queue, so each Open uses up one started screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks a button of the given screen and starts the screen that it asks for. */
    protected <T extends Activity> T Open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        return Open(from, screen);
    }

    /** Hands the finished screen's result back to the one that started it. */
    protected void Back(Activity from, Activity screen) {
        // The finished screen's own intent serves as the request, with no data, so the starter
        // sees only the result code.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
    }

    protected void Type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected List<String> Rows(UnlockMain main) {
        ListView lv = main.getListView();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < lv.getCount(); i++) {
            // Rows read like "[x] Home  (upstairs)". The mark comes from the list's checked state,
            // not straight from the stored flag.
            rows.add((lv.isItemChecked(i) ? "[x] " : "[ ] ") + lv.getItemAtPosition(i));
        }
        return rows;
    }

    /** Long-presses a row and picks an item of the context menu. */
    protected void ChooseContextItem(UnlockMain main, int row, int item) {
        main.getListView().getChildAt(row).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void ClickDialogButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ticker of the app's one notification, or null when none shows. */
    protected CharSequence NotificationText() {
        List<Notification> all = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only the first notification is read.
        return all.isEmpty() ? null : all.get(0).tickerText;
    }
}
