package bll;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the app set and remove the lock password and lock the device.
 */
public class MyAdmin extends DeviceAdminReceiver {
}
