/*
 * Shows one padded TextView that holds the app name, a space and the version name read from the
 * package manager.
 */
package ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import info.dodata.unlock.R;

/**
 * Shows the app's name and version.
 */
public class UnlockAbout extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty, so if the package lookup fails the text is just the name followed by a
        // space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView textAbout = new TextView(this);
        textAbout.setPadding(16, 16, 16, 16);
        textAbout.setText(getString(R.string.app_name) + " " + version);
        setContentView(textAbout);
    }
}
