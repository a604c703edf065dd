/*
 * Drives GCMIntentService the way the push service would, by building it under Robolectric with a
 * REGISTRATION or RECEIVE intent, then checks what the app records, logs, toasts and notifies.
 * Each test first reads a count from DBAdapter, so its assertions check growth and hold whatever
 * rows other tests left behind. setUp runs before every test and grants READ_PHONE_STATE and a
 * fixed device id before any intent is delivered. deliver idles the main looper after each intent,
 * so toasts and notifications posted there are visible to the assertions.
 */
package com.pritetix.android.rashiratanbhagya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.pritetix.android.rashiratanbhagya.Adapter.DBAdapter;
import com.pritetix.android.rashiratanbhagya.Model.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** GCM registration and received messages, as the GCM stand-in hands them to GCMIntentService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String IMEI = "356938035643809";
    private Application app;

    @Before
    public void setUp() {
        Await.startStore();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    @Test
    public void registrationIsKeptAndSentToTheStore() {
        // The count is taken before delivery so the assertion checks growth by exactly one, not an
        // absolute total.
        int devices = DBAdapter.validateDevice();
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-home-1"));
        assertEquals(devices + 1, DBAdapter.validateDevice());
        // The test goes on only once a log entry under tag Response contains the store's Device
        // registered reply.
        Await.until(() -> ShadowLog.getLogsForTag("Response").stream()
                .anyMatch(log -> log.msg.contains("\"text\":\"Device registered\"")));
        // The toast is matched exactly as the app spells it.
        assertEquals("Your device registred with GCM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receivedMessagesAreStoredShownAndNotified() {
        int stored = DBAdapter.getUserDataCount();
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Holi sale: 15% off"));
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "New rubies in stock"));

        assertEquals(stored + 2, DBAdapter.getUserDataCount());
        List<UserData> messages = DBAdapter.getAllUserData();
        // Newest first: the second delivery is at index 0 and the first at index 1.
        assertEquals("New rubies in stock", messages.get(0).getMessage());
        assertEquals("Holi sale: 15% off", messages.get(1).getMessage());
        // Only the latest toast is checked, so it comes from the second message, with the title
        // and message joined by a newline.
        assertEquals("Gem Store\nNew rubies in stock", ShadowToast.getTextOfLatestToast());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals("each message replaces the last", 1, notifications.size());
        Notification shown = notifications.getNotification(0);
        assertEquals("Gem Store", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New rubies in stock", shown.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_AUTO_CANCEL is tested as a single bit, since other flags may be set as well.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The intent saved inside the PendingIntent shows where a tap leads and what extra it
        // carries.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("tapping opens the latest message", "New rubies in stock",
                shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("message"));
    }

    /**
     * A fresh service is built for each intent, and handleIntent runs its work on the test thread;
     * idling the main looper then runs what the service posted there, such as toasts.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
