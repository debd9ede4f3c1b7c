/*
 * Shows a preference dialog for changing the unlock password and keeps it open until the input
 * passes. After the dialog is shown, its OK button gets a listener that checks the typed current
 * password against the one stored by MonitorWiFi_Helper. If that matches, the two new-password
 * fields go through SaveNewPassword, which validates them, stores the password and shows a toast
 * for each outcome. mView is set when the dialog view is created and read on each OK press.
 */
package ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import bll.MonitorWiFi_Helper;

import info.dodata.unlock.R;

/**
 * 设置密码对话框.
 */
public class DialogChangePassword extends DialogPreference {
	//对话框中显示的View
	private View mView;
	
	public DialogChangePassword(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// 加载unlock_custom_password_dialog.xml 界面
		setDialogLayoutResource(R.layout.unlock_custom_password_dialog);
	}

	@Override
	protected View onCreateDialogView() {
		//加载对话框区域显示的view
		mView = super.onCreateDialogView();
		
		// Kept so the OK handler can look up the three password fields after the dialog is built.
		return mView;
	}
	
	@Override
	protected void onDialogClosed(boolean okToSave) {
		//关闭对话框
		super.onDialogClosed(okToSave);
	}	
	
	@Override
	protected void showDialog(Bundle state) {
		//主对话框
		super.showDialog(state);
		//获取对话框
		final AlertDialog d = (AlertDialog) getDialog();
		//OK按钮响应事件，输入合法并保存成功后才关闭对话框
		(d.getButton(DialogInterface.BUTTON_POSITIVE)).setOnClickListener(new View.OnClickListener() {
			// Set after super.showDialog, because the AlertDialog only has its buttons once it is
			// shown.
			@Override
			public void onClick(View v) {
				// On any failure the dialog stays open with the typed text kept, so the user can
				// correct it.
				if(IsInputOKAndSavePassword()){
					d.dismiss();
				}
			}
		});
	}
	
	/**
	 * 保存密码，返回输入是否合法，成功
	 * @return 输入密码合法性
	 */
	private boolean IsInputOKAndSavePassword(){
		boolean boolInputOK = false;
		//获取输入框View
		EditText myEditTextCurrentPassword = mView.findViewById(R.id.EditTextCurrentPassword);
		EditText myEditTextNewPassword = mView.findViewById(R.id.EditTextNewPassword);
		EditText myEditTextNewPasswordAgain = mView.findViewById(R.id.EditTextNewPasswordAgain);
		
		//去除输入框两端空格，取出现在和最新输入密码
		String userCurrentPassword = myEditTextCurrentPassword.getEditableText().toString().trim();
		// Trimming means " abcd " is taken as "abcd", and a field of only spaces counts as empty.
		String userNewPassword = myEditTextNewPassword.getEditableText().toString().trim();
		String userNewPasswordAgain = myEditTextNewPasswordAgain.getEditableText().toString().trim();
		//判断合法性
		if(!MonitorWiFi_Helper.GetPassword(mView.getContext()).equals(userCurrentPassword)){//旧密码不对
			// Returns false here without ever reading the new-password fields.
			Toast.makeText(mView.getContext(), mView.getResources().getString(R.string.PasswordOldError), Toast.LENGTH_LONG).show();
		}
		else{
			boolInputOK = SaveNewPassword(mView.getContext(), userNewPassword, userNewPasswordAgain);
		}
		
		return boolInputOK;
	}

	/**
	 * Checks a new password typed twice and saves it; the set-password screen checks the same way.
	 * @return whether it was valid and saved
	 */
	public static boolean SaveNewPassword(Context mContext, String userNewPassword, String userNewPasswordAgain){
		boolean boolInputOK = false;
		// Checks run in order: empty, then mismatch, then length. For example, "abc" typed twice
		// passes the first two and fails at 3 < 4, while "abcd" is saved.
		if(userNewPassword.length() < 1 | userNewPasswordAgain.length() < 1){//密码或确认密码为空
			Toast.makeText(mContext, mContext.getString(R.string.PasswordNullError), Toast.LENGTH_LONG).show();
		}
		else if(!userNewPassword.equals(userNewPasswordAgain)){//密码和确认密码不匹配
			Toast.makeText(mContext, mContext.getString(R.string.PasswordMatchError), Toast.LENGTH_LONG).show();
		}
		else if(userNewPassword.length() < 4){//密码长度不足
			Toast.makeText(mContext, mContext.getString(R.string.PasswordLengthError), Toast.LENGTH_LONG).show();			
		}
		else{
			// The helper's result decides both the return value and which toast is shown.
			boolInputOK = MonitorWiFi_Helper.SavePassword(mContext, userNewPassword);
			if(boolInputOK){
				Toast.makeText(mContext, mContext.getString(R.string.PasswordSetOK), Toast.LENGTH_LONG).show();
			}
			else{
				Toast.makeText(mContext, mContext.getString(R.string.PasswordSetFail), Toast.LENGTH_LONG).show();
			}
		}
		
		return boolInputOK;
	}	
}
