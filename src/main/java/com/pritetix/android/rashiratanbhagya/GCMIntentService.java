/*
 * Handles the callbacks of the GCM client library for this app. Each callback first fetches the
 * app's Controller from the application context into aController if it is not set yet, so the
 * application object must be a Controller or the cast throws. Registration reads the device id and
 * hands it, with the registration id, to the Controller and to DBAdapter; unregistration only
 * tells the Controller. An incoming message is shown through the Controller, saved as UserData and
 * posted through generateNotification, which the deleted-messages callback also uses.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pritetix.android.rashiratanbhagya.Adapter.DBAdapter;
import com.pritetix.android.rashiratanbhagya.Model.UserData;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
    String name,message,email,mobile,imei;
    Context con;
    /**
     * The string given to the superclass is the sender id that the GCM library registers with.
     */
    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    /**
     * title and text are shown in the notification, and imei goes in the "imei" extra.
     * Notification id 0 is fixed, so each new notification replaces the previous one.
     */
    private static void generateNotification(Context context, String title, String text, String imei) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        	notificationIntent.putExtra("name", title);
            notificationIntent.putExtra("message", text);
            notificationIntent.putExtra("imei", imei);
            Log.e("emailid",""+imei);
            // With CLEAR_TOP and SINGLE_TOP, tapping the notification brings an existing
            // MainActivity to the top and hands it this intent instead of starting another copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        			Intent.FLAG_ACTIVITY_SINGLE_TOP);
            Log.e("NAME",title);
            Log.e("MESSAGE",text);
            Log.e("MOBILEid",imei);

        // Request code 0 with FLAG_UPDATE_CURRENT means one PendingIntent is shared and its extras
        // are overwritten by the latest call, in step with the fixed notification id.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentText(text)
                .setContentIntent(intent)
                .setContentTitle(title);

        Notification notification = builder.getNotification();
        // Auto-cancel removes the notification once it is tapped; sound and vibration use the
        // device defaults.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(0, notification);

    }   
    
    private Controller aController = null;
 
    /**
     * Method called on device registred
     * */
    @Override
	protected void onRegistered(Context context, String registrationId) {
		// Get Global Controller Class object
		if (aController == null)
			aController = (Controller) getApplicationContext();

		// The device id is read again on each registration and kept in the imei field before being
		// passed on.
		imei = ((TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE)).getDeviceId();

		Log.i(TAG, "---------- onRegistered -------------");
		Log.i(TAG, "Device registered: regId = " + registrationId);
		aController.displayRegistrationMessageOnScreen(context,
				"Your device registred with GCM");

		// The same pair of ids goes to the Controller's register call and to local storage through
		// DBAdapter.addDeviceData.
		aController.register(context, registrationId, imei);
		DBAdapter.addDeviceData(registrationId, imei);
	}

    /**
     * Method called on device unregistred
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {

        if (aController == null)
            aController = (Controller) getApplicationContext();
        imei = ((TelephonyManager) getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId();
        Log.i(TAG, "---------- onUnregistered -------------");
        Log.i(TAG, "Device unregistered");
        aController.displayRegistrationMessageOnScreen(context, getString(R.string.gcm_unregistered));
        aController.unregister(context, registrationId, imei);
    }

    /**
     * Method called on Receiving a new message from GCM server
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {

        if (aController == null)
            aController = (Controller) getApplicationContext();

        Log.e(TAG, "---------- onMessage -------------");

        // The "message" extra feeds the on-screen display, the stored UserData and the
        // notification text.
        String message = intent.getExtras().getString("message");
        Log.e("GCM", "message : " + intent.getExtras().getString("message"));

        aController.displayMessageOnScreen(context, "Gem Store", message,"");
						// UserData is built with id 1 and an empty string ahead of the name,
						// message, email and mobile fields.
						DBAdapter.addUserData(new UserData(1,"",name,message,email,
								mobile));
						generateNotification(context, "Gem Store", message, "");
    }

    /**
     * Method called on receiving a deleted message
     * */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        if (aController == null)
            aController = (Controller) getApplicationContext();

        Log.i(TAG, "---------- onDeletedMessages -------------");

        // gcm_deleted is formatted with total, the count passed to this callback.
        String message = getString(R.string.gcm_deleted, total);
        generateNotification(context, "DELETED", message, "");
    }

    /**
     * Method called on Error
     * */
    @Override
    public void onError(Context context, String errorId) {
        // Get Global Controller Class object
        if (aController == null)
            aController = (Controller) getApplicationContext();

        Log.i(TAG, "---------- onError -------------");
        Log.i(TAG, "Received error: " + errorId);
        aController.displayRegistrationMessageOnScreen(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // Get Global Controller Class object
        if (aController == null)
            aController = (Controller) getApplicationContext();

        Log.i(TAG, "---------- onRecoverableError -------------");
        Log.i(TAG, "Received recoverable error: " + errorId);
        aController.displayRegistrationMessageOnScreen(context, getString(R.string.gcm_recoverable_error, errorId));
        // The superclass's result is returned unchanged, so the library's own retry decision
        // stands.
        return super.onRecoverableError(context, errorId);
    }
}
