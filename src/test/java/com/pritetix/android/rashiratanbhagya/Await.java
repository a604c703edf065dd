package com.pritetix.android.rashiratanbhagya;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the store replacement and waits on the main looper for the answers that it delivers. */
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
        for (int i = 0; i < 600; i++) {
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
}
