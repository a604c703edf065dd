package com.pritetix.android.rashiratanbhagya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

/**
 * Starts the store replacement and waits on the main looper for the answers that it delivers.
 * It also holds the tests' shared helpers (screens, texts, started screens, toasts, login, cart rows).
 */
public final class Await {

    private Await() {}

    public static void startStore() {
        store.StoreServer.ensureStarted();
        // Android creates the manifest's providers before the app starts; Robolectric does not,
        // and Picasso takes its context from its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs the main looper until the condition holds; Volley and AsyncTask deliver there. The
     * looper's clock moves on with the real one, so delayed deliveries (Volley's images) run too.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for the store's answer");
    }

    /** Lets pending answers (images, late requests) arrive for a while. */
    public static void settle(long millis) {
        for (long i = 0; i < millis / 20; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the screen lay out (list rows and footers are drawn in getView). */
    static void draw() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    // ---------------------------------------------------------------- screens

    /** Starts the screen (created, started, resumed) with these string extras: key, value, key, value... */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            in.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, in);
    }

    static <T extends Activity> T open(Class<T> screen, Intent in) {
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** The next activity that this screen started, which must be of this class. */
    static Intent started(Activity from, Class<?> screen) {
        return checkStarted(shadowOf(from).getNextStartedActivity(), screen);
    }

    /** The next activity started in the app, which must be of this class. */
    static Intent started(Class<?> screen) {
        return checkStarted(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), screen);
    }

    private static Intent checkStarted(Intent in, Class<?> screen) {
        assertNotNull("nothing started", in);
        assertEquals(screen.getName(), in.getComponent().getClassName());
        return in;
    }

    /** Opens the next activity started in the app, which must be of this class. */
    static <T extends Activity> T openStarted(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** Waits until an activity is started (after a store answer). */
    static void untilStarted() {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Asserts the intent's string extras: key, value, key, value... */
    static Intent assertExtras(Intent in, String... expected) {
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i], expected[i + 1], in.getStringExtra(expected[i]));
        }
        return in;
    }

    /** The values of these extras joined with "|" ("" for a missing one). */
    static String extras(Intent intent, String... keys) {
        StringJoiner values = new StringJoiner("|");
        for (String key : keys) {
            Object value = intent.getExtras().get(key);
            values.add(value == null ? "" : value.toString());
        }
        return values.toString();
    }

    // ---------------------------------------------------------------- views and dialogs

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    /** Taps the dialog's button; the dialog hands the tap on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and waits for a new toast with this text. */
    static void expectToast(Runnable action, String text) {
        int before = ShadowToast.shownToastCount();
        action.run();
        until(() -> ShadowToast.shownToastCount() > before);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- app tables and the store

    /** Logs a seeded user in as OTP does: resetTables + AddListjewellery with the user's values. */
    static void logIn(String id, String name, String password, String email) {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.resetTables();
        db.AddListjewellery(id, "", "", name, password, "", "", "", "", email);
    }

    /** A cart row as Item_Full_Detail's "buy" writes it: size = weight + "ct", stock, attribute. */
    static void cartRow(String id, String name, String price, String sku, String qty, String size, String stock,
                        String aName, String aId, String aPrice) {
        new ShoppingCartDatabase(RuntimeEnvironment.getApplication())
                .Add_cart(id, name, price, "", sku, qty, size, stock, aName, aId, aPrice);
    }

    /** A cart row named "Product id" with stock 9 (attribute name left blank). */
    static void cartRow(String id, String price, String qty, String attributeId, String attributePrice) {
        cartRow(id, "Product " + id, price, "", qty, "", "9", "", attributeId, attributePrice);
    }

    /** The cursor's rows as "col|col|..." of these columns (all when none are named); closes it. */
    static List<String> rows(Cursor c, int... columns) {
        List<String> out = new ArrayList<>();
        int n = columns.length == 0 ? c.getColumnCount() : columns.length;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            StringJoiner row = new StringJoiner("|");
            for (int i = 0; i < n; i++) {
                row.add(c.getString(columns.length == 0 ? i : columns[i]));
            }
            out.add(row.toString());
        }
        c.close();
        return out;
    }

    /** A form POST straight to the store (the test's own look at the store's side). */
    static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Gives the app a request queue that goes through this network instead of the store's. */
    static RequestQueue network(Network network) {
        RequestQueue queue = new RequestQueue(new NoCache(), network);
        try {
            Field field = AppController.class.getDeclaredField("mRequestQueue");
            field.setAccessible(true);
            field.set(AppController.getInstance(), queue);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        queue.start();
        return queue;
    }
}
