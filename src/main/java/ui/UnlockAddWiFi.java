/*
 * Fills the list and its labels from one ManageWiFi list, so a checked row position indexes the
 * matching MWiFi directly. The save button writes that record with the typed description and
 * closes the screen.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import bll.ManageWiFi;

import info.dodata.unlock.R;

import java.util.List;

import model.MWiFi;

/**
 * Lists the WiFi networks stored on the phone; the chosen one is saved with its description.
 * A saved record returns RESULT_CANCELED + 100, as UnlockMain expects.
 */
public class UnlockAddWiFi extends Activity {

    /**
     * Kept as a field so the click handler can map the checked row back to its MWiFi, which only
     * works while its order matches the adapter's labels.
     */
    private List<MWiFi> ListPhoneStoredWiFi;
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_add_wifi);

        ListPhoneStoredWiFi = ManageWiFi.ListPhoneStoredWiFi(getApplicationContext());
        lv = findViewById(R.id.listPhoneWiFi);
        lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                ManageWiFi.ArrayNameOfListPhoneStoredWiFi(ListPhoneStoredWiFi)));

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = lv.getCheckedItemPosition();
                // With nothing checked the position is INVALID_POSITION, so the toast shows and
                // the screen stays open with nothing stored.
                if (position == ListView.INVALID_POSITION) {
                    Toast.makeText(getApplicationContext(), getString(R.string.AddWiFiNoChoice), Toast.LENGTH_SHORT).show();
                    return;
                }
                MWiFi mWiFi = ListPhoneStoredWiFi.get(position);
                // The description is stored as typed, untrimmed, and may be empty.
                mWiFi.description = ((EditText) findViewById(R.id.editDescription)).getText().toString();
                ManageWiFi.AddOrEditWiFi(getApplicationContext(), mWiFi);
                // RESULT_CANCELED is 0, so the code sent back is 100.
                setResult(RESULT_CANCELED + 100);
                finish();
            }
        });
    }
}
