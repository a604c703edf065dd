/*
 * Robolectric tests for the home screen and the screens it opens. Each test seeds the viewed and
 * cart tables through ShoppingCartDatabase and opens MainActivity through home(), which waits
 * until the slider and the three lists have loaded. It then clicks cards, drawer entries, menu
 * items and dialog buttons, and checks the intent each click starts. The main looper is advanced
 * by hand to test the timed slider and back-press behaviour. Dialogs are found by title through
 * ShadowDialog. The offline test swaps the network through Await.network and records every URL
 * requested.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.press;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.pritetix.android.rashiratanbhagya.Adapter.Cat_List_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.MainItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home screen (MainActivity): storefront, drawer, menu, logout, exit, version check; and Notification_Details. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Both fields are recreated in setUp for each test; the cart database is the same table
     * MainActivity reads for its badge and viewed row.
     */
    private Application app;
    private ShoppingCartDatabase cart;

    @Before
    public void setUp() {
        // Runs first, and the database below is opened only after it.
        Await.startStore();
        app = RuntimeEnvironment.getApplication();
        cart = new ShoppingCartDatabase(app);
    }

    @Test
    public void storefrontShowsSliderRowsCategoriesViewedBadgeAndLoggedOutHeader() {
        // The viewed row shows the newest first, so the coral added second ends up as row 0.
        cart.Add_viewed("Yellow Sapphire (Pukhraj) 3.25 ct", "18500", "https://gemstore.example/a.jpg", "108", "3.25 ct", "222.89");
        cart.Add_viewed("Italian Red Coral (Moonga) 6.25 ct", "5600", "https://gemstore.example/b.jpg", "121", "6.25 ct", "67.47");
        // two variants of one product are two cart rows, and the badge counts rows
        cart.Add_cart("101", "Burmese Ruby (Manik) 5.25 ct", "46500", "i.jpg", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        // Same product 101 as the line above but another variant and add-on price, so it is a
        // second row.
        cart.Add_cart("101", "Burmese Ruby (Manik) 5.25 ct", "54500", "i.jpg", "RU-101", "1", "5.25ct", "5", "Gold Ring", "2", "9500");
        MainActivity home = home();

        assertEquals("Rashi Ratan Bhagya", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle().toString());
        ViewPager slider = home.findViewById(R.id.mypager);
        // The slider has three pages and turns one page after about three seconds of looper time;
        // the modulo covers wrapping from the last page back to 0.
        assertEquals(3, slider.getAdapter().getCount());
        int page = slider.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals((page + 1) % 3, slider.getCurrentItem());

        // Latest holds 10 cards, featured 8 and categories 28; product cards show both a rupee and
        // a dollar price.
        assertEquals(10, count(home, R.id.itemlist));
        assertCard(row(home, R.id.itemlist, 0), "Navratan Loose Set (Premium)", "₹ 145000", "$ 1746.99");
        assertEquals("Weight:- 21.75 ct", text(row(home, R.id.itemlist, 0), R.id.weight));
        assertEquals(8, count(home, R.id.itemlist2));
        assertCard(row(home, R.id.itemlist2, 0), "Burmese Ruby (Manik) 5.25 ct", "₹ 45000", "$ 542.17");
        assertEquals(28, count(home, R.id.itemlist1));
        View ruby = row(home, R.id.itemlist1, 0);
        assertEquals("Ruby", text(ruby, R.id.person_name));
        assertEquals("Manik, the stone of the Sun", text(ruby, R.id.mobileno));

        // With viewed rows stored the block is visible. Its cards print the weight with no space
        // after "Weight:-", unlike latest cards.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rviewd).getVisibility());
        assertEquals(2, count(home, R.id.mylist));
        View viewed = row(home, R.id.mylist, 0);
        // Passing null skips the priceusd check because viewed cards show their dollar price in
        // usd_price instead.
        assertCard(viewed, "Italian Red Coral (Moonga) 6.25 ct", "₹ 5600", null);
        assertEquals("Weight:-6.25 ct", text(viewed, R.id.weight));
        assertEquals("$ 67.47", text(viewed, R.id.usd_price));

        // The counter in the cart action view shows the number of cart rows, here 2, and is
        // visible because it is non-zero.
        TextView badge = badge(home).findViewById(R.id.counter);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Logged out, the menu offers login and hides logout, and the drawer header invites login.
        // The orders entry is hidden, and tapping the header starts Login.
        Menu menu = menu(home);
        assertTrue(menu.findItem(R.id.login).isVisible());
        assertFalse(menu.findItem(R.id.logout).isVisible());

        TextView header = drawer(home).findViewById(R.id.username);
        assertEquals("Welcome!\nLogin", header.getText().toString());
        assertEquals(View.GONE, drawer(home).findViewById(R.id.order_ly).getVisibility());
        header.performClick();
        started(home, Login.class);
    }

    @Test
    public void homeCardsOpenTheProductUnlessOutOfStock() {
        // Only product 108 is viewed, so the viewed row's first card opens 108.
        cart.Add_viewed("Yellow Sapphire (Pukhraj) 3.25 ct", "18500", "https://gemstore.example/a.jpg", "108", "3.25 ct", "222.89");
        MainActivity home = home();
        row(home, R.id.itemlist, 0).performClick();
        // Row 0 of latest opens product 176 and row 1 of featured opens 108.
        assertEquals("176", started(home, Item_Full_Detail.class).getStringExtra("id"));
        row(home, R.id.itemlist2, 1).performClick();
        assertEquals("108", started(home, Item_Full_Detail.class).getStringExtra("id"));
        row(home, R.id.mylist, 0).performClick();
        assertEquals("108", started(home, Item_Full_Detail.class).getStringExtra("id"));

        AdapterView<?> latest = home.findViewById(R.id.itemlist);
        // Scans the latest adapter's items until it reaches product 170 and keeps that position.
        int soldOut = 0;
        while (!((MainItem) latest.getAdapter().getItem(soldOut)).getProductId().equals("170")) soldOut++;
        View card = row(home, R.id.itemlist, soldOut);
        // Product 170's card shows the out-of-stock marker and row 0's does not; clicking 170
        // starts nothing.
        assertEquals(View.VISIBLE, card.findViewById(R.id.outofstock).getVisibility());
        assertEquals(View.GONE, row(home, R.id.itemlist, 0).findViewById(R.id.outofstock).getVisibility());
        card.performClick();
        assertNull(next(home));

        // a second home (as a notification opens it) leaves this one's viewed and category rows as they are
        cart.Add_viewed("Blue Sapphire (Neelam) 3.40 ct", "32000", "https://gemstore.example/b.jpg", "116", "3.40 ct", "385.54");
        // After 116 is stored and another home opens, the first home's viewed row 0 still opens
        // 108, not 116.
        open(MainActivity.class);
        row(home, R.id.mylist, 0).performClick();
        assertEquals("108", started(home, Item_Full_Detail.class).getStringExtra("id"));
        new Cat_List_Adapter(home, new ArrayList<>()); // the categories a new home starts with, until the store answers
        // Category row 1 of the first home still opens category 8 after an empty Cat_List_Adapter
        // has been built.
        row(home, R.id.itemlist1, 1).performClick();
        assertEquals("8", started(home, Sub_Cat.class).getStringExtra("id"));
    }

    @Test
    public void viewAllBlocksAndCategoryRowsOpenTheirLists() {
        MainActivity home = home();
        // The latest and featured view-all blocks each open Sub_Categary, told apart by item_name;
        // the category header opens Category_all.
        home.findViewById(R.id.letest_linear).performClick();
        assertEquals("latest", started(home, Sub_Categary.class).getStringExtra("item_name"));
        home.findViewById(R.id.letest_linear1).performClick();
        assertEquals("featured", started(home, Sub_Categary.class).getStringExtra("item_name"));
        row(home, R.id.itemlist1, 1).performClick();
        assertEquals("8", started(home, Sub_Cat.class).getStringExtra("id"));
        home.findViewById(R.id.cat_linear).performClick();
        started(home, Category_all.class);
    }

    // Each group's first and last child, and the groups that open product lists directly
    @Test
    public void drawerTreeOpensTheFixedCategories() {
        MainActivity home = home();
        ExpandableListView tree = drawer(home);
        // Each entry is group, child, expected activity and expected id. Groups 0 to 3 open
        // Sub_Cat and groups 4 and 5 open Itemm. Entries are sorted by group, so a group is tapped
        // only when it changes.
        Object[][] taps = {{0, 0, Sub_Cat.class, "7"}, {0, 19, Sub_Cat.class, "26"}, {1, 0, Sub_Cat.class, "27"},
                {1, 2, Sub_Cat.class, "29"}, {2, 0, Sub_Cat.class, "30"}, {2, 3, Sub_Cat.class, "33"},
                {3, 0, Sub_Cat.class, "34"}, {4, 0, Itemm.class, "35"}, {4, 2, Itemm.class, "37"}, {5, 0, Itemm.class, "39"}};
        int open = -1;
        for (Object[] tap : taps) {
            int group = (Integer) tap[0];
            // Tapping a new group must expand it and collapse the group opened before, so at most
            // one is expanded.
            if (group != open) {
                tapGroup(tree, group);
                assertTrue(tree.isGroupExpanded(group));
                if (open >= 0) assertFalse("one group open at a time", tree.isGroupExpanded(open));
                open = group;
            }
            tapChild(tree, group, (Integer) tap[1]);
            Intent intent = started(home, (Class<?>) tap[2]);
            assertEquals(tap[3], intent.getStringExtra("id"));
        }
    }

    @Test
    public void moreGroupOpensFacebookPageAndStoreListing() {
        MainActivity home = home();
        ExpandableListView tree = drawer(home);
        // In group 11, child 2 starts the store listing and child 0 the Facebook app page.
        tapGroup(tree, 11);
        tapChild(tree, 11, 2);
        assertView(next(home), "market://details?id=com.pritetix.android.rashiratanbhagya");
        tapChild(tree, 11, 0);
        assertView(next(home), "fb://page/100000000000000");

        // without the Facebook app the page opens in the browser
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/gemstorepage"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tapChild(tree, 11, 0);
        assertView(next(home), "https://www.facebook.com/gemstorepage");
    }

    // (a) home menu and (b) drawer footer
    @Test
    public void logoutAsksThenClearsTheUserAndRestartsHome() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        DatabaseHandler users = new DatabaseHandler(app);
        MainActivity home = home();
        ExpandableListView tree = drawer(home);
        TextView header = tree.findViewById(R.id.username);
        // Logged in, the header shows name and email, orders and the footer logout are visible,
        // and the menu swaps login for logout.
        assertEquals("Ravi Kumar\nravi.kumar@example.com", header.getText().toString());
        assertEquals(View.VISIBLE, tree.findViewById(R.id.order_ly).getVisibility());
        View footerLogout = tree.findViewById(R.id.login);
        assertEquals(View.VISIBLE, footerLogout.getVisibility());
        assertFalse(menu(home).findItem(R.id.login).isVisible());
        assertTrue(menu(home).findItem(R.id.logout).isVisible());

        // The footer logout asks first; the negative button closes the dialog and leaves the
        // single user row in place.
        footerLogout.performClick();
        AlertDialog ask = confirmation();
        press(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ask.isShowing());
        assertEquals(1, users.getRowCount());

        // Confirming the menu logout deletes the user row and resets the header and orders entry.
        // It then restarts home by finishing this activity and starting a new MainActivity.
        shadowOf(home).clickMenuItem(R.id.logout);
        press(confirmation(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, users.getRowCount());
        assertEquals("Welcome!\nLogin", header.getText().toString());
        assertEquals(View.GONE, tree.findViewById(R.id.order_ly).getVisibility());
        assertTrue(home.isFinishing());
        // The restarted home shows the logged-out menu and hides the footer logout.
        MainActivity again = open(MainActivity.class, started(home, MainActivity.class));
        assertTrue(menu(again).findItem(R.id.login).isVisible());
        assertFalse(menu(again).findItem(R.id.logout).isVisible());
        assertEquals(View.GONE, drawer(again).findViewById(R.id.login).getVisibility());
    }

    @Test
    public void backTwiceWithinFourSecondsExits() {
        MainActivity home = home();
        // The first back only toasts. After 4100 ms of looper time that press has lapsed, so the
        // second press toasts again and only the third, inside the window, finishes.
        home.onBackPressed();
        assertEquals("Tab back  again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        home.onBackPressed();
        assertFalse("the first press expired", home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // With empty tables the badge and the recently viewed row are hidden
    @Test
    public void cartShortcutsToastOnEmptyCartElseOpenTheCart() {
        // Both tables are empty here, so the viewed block and the badge counter are hidden and
        // tapping the cart only toasts.
        MainActivity home = home();
        assertEquals(View.GONE, home.findViewById(R.id.rviewd).getVisibility());
        assertEquals(0, count(home, R.id.mylist));
        View badge = badge(home);
        assertEquals(View.GONE, badge.findViewById(R.id.counter).getVisibility());
        badge.findViewById(R.id.cart).performClick();
        assertEquals("You have no item in your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
        // Once one cart row exists, the menu's cart item starts AddToCart.
        cart.Add_cart("179", "Rudraksha", "900", "i.jpg", "RK-179", "1", "0.00ct", "8", "", "", "0");
        shadowOf(home).clickMenuItem(R.id.cart);
        started(home, AddToCart.class);

        // Itemm opened for id 35 has a wishlists menu item, which starts Wish_List.
        Activity list = open(Itemm.class, "id", "35");
        shadowOf(list).clickMenuItem(R.id.wishlists);
        started(list, Wish_List.class);
    }

    @Test
    public void notificationsListTheStoreMessages() {
        MainActivity home = home();
        tapGroup(drawer(home), 11);
        // Notifications is child 1 of group 11; the started intent is reopened so its own load
        // runs.
        tapChild(drawer(home), 11, 1);
        Intent intent = started(home, Notification_Details.class);
        Activity notes = open(Notification_Details.class, intent);
        // Three store messages load, and once they are listed the latest dialog is no longer
        // showing.
        Await.until(() -> count(notes, R.id.list) == 3);
        View first = row(notes, R.id.list, 0);
        assertEquals("Makar Sankranti offer: 10% off with coupon DIWALI10 on orders above Rs 1000", text(first, R.id.description));
        assertEquals("2025-01-14", text(first, R.id.date));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // With no network: each failed load asks before it is sent again
    @Test
    public void offlineLoadsAskBeforeTheyAreSentAgain() {
        // With every request failing, MainActivity's two loads each raise one wait dialog and are
        // each sent only once.
        List<String> tried = offline();
        open(MainActivity.class);
        Await.until(() -> asked().size() == 2);
        // Settling 300 ms shows that no further dialogs or retries appear without a button press.
        Await.settle(300);
        assertEquals(2, asked().size());
        assertEquals("It's taking Longer than usuall.Do You want to wait?", shadowOf(asked().get(0)).getMessage().toString());
        // The dialog cannot be cancelled, and no progress dialog stays visible behind it.
        assertFalse(shadowOf(asked().get(0)).isCancelable());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        assertEquals(1, sent(tried, "/slider"));
        assertEquals(1, sent(tried, "/productnew"));
        // Pressing the positive button on each dialog sends that request again, which brings each
        // path to two tries.
        for (AlertDialog ask : asked()) press(ask, DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> sent(tried, "/slider") == 2 && sent(tried, "/productnew") == 2);

        open(Notification_Details.class);
        // Notification_Details repeats the pattern with its own request and a third dialog, and it
        // also waits for a press before retrying.
        Await.until(() -> sent(tried, "notification_msg") == 1 && asked().size() == 3);
        Await.settle(300);
        assertEquals(1, sent(tried, "notification_msg"));
        press(asked().get(2), DialogInterface.BUTTON_POSITIVE);
        Await.until(() -> sent(tried, "notification_msg") == 2);
    }

    @Test
    public void versionCheckPromptsOnlyWhenTheInstalledVersionDiffers() {
        home();
        // The version answer is logged under the tag json. Once that log exists the check has run,
        // and with matching versions no upgrade dialog shows.
        Await.until(() -> !ShadowLog.getLogsForTag("json").isEmpty());
        assertNull(upgradeDialog());

        // Changing the installed versionName makes the next home see a mismatch and show the
        // non-cancelable upgrade dialog. Its Upgrade Now button opens the store listing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        MainActivity old = home();
        Await.until(() -> upgradeDialog() != null);
        AlertDialog upgrade = upgradeDialog();
        assertEquals("There is a newer version of Rashi Ratan Bhagya available  .", shadowOf(upgrade).getMessage().toString());
        assertFalse(shadowOf(upgrade).isCancelable());
        assertEquals("Upgrade Now", upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(upgrade, DialogInterface.BUTTON_POSITIVE);
        assertView(next(old), "market://details?id=com.pritetix.android.rashiratanbhagya");
    }

    // ---------------------------------------------------------------- helpers

    /** No network: every request fails at once, as on a device that is offline. Returns the URLs tried. */
    static List<String> offline() {
        // The request hook adds to this list while the test keeps reading it through sent(), so a
        // copy-on-write list is used.
        List<String> tried = new CopyOnWriteArrayList<>();
        Await.network(request -> {
            tried.add(request.getUrl());
            // Throwing NoConnectionError fails each request at once, without any response.
            throw new NoConnectionError();
        });
        return tried;
    }

    private static long sent(List<String> tried, String path) {
        // Counts tried URLs that contain path anywhere, so a path matches whether it ends the URL
        // or not.
        return tried.stream().filter(url -> url.contains(path)).count();
    }

    /** The shown "Please Note !" dialogs that ask whether to wait, oldest first. */
    static List<AlertDialog> asked() {
        List<AlertDialog> asked = new ArrayList<>();
        // Keeps only alerts that are showing and whose title matches exactly, leading space
        // included, in the order ShadowDialog lists them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && " Please Note !".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                asked.add((AlertDialog) dialog);
            }
        }
        return asked;
    }

    private MainActivity home() {
        MainActivity home = open(MainActivity.class);
        // The three lists and the slider load asynchronously, so this waits for all of them before
        // any test reads them.
        Await.until(() -> count(home, R.id.itemlist) > 0 && count(home, R.id.itemlist2) > 0
                && count(home, R.id.itemlist1) > 0 && count(home.findViewById(R.id.mypager)) == 3);
        return home;
    }

    private static int count(View pager) {
        ViewPager p = (ViewPager) pager;
        // The adapter stays null until data arrives; counting it as 0 lets the waits poll without
        // throwing.
        return p.getAdapter() == null ? 0 : p.getAdapter().getCount();
    }

    private static int count(Activity activity, int listId) {
        AdapterView<?> list = activity.findViewById(listId);
        // The same null-as-zero rule for list views.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(Activity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // Builds a new view for the position from the adapter, so any position can be read whether
        // or not it is on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void assertCard(View card, String name, String price, String usd) {
        assertEquals(name, text(card, R.id.description));
        assertEquals(price, text(card, R.id.price));
        if (usd != null) assertEquals(usd, text(card, R.id.priceusd));
    }

    private static ExpandableListView drawer(Activity home) {
        return home.findViewById(R.id.navexp);
    }

    private static void tapGroup(ExpandableListView tree, int group) {
        // The flat position depends on which groups are expanded, so it is worked out at the
        // moment of the tap; the group index is passed as the click id.
        int position = tree.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        tree.performItemClick(null, position, group);
    }

    private static void tapChild(ExpandableListView tree, int group, int child) {
        // Children are flattened the same way; callers tap the group first so the child is part of
        // the flat list.
        int position = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        tree.performItemClick(null, position, child);
    }

    private static Menu menu(Activity home) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
    }

    private static View badge(Activity home) {
        // The cart badge is the action view of the cartitems menu item.
        return menu(home).findItem(R.id.cartitems).getActionView();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so each call yields the next
        // start not yet seen, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String uri) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static AlertDialog confirmation() {
        // The latest dialog must be the logout confirmation; its title, message and non-cancelable
        // flag are checked before it is returned.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Confirmation", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure you want to logout.", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        return dialog;
    }

    private static AlertDialog upgradeDialog() {
        // Returns the first showing alert with the upgrade title. The version test asserts the
        // null result once and polls until it is non-null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "Upgrade Rashi Ratan Bhagya".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
