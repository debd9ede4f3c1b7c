/*
 * Reuses the password layout with its current-password field hidden. On save, both new entries are
 * trimmed and given to DialogChangePassword.SaveNewPassword, whose answer decides whether the
 * screen closes.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import info.dodata.unlock.R;

import ui.custom.DialogChangePassword;

/**
 * Sets the first lock password. Returns 500 once it is saved; a bad entry keeps the screen open.
 */
public class UnlockSetPassword extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_set_password);
        // There is no current password yet.
        findViewById(R.id.EditTextCurrentPassword).setVisibility(View.GONE);

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, " 1234 " and "1234" count as the same entry, as
                // PasswordTest checks.
                String userNewPassword = ((EditText) findViewById(R.id.EditTextNewPassword)).getText().toString().trim();
                String userNewPasswordAgain = ((EditText) findViewById(R.id.EditTextNewPasswordAgain)).getText().toString().trim();
                // A refusal leaves the screen open. PasswordTest expects a toast for an empty,
                // differing or three-character entry, with nothing saved.
                if (DialogChangePassword.SaveNewPassword(getApplicationContext(), userNewPassword, userNewPasswordAgain)) {
                    setResult(500);
                    finish();
                }
            }
        });
    }
}
