/*
 * Builds the settings screen from the lock_preference XML resource. Each time the screen is
 * paused, PublicParFun applies the icon setting to the status icon.
 */
package ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import bll.PublicParFun;

import info.dodata.unlock.R;

/**
 * The settings screen: the status icon and the password change.
 */
public class LockPreference extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tests expect the status-icon switch as list row 0 and the password change as row 1.
        addPreferencesFromResource(R.xml.lock_preference);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status icon follows the icon setting once the user leaves this screen.
        PublicParFun.DisplayIconBySettings(getApplicationContext(), getString(R.string.IconKey));
    }
}
