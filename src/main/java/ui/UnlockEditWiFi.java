/*
 * Loads one stored MWiFi through ManageWiFi.GetWiFi and shows its name read-only with its
 * description editable. Saving writes the same object back with AddOrEditWiFi and finishes the
 * screen.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bll.ManageWiFi;

import info.dodata.unlock.R;

import model.MWiFi;

/**
 * Changes the description of the record named by the "wifiID" extra. A saved change returns
 * RESULT_CANCELED + 101, as UnlockMain expects.
 */
public class UnlockEditWiFi extends Activity {

    /**
     * Held as a field so the save writes back the loaded object with only its description
     * replaced.
     */
    private MWiFi mWiFi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_edit_wifi);

        // If the extra is missing, the id reads as 0.
        mWiFi = ManageWiFi.GetWiFi(getApplicationContext(), getIntent().getIntExtra("wifiID", 0));
        final EditText editDescription = findViewById(R.id.editDescription);
        ((TextView) findViewById(R.id.textName)).setText(mWiFi.name);
        editDescription.setText(mWiFi.description);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWiFi.description = editDescription.getText().toString();
                ManageWiFi.AddOrEditWiFi(getApplicationContext(), mWiFi);
                // RESULT_CANCELED is 0, so the code sent back is 101.
                setResult(RESULT_CANCELED + 101);
                finish();
            }
        });
    }
}
