/*
 * Shows every stored Wi-Fi entry as a checkable row; ticking a row writes its enabled flag to the
 * database through ManageWiFi and then rebuilds the list. On creation it loads purchase status,
 * sets up the ad, wires the buttons and list, fills the list, then starts a setup chain:
 * device-admin request, then password setup if none exists, then the add screen if the list is
 * still empty. onActivityResult continues that chain and reloads the list when the add or edit
 * screens return their own result codes. ListAllWiFi is shared state: list positions and adapter
 * ids index straight into it, so it is always rebuilt together with the adapter.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import bll.ManageWiFi;
import bll.MonitorWiFi_Helper;
import bll.MyAdmin;
import bll.PublicParFun;

import com.google.android.gms.ads.AdView;

import info.dodata.unlock.R;

import java.util.ArrayList;
import java.util.List;

import model.MWiFi;

public class UnlockMain extends ListActivity {

    // activity result codes
    final static int RESULT_ENABLE = 1;
    /**
     * These are request codes passed to startActivityForResult and matched in onActivityResult, so
     * each must stay distinct.
     */
    final static int RESULT_ADDWIFI = 2;
    final static int RESULT_EDITWIFI = 3;
    final static int RESULT_SETPASSWORD = 4;

    /**
     * Rows last read from the database, in the same order as the adapter's names, so a list
     * position indexes directly into this list.
     */
    private List<MWiFi> ListAllWiFi;
    private ArrayList<String> ArrayNameOfListAllWiFi;
    private ListView lv;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_main);

        PublicParFun.LoadAndSaveBuyStatus(getApplicationContext(), PublicParFun.LSAction.Load);

        //region AddADview
        adView = findViewById(R.id.adView);
        PublicParFun.SetAD(adView);
        //endregion

        lv =  getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ArrayAdapter uses the position as item id, so (int)id indexes ListAllWiFi; in
                // multiple-choice mode the ListView has already toggled the row, so
                // checkedArray.get(position) is the new state, e.g. ticking an unticked row gives
                // true and enables that record.
                SparseBooleanArray checkedArray = lv.getCheckedItemPositions();
                ManageWiFi.SetWiFiEnabledStatus(getApplicationContext(), ListAllWiFi.get((int)id).wifiID,checkedArray.get(position));
                // Rebuilding rereads enabled flags from the database and recounts the total.
                FillListView();

                Toast.makeText(getApplicationContext(), getString(R.string.ClickItemPrompt), Toast.LENGTH_SHORT).show();
            }
        });
        registerForContextMenu(lv);

        // initialize the button Controls
        IniControls();

        FillListView();

        // Starts the setup chain of admin request, password and add screen, which onActivityResult
        // carries on.
        EnableAdmin();

        PublicParFun.DisplayIconBySettings(getApplicationContext(), getString(R.string.IconKey));

        PromptBuyWhenExpired();

    }

    //region Private Tools Methods
    private void EnableAdmin(){
        // verify that the application is an active admin
        if (!MonitorWiFi_Helper.IsEnableAdmin(getApplicationContext())) {
            // not yet active admin, we have to request it

            ComponentName compName = new ComponentName(getApplicationContext(),
                    MyAdmin.class);
            // Asks the system to make MyAdmin a device administrator; the answer returns to
            // onActivityResult under RESULT_ENABLE.
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, compName);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.EnableAdminPrompt));
            startActivityForResult(intent, RESULT_ENABLE);
        }
        else{
            // Already an admin, so setup goes straight to the password step.
            SetUnlockPasswordIfNoSetup();

        }
    }
    private void AddWiFi() {
        Intent intent = new Intent().setClass(getApplicationContext(), UnlockAddWiFi.class);
        // Started for a result so that a saved entry, signalled by result code 100, reloads the
        // list.
        startActivityForResult(intent, RESULT_ADDWIFI);
    }
    private void IniControls() {

        //bnAdd
        View btnAdd = findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddWiFi();
            }
        });

        //BtnSettings
        View btnSettings = findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            //region settings page
            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(getApplicationContext(),  LockPreference.class);
                startActivity(intent);
            }
            //endregion
        });

        //BtnMore
        View btnMore = findViewById(R.id.btnMore);
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the options menu handled in onOptionsItemSelected.
                openOptionsMenu();
            }
        });

        //BtnClose
        View btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only marks the activity to close, so the purchase screen below still
                // starts.
                finish();
                if (!PublicParFun.IsRegistered){
                    //没有付费过的提示付费
                    Intent intent = new Intent().setClass(getApplicationContext(), UnlockBuy.class);
                    startActivity(intent);
                }
            }
        });

        //Selected Prompt
        CheckBox chAll = findViewById(R.id.chAll);
        chAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Applies the new state to every row and its database record with the same
                // position-to-ListAllWiFi indexing as item clicks; FillListView is not called
                // here, so SetSelectedTotal counts the checks just set.
                for (int i = 0; i < lv.getCount(); ++i) {
                    lv.setItemChecked(i, isChecked);
                    ManageWiFi.SetWiFiEnabledStatus(getApplicationContext(), ListAllWiFi.get(i).wifiID, isChecked);
                }
                SetSelectedTotal();
            }
        });
    }
    private void FillListView() {

        // Replaces ListAllWiFi on every call so it matches the order of the new adapter.
        ListAllWiFi = ManageWiFi.ListAllWiFi(getApplicationContext());
        ArrayNameOfListAllWiFi=ManageWiFi.ArrayNameOfListAllWiFi(ListAllWiFi);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.unlock_simple_list_item_multiple_choice,
                ArrayNameOfListAllWiFi);

        lv.setAdapter(adapter);

        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        // Must follow setAdapter and setChoiceMode, since lv.getCount() comes from the new adapter
        // and checks only stick in multiple-choice mode.
        SetCheckBoxStatus();

        //Selected Total
        SetSelectedTotal();
    }
    /**
     * Runs after every change to the enabled set. For this reason it also calls
     * HandleCurrentConnectedWiFi against the currently connected network.
     */
    private void SetSelectedTotal(){
        int i,count = 0;
        SparseBooleanArray checked = lv.getCheckedItemPositions();
        // Counts ticked positions, e.g. three rows with rows 0 and 2 ticked shows 2.
        for (i = 0; i < lv.getCount(); ++i) {
            if (checked.get(i)) count++;
        }

        MonitorWiFi_Helper.HandleCurrentConnectedWiFi(getApplicationContext());
        TextView selectedCount = findViewById(R.id.textTotalValue);
        selectedCount.setText(String.valueOf(count));
    }
    private void SetCheckBoxStatus(){
        for (int i = 0; i < lv.getCount(); ++i) {
            // Indexes ListAllWiFi by list position, relying on the adapter having been built from
            // this same list.
            lv.setItemChecked(i, ListAllWiFi.get(i).enabled);
        }
    }
    //endregion

    //region 菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_more, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case R.id.MoreShare:
                returnValue = true;
                PublicParFun.ShareAPP(this);
                break;
            case R.id.MoreUninstall:
                returnValue = true;
                // code uninstall
                MonitorWiFi_Helper.DeletePassword(getApplicationContext());//DeletePassword before uninstall
                MonitorWiFi_Helper.DisableAdmin(getApplicationContext());//DisableAdmin before uninstall
                PublicParFun.UninstallAPP(getApplication());
                break;
            case R.id.MoreAbout:
                returnValue = true;
                Intent intent = new Intent().setClass(getApplicationContext(), UnlockAbout.class);
                startActivity(intent);
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
    //endregion

    //region 长按列表中item弹出的菜单
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main_context, menu);
        menu.setHeaderTitle(getResources().getString(R.string.ContextTitle));
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean returnValue;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        // info.id is the adapter id, which ArrayAdapter sets to the row position, so it indexes
        // ListAllWiFi to find the record's wifiID.
        int mWiFiID = ListAllWiFi.get((int)info.id).wifiID;

        switch (item.getItemId()) {
            case R.id.ContextEdit:
                returnValue = true;

                Intent intent = new Intent().setClass(getApplicationContext(),  UnlockEditWiFi.class);
                // The edit screen receives the record's wifiID under the key "wifiID".
                intent.putExtra("wifiID", mWiFiID);
                startActivityForResult(intent, RESULT_EDITWIFI);
                break;
            case R.id.ContextDelete:

                returnValue = true;
                DeleteByIDPrompt(mWiFiID);

                break;
            default:
                returnValue = super.onContextItemSelected(item);
                break;
        }
        return returnValue;
    }
    /**
     * wifiID is final so the OK listener can capture it; Cancel only closes the dialog and keeps
     * the record.
     */
    private void DeleteByIDPrompt(final int wifiID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.DeleteInContextPrompt));
        builder.setTitle(getString(R.string.DeleteInContextWarning));
        builder.setPositiveButton(getString(R.string.BtnOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ManageWiFi.DeleteWiFi(getApplicationContext(), wifiID);
                // Reloading removes the deleted row and recounts the total.
                FillListView();
            }
        });
        builder.setNegativeButton(getString(R.string.BtnCancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }
    //endregion

    //region on Result method
    private void SetUnlockPasswordIfNoSetup(){
        String password = MonitorWiFi_Helper.GetPassword(getApplicationContext());

        // Treats an empty or whitespace-only password as not set, e.g. " " trims to length 0 and
        // opens the password screen.
        if (password.trim().length() < 1) {
            //配置密码
            Intent intent = new Intent().setClass(getApplicationContext(), UnlockSetPassword.class);
            startActivityForResult(intent, RESULT_SETPASSWORD);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_ENABLE:
                if (resultCode == Activity.RESULT_OK) {
                    SetUnlockPasswordIfNoSetup();
                }
                else{
                    // Without admin rights the chain stops here, so the password and add steps do
                    // not run.
                    Toast.makeText(getApplicationContext(), getString(R.string.ActiveAdminFail),Toast.LENGTH_LONG).show();
                }
                break;
            case RESULT_ADDWIFI:
                // RESULT_CANCELED is 0, so the add screen's saved signal is 100; any other code
                // leaves the list unchanged.
                if (resultCode == Activity.RESULT_CANCELED + 100) {
                    FillListView();
                }
                break;
            case RESULT_EDITWIFI:
                // The edit screen's saved signal is 101.
                if (resultCode == Activity.RESULT_CANCELED + 101) {
                    FillListView();
                }
                break;
            case RESULT_SETPASSWORD:
                // Result 500 from the password screen continues setup to the add screen, but only
                // while no Wi-Fi entry exists yet.
                if (resultCode == 500 && lv.getCount() < 1) {
                    AddWiFi();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);

                break;
        }
    }
    //endregion



    private void PromptBuyWhenExpired(){
        boolean isExpired = PublicParFun.IsExpired(getApplicationContext());
        if (isExpired){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.ExpiredTitle));
            builder.setTitle(getString(R.string.ExpiredWarning));
            // Not cancelable, so back and outside taps cannot dismiss it; OK is the only way out,
            // and it opens the purchase screen.
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.BtnOK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent().setClass(getApplicationContext(), UnlockBuy.class);
                    startActivity(intent);
                }
            });
            builder.create().show();
        }
    }

    //region ADmon
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
    @Override
    protected void onPause() {
        if (adView != null) {
            // The ad is paused before super.onPause, mirroring onResume, where it resumes after
            // super.onResume.
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            // The ad is destroyed before super.onDestroy tears down the activity.
            adView.destroy();
        }
        super.onDestroy();
    }
    //endregion
}
