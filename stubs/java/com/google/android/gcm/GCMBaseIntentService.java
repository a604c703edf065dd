// Stand-in for com.google.android.gcm.GCMBaseIntentService (the client side of the GCM push
// service). An android.app.IntentService that hands the push service's intents to the callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    /** The device got registration id registrationId. */
    protected abstract void onRegistered(Context context, String registrationId);

    /** The device's registration registrationId was removed. */
    protected abstract void onUnregistered(Context context, String registrationId);

    /** A push message arrived; its data are the intent's extras. */
    protected abstract void onMessage(Context context, Intent intent);

    /** Registering or unregistering failed with errorId. */
    protected abstract void onError(Context context, String errorId);

    /** The server dropped total messages that were never delivered. */
    protected void onDeletedMessages(Context context, int total) {
    }

    /** A recoverable error; true means registration may be tried again. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = this;
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String registrationId = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            String error = intent.getStringExtra("error");
            if (registrationId != null) {
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                onUnregistered(context, unregistered);
            } else if (error != null) {
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(context, intent);
            }
        }
    }
}
