/*
 * Runs the purchase from the buy button through Billing.Purchase. On success it saves and then
 * reloads the bought status through PublicParFun, thanks the user and closes. On failure it only
 * shows a toast and keeps the screen open.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import billing.Billing;

import bll.PublicParFun;

import info.dodata.unlock.R;

/**
 * Says what buying gives and asks the store for the purchase; only a paid answer is recorded.
 */
public class UnlockBuy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_buy);

        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Billing.Purchase()) {
                    // Save writes the bought status and the Load after it reads it back. BuyTest
                    // then expects a later main screen to hide its ad and trial dialog and to stop
                    // opening this screen.
                    PublicParFun.LoadAndSaveBuyStatus(getApplicationContext(), PublicParFun.LSAction.Save);
                    PublicParFun.LoadAndSaveBuyStatus(getApplicationContext(), PublicParFun.LSAction.Load);
                    Toast.makeText(getApplicationContext(), getString(R.string.BuyThanks), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.BuyFail), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
