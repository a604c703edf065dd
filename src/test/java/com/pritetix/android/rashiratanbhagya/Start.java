/*
 * Runs the app's home screen as one Robolectric test on a fixed 411dp by 891dp screen with native
 * graphics, so the window can be drawn into a Bitmap. start finds the launcher activity through
 * the package manager instead of naming it, sets it up, and waits until three lists have rows and
 * the pager has an adapter. It then prints every visible text depth first and saves the drawn
 * window as a PNG.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start command (see README): starts the store replacement, launches the manifest's
 * launcher activity under Robolectric, lets the home screen load from the store, then prints the
 * screen's visible texts and writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Await.startStore();
        // Keeps the screen's texts readable: no warnings about cursors that the app leaves open.
        dalvik.system.CloseGuard.setEnabled(false);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; its component gives the
        // class name, which is loaded and checked to be an Activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, so it has a window
        // to draw.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // The screen counts as loaded only when all three lists show at least one row and the
        // pager has an adapter.
        Await.until(() -> count(home, R.id.itemlist) > 0 && count(home, R.id.itemlist2) > 0
                && count(home, R.id.itemlist1) > 0
                && ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.mypager)).getAdapter() != null);
        Await.settle(1500);

        View screen = home.getWindow().getDecorView();
        System.out.println("---- " + launcher.getSimpleName() + " ----");
        print(screen);
        // The bitmap takes the decor view's laid-out size; quality 100 has no effect for PNG,
        // which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist or FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath() + " ----");
    }

    /**
     * Gives 0 while the list has no adapter, so the wait condition can be tested before loading
     * ends; a view that is not an AdapterView fails the cast.
     */
    private static int count(Activity activity, int listId) {
        Adapter adapter = ((AdapterView<?>) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Visits children in order, depth first, skipping hidden views with their whole subtree and
     * skipping empty texts; a view that is both a TextView and a ViewGroup is printed and then
     * descended.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
