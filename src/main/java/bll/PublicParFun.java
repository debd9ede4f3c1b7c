/*
 * Shared helpers for app-wide concerns: uninstall and share intents, the ad banner, a persistent
 * status notification, first-run detection, and a trial period tied to a purchase flag.
 * IsRegistered is static state loaded from preferences by LoadAndSaveBuyStatus, and both SetAD and
 * IsExpired read it, so it has to be loaded before SetAD reflects a purchase. The notification
 * methods all use one notification ID, so each display replaces the previous one and ClearIcon
 * removes it. Trial expiry is stored per app version the first time it is asked for.
 */
package bll;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import info.dodata.unlock.R;

import java.util.Calendar;
import java.util.Date;

import ui.UnlockMain;

public class PublicParFun
{
	/**
	 * Stays false until LoadAndSaveBuyStatus loads it; saving the purchase writes only the
	 * preference, so this field changes on the next load.
	 */
	public static boolean IsRegistered= false;
	
	public static void UninstallAPP(Context myContext) {
		Uri packageUri = Uri.parse("package:"+myContext.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageUri);
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS|Intent.FLAG_ACTIVITY_NEW_TASK);
		myContext.startActivity(uninstallIntent);
	}
	
	public static void SetAD(AdView adView)
	{
		// Unregistered users get an ad request marked for emulator test devices, and registered
		// users have the banner removed from layout with GONE.
		if (!IsRegistered)
		{
			AdRequest adRequest = new AdRequest.Builder()
									.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		}
		else
			adView.setVisibility(View.GONE);
	}
	
	public static boolean IsFirstRun(Context myContext) {
		SharedPreferences mData = PreferenceManager.getDefaultSharedPreferences(myContext);
		
		// Returns true exactly once per preference store: the first read finds the default and
		// writes false back.
		boolean isFirstRun = mData.getBoolean("IsFirstRun", true);
		if(isFirstRun){
			SharedPreferences.Editor mEdit = mData.edit();
			mEdit.putBoolean("IsFirstRun", false);
			mEdit.commit();
		}
		return isFirstRun;
	}

	public static void ShareAPP(Context myContext)
	{
		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(Intent.EXTRA_TITLE, myContext.getString(R.string.ShareTitle));
		it.putExtra(Intent.EXTRA_SUBJECT, myContext.getString(R.string.ShareTitle));
		it.putExtra(Intent.EXTRA_TEXT, myContext.getString(R.string.ShareContent));
		try
		{
		    // A chooser is shown, and when no activity can take plain text a short toast is shown
		    // instead of letting the exception escape.
		    myContext.startActivity(Intent.createChooser(it, myContext.getString(R.string.defautlClient)));
		}
		catch (ActivityNotFoundException ex)
		{
		    Toast.makeText(myContext, myContext.getString(R.string.defautlNoClient), Toast.LENGTH_SHORT).show();
		}
	}

	
	public static void DisplayIconBySettings(Context mContext,String iconKey)
	{
    	// The icon preference defaults to true, so the notification shows until the user turns it
    	// off.
    	boolean displayIcon= PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(iconKey, true);
		if (displayIcon)
			DisplayIconByContent(mContext, mContext.getResources().getString(R.string.NotificationContent));
		else
			ClearIcon(mContext);
	}
	
	public static void DisplayIconByContent(Context myContext,String myContentText)
	{
		NotificationManager notificationManager = (NotificationManager) myContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.unlockwithwifi, myContext.getString(R.string.app_name),
				System.currentTimeMillis());
		// No-clear and ongoing flags keep the notification from being swiped or cleared, and
		// tapping it opens UnlockMain.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |=Notification.FLAG_ONGOING_EVENT;	
		CharSequence contentTitle = myContext.getResources().getString(R.string.NotificationTitle);
		notification.tickerText = myContentText;
		Intent notificationIntent = new Intent(myContext, UnlockMain.class);
		PendingIntent contentIntent = PendingIntent.getActivity(myContext, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(myContext, contentTitle, myContentText,
				contentIntent);
		// Posting under the fixed NotificationID replaces any earlier notification from these
		// helpers.
		notificationManager.notify(myContext.getResources().getInteger(R.integer.NotificationID),
				notification);

	} 
    
    public static void ClearIcon(Context myContext){    	
    	NotificationManager mNotificationManager = (NotificationManager) myContext.getSystemService(Context.NOTIFICATION_SERVICE);  
    	mNotificationManager.cancel(myContext.getResources().getInteger(R.integer.NotificationID));  
    }


	public static void DelayTime(long bySeconds) {
	final Handler handler = new Handler();	
	Runnable runnable = new Runnable() { 
		    @Override  
		    public void run() { 
		    	}
		    };  
		 // Posts an empty Runnable after 1000 times the given seconds, so 2 gives 2000
		 // milliseconds; new Handler() binds to the calling thread's Looper, so that thread must
		 // have one.
		 handler.postDelayed(runnable, 1000* bySeconds);
		}
	
	public enum LSAction {
		Save,Load
	}
	
	public static void LoadAndSaveBuyStatus(Context myContext,LSAction myAction)
	{
		SharedPreferences mData = PreferenceManager.getDefaultSharedPreferences(myContext);
		switch(myAction)
		{
		case Save:
			SharedPreferences.Editor mEdit = mData.edit();
			mEdit.putBoolean("IsRegistered", true);
			mEdit.commit();
			break;
		case Load:
			IsRegistered = mData.getBoolean("IsRegistered", false);
			break;
		}
	}

	public static boolean IsExpired(Context myContext)
	{
		boolean isExpired = false;
		// Loads the purchase flag first: registered users never expire, and others expire once the
		// current time passes the stored trial end.
		LoadAndSaveBuyStatus(myContext, LSAction.Load);
		if(!IsRegistered)
		{
			Date currentDate = new Date(System.currentTimeMillis());
			if(currentDate.after(GetExpiredDate(myContext)))
			{
				isExpired = true;
			}
		}
		return isExpired;
	}
	
    private static Date GetExpiredDate(Context myContext) {
		String version="";
		try
		{
			version = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0).versionName; 
		} catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		// The key includes the versionName, so each installed version gets its own trial period
		// starting from its first check.
		String key="ExpiredDate"+version;
		SharedPreferences mData = PreferenceManager.getDefaultSharedPreferences(myContext);
		long longExpiredDate = mData.getLong(key,0);
		// Zero means no trial end has been stored yet, so the end is set TrialDay days after now
		// and saved for later calls to reuse.
		if(longExpiredDate==0)
		{
			Date currentDate = new Date(System.currentTimeMillis());
			longExpiredDate = getDateAfter(currentDate,myContext.getResources().getInteger(R.integer.TrialDay)).getTime();
			SharedPreferences.Editor mEdit = mData.edit();
			mEdit.putLong(key, longExpiredDate);
			mEdit.commit();
		}
		return new Date(longExpiredDate);
    }
	
	private static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		// Calendar is lenient by default, so a day past the month end rolls over: day 30 of a
		// 31-day month plus 5 gives day 4 of the next month.
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		return now.getTime();
	}
}
