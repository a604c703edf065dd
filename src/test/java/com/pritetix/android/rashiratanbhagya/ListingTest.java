/*
 * Robolectric tests for the product listing screens (Itemm, Sub_Categary, FilterCatValue,
 * FilterCatValue_Item and Sub_Cat), run against the store that is started before each test. Each
 * test opens a screen with intent extras and waits through BrowseTest.loaded until the grid holds
 * the expected number of tiles. It then clicks tiles, popup controls or menu items and checks the
 * activities started, the toasts and dialogs shown, and the rows in the cart and wish databases.
 * The helpers at the end read what a tile shows, drive the sort popup and watch dialogs, so the
 * tests never touch adapter internals except to read one scroll listener.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.assertExtras;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.rows;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static com.pritetix.android.rashiratanbhagya.BrowseTest.loaded;
import static com.pritetix.android.rashiratanbhagya.BrowseTest.tile;
import static com.pritetix.android.rashiratanbhagya.BrowseTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;
import com.pritetix.android.rashiratanbhagya.Model.Wish_DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Product listings: Itemm, Sub_Categary, the sorted lists and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ListingTest {
    /**
     * Shared title prefix of the category 44 products. It ends in a space, so YS + "3.25 ct" gives
     * a full title.
     */
    private static final String YS = "Yellow Sapphire (Pukhraj) ";

    /**
     * Starts the store before every test, because every listing below waits on its answers.
     */
    @Before
    public void store() {
        Await.startStore();
    }

    @Test
    public void categoryProductsShowAndOpen() {
        Itemm a = open(Itemm.class, "id", "44");
        GridView g = loaded(a, R.id.itemgridView, 6);
        assertEquals("Products", a.getActionBar().getTitle());
        // card joins description, price, priceusd and weight with "|", so one string covers the
        // whole face of the first tile.
        assertEquals(YS + "3.25 ct|₹ 18500|$ 222.89|Weight:- 3.25ct", card(tile(g, 0)));
        // gridicon switches the grid to one column and listicon switches it back to two. The tests
        // wait on each change instead of asserting it straight away.
        a.findViewById(R.id.gridicon).performClick();
        Await.until(() -> g.getNumColumns() == 1);
        a.findViewById(R.id.listicon).performClick();
        Await.until(() -> g.getNumColumns() == 2);
        tile(g, 1).performClick();
        // The second tile of category 44 opens the detail screen for product 109.
        assertExtras(started(a, Item_Full_Detail.class), "id", "109");
        // without "id" the "iddd" extra names the category from the first page on
        assertEquals(titles(g), titles(loaded(open(Itemm.class, "iddd", "44"), R.id.itemgridView, 6)));
    }

    @Test
    public void quickAddPutsOneCartLine() {
        Itemm a = open(Itemm.class, "id", "44");
        GridView g = loaded(a, R.id.itemgridView, 6);
        // The first quick add shows the success toast and raises the badge to "1". A second add of
        // the same tile is refused with a toast.
        tile(g, 0).findViewById(R.id.addtocart).performClick();
        assertEquals("Your item is sucessfully added in your cart.", ShadowToast.getTextOfLatestToast());
        Await.until(() -> "1".equals(badge(a)));
        tile(g, 0).findViewById(R.id.addtocart).performClick();
        assertEquals("This item is already in your shopping cart.", ShadowToast.getTextOfLatestToast());
        // The cart holds exactly one line. rows keeps columns 0, 1, 2 and 4 to 7 and skips column
        // 3. The line reads id 108, title, price 18500, code YS-108, quantity 1, weight 3.25ct and
        // 6.
        assertEquals(List.of("108|" + YS + "3.25 ct|18500|YS-108|1|3.25ct|6"),
                rows(new ShoppingCartDatabase(a).getDetail(), 0, 1, 2, 4, 5, 6, 7));
    }

    @Test
    public void wishAndUnwishFromATile() {
        Sub_Categary a = open(Sub_Categary.class, "item_name", "latest");
        GridView g = loaded(a, R.id.itemgridView, 6);
        View t = tile(g, 1);
        t.findViewById(R.id.wishimage).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.wishedimage).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.wishimage).getVisibility());
        // Wishing tile 1 stores one row for product 175, with "yes" in column 4.
        assertEquals(List.of("175|yes"), rows(new Wish_DBHelper(a).getDetail(), 0, 4));
        // A view built fresh from the adapter also shows the wished icon. The wish is therefore
        // read back by the adapter, not only kept in the clicked tile.
        assertEquals(View.VISIBLE, g.getAdapter().getView(1, null, g).findViewById(R.id.wishedimage).getVisibility());
        t.findViewById(R.id.wishedimage).performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.wishimage).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.wishedimage).getVisibility());
        // Unwishing deletes the row, so the wish table is empty again.
        assertEquals(List.of(), rows(new Wish_DBHelper(a).getDetail(), 0));
    }

    @Test
    public void sortACategoryListing() {
        Itemm a = open(Itemm.class, "id", "44");
        loaded(a, R.id.itemgridView, 6);
        // stlllly opens the sort popup. Apply with no choice made starts nothing, and cancel
        // dismisses the popup.
        a.findViewById(R.id.stlllly).performClick();
        PopupWindow p = popup();
        p.getContentView().findViewById(R.id.apply).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        p.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(p.isShowing());
        a.findViewById(R.id.stlllly).performClick();
        // Choosing high and applying starts FilterCatValue_Item with result "product_price-desc"
        // and the category 44 as type. The popup closes and the listing finishes.
        sort(popup(), R.id.high);
        assertExtras(started(a, FilterCatValue_Item.class), "result", "product_price-desc", "type", "44");
        assertFalse(popup().isShowing());
        assertTrue(a.isFinishing());
        // a cancelled popup leaves Up free to close the screen
        Itemm b = open(Itemm.class, "id", "44");
        b.findViewById(R.id.stlllly).performClick();
        popup().getContentView().findViewById(R.id.cancel).performClick();
        shadowOf(b).clickMenuItem(android.R.id.home);
        assertTrue(b.isFinishing());
    }

    @Test
    public void latestProductsShowAndOpen() {
        Sub_Categary a = open(Sub_Categary.class, "item_name", "latest");
        GridView g = loaded(a, R.id.itemgridView, 6);
        assertEquals("Products", a.getActionBar().getTitle());
        assertEquals(List.of("Navratan Loose Set (Premium)", "Navratan Loose Set (Economy)", "Navratan Pendant in 92.5 Silver",
                "Navratan Pendant in 18 kt Gold", "Navratan Ring in 92.5 Silver", "Pearl Ring in 92.5 Silver"), titles(g));
        // Tile 2 of the latest list hides its weight field (INVISIBLE, so the space is kept).
        assertEquals(View.INVISIBLE, g.getAdapter().getView(2, null, g).findViewById(R.id.weight).getVisibility());
        tile(g, 1).performClick();
        assertExtras(started(a, Item_Full_Detail.class), "id", "175");
        // without "item_name" the "item" extra is the product key from the first page on
        assertEquals(titles(g), titles(loaded(open(Sub_Categary.class, "item", "latest"), R.id.itemgridView, 6)));
    }

    @Test
    public void sortTheLatestList() {
        Sub_Categary a = open(Sub_Categary.class, "item_name", "latest");
        loaded(a, R.id.itemgridView, 6);
        a.findViewById(R.id.stlllly).performClick();
        // On the latest list, newest maps to "created_date-desc" and opens FilterCatValue instead
        // of FilterCatValue_Item.
        sort(popup(), R.id.newest);
        assertExtras(started(a, FilterCatValue.class), "result", "created_date-desc", "type", "latest");
    }

    @Test
    public void sortedKeyListShowsStoreOrderAndResorts() {
        // The titles are checked in the order the store returns them for "product_price-asc". The
        // test does not re-sort them on the device.
        FilterCatValue a = open(FilterCatValue.class, "type", "featured", "result", "product_price-asc");
        GridView g = loaded(a, R.id.itemgridView, 6);
        assertEquals(List.of("Italian Red Coral (Moonga) 6.25 ct", "Navgrah Rudraksha Kavach", YS + "3.25 ct",
                "Blue Sapphire (Neelam) 3.40 ct", "Colombian Emerald (Panna) 3.35 ct", "Ruby Ring in 18 kt Gold"), titles(g));
        // Tiles on this sorted key list offer neither quick add nor wish.
        assertEquals(View.GONE, tile(g, 0).findViewById(R.id.addtocart).getVisibility());
        assertEquals(View.GONE, tile(g, 0).findViewById(R.id.wishimage).getVisibility());
        tile(g, 0).performClick();
        assertExtras(started(a, Item_Full_Detail.class), "id", "121");
        a.findViewById(R.id.stlllly).performClick();
        sort(popup(), R.id.high);
        Intent in = assertExtras(started(a, FilterCatValue.class), "result", "product_price-desc", "type", "featured");
        // getFlags must equal exactly CLEAR_TOP | NEW_TASK. Any extra flag on the resort intent
        // fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, in.getFlags());
        // catttt opens FilterCat with the list key under "name". The category version passes "id"
        // instead.
        a.findViewById(R.id.catttt).performClick();
        assertExtras(started(a, FilterCat.class), "name", "featured");
    }

    @Test
    public void sortedCategoryListShowsStoreOrderAndResorts() {
        FilterCatValue_Item a = open(FilterCatValue_Item.class, "type", "44", "result", "product_price-asc");
        GridView g = loaded(a, R.id.itemgridView, 6);
        assertEquals(List.of(YS + "1.95 ct", YS + "2.60 ct", YS + "3.25 ct", YS + "3.80 ct", YS + "4.10 ct", YS + "5.05 ct"),
                titles(g));
        assertEquals(YS + "1.95 ct|₹ 7900|$ 95.18|Weight:- 1.95ct", card(tile(g, 0)));
        a.findViewById(R.id.stlllly).performClick();
        sort(popup(), R.id.newest);
        Intent in = assertExtras(started(a, FilterCatValue_Item.class), "result", "created_date-desc", "type", "44");
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, in.getFlags());
        a.findViewById(R.id.catttt).performClick();
        assertExtras(started(a, FilterCat.class), "id", "44");
        // Unlike applying a sort, opening FilterCat leaves this screen open.
        assertFalse(a.isFinishing());

        // a sorted list of another kind opened later leaves this grid's tiles as they are
        View first = tile(g, 0);
        // The first tile was taken before another FilterCatValue screen loaded its own grid. It
        // must still open product 115, the 1.95 ct stone, so the two screens' listings must not
        // overwrite each other.
        loaded(open(FilterCatValue.class, "type", "featured", "result", "product_price-asc"), R.id.itemgridView, 6);
        first.performClick();
        assertExtras(started(a, Item_Full_Detail.class), "id", "115");
    }

    // ---- rules

    @Test
    public void pagingAppendsTheNextPageUntilTheLast() {
        // Each listing starts with 6 tiles and grows to 8 after one more page. Scrolling to the
        // end again adds nothing, so that page is the last.
        GridView g = loaded(open(Itemm.class, "id", "44"), R.id.itemgridView, 6);
        assertEquals(List.of(YS + "3.80 ct", YS + "1.95 ct"), toTheEnd(g, 8));
        GridView sorted = loaded(open(FilterCatValue_Item.class, "type", "44", "result", "product_price-asc"), R.id.itemgridView, 6);
        assertEquals(List.of(YS + "6.20 ct", YS + "7.15 ct"), toTheEnd(sorted, 8));
        GridView featured = loaded(open(Sub_Categary.class, "item_name", "featured"), R.id.itemgridView, 6);
        assertEquals(List.of("Ruby Ring in 18 kt Gold", "Navratan Ring in 22 kt Gold"), toTheEnd(featured, 8));
    }

    /** Scroll events while a page is on its way ask for no other page, and leave no wait dialog up. */
    @Test
    public void pagingAsksOnePageAtATime() throws Exception {
        // The grid's scroll listener is read from AbsListView's private field mOnScrollListener,
        // so it can be detached and reattached by hand.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        for (Activity a : new Activity[]{open(Itemm.class, "id", "44"), open(Sub_Categary.class, "item_name", "featured")}) {
            GridView g = loaded(a, R.id.itemgridView, 6);
            AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) listener.get(g);
            // With the listener detached, selecting the last tile and drawing fire no scroll
            // event. Each reattach below then calls the listener once for the current position.
            g.setOnScrollListener(null);
            g.setSelection(5);
            Await.draw();
            g.setOnScrollListener(l); // the last tile shows: a scroll event
            g.setOnScrollListener(l); // and one more before the page arrives
            Await.until(() -> g.getCount() == 8);
            Await.settle(1000);
            // After a one-second settle the grid still holds 8 tiles. The second scroll event,
            // which came while the page was pending, asked for no extra page.
            assertEquals(8, g.getCount());
            // Every dialog shown during paging, such as a wait dialog, must be closed by now.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                assertFalse(d.isShowing());
            }
        }
    }

    /** Offline, a first page asks whether to wait instead of retrying on its own; Ok sends it again. */
    @Test
    public void offlineFirstPageWaitsForTheUser() throws Exception {
        // Every request now fails with NoConnectionError. The returned queue is stopped once the
        // test goes back online.
        RequestQueue offline = Await.network(r -> { throw new NoConnectionError(); });
        Activity[] screens = {open(Itemm.class, "id", "44"), open(Sub_Categary.class, "item_name", "latest"), open(Sub_Cat.class, "id", "7")};
        Await.settle(500);
        List<Dialog> asks = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The title is matched exactly, leading space included. Other dialogs are left out of
            // the count.
            if (" Please Note !".equals(String.valueOf(shadowOf(d).getTitle()))) {
                assertTrue(d.isShowing());
                asks.add(d);
            }
        }
        // Three screens give three wait-for-the-user dialogs, one each, and none of them retried
        // on its own.
        assertEquals(3, asks.size());
        offline.stop();
        // A real BasicNetwork over HurlStack replaces the failing one before Ok is pressed, so the
        // resend reaches the store.
        Await.network(new BasicNetwork(new HurlStack())); // back online
        for (Dialog d : asks) {
            Await.press((AlertDialog) d, AlertDialog.BUTTON_POSITIVE);
        }
        loaded(screens[0], R.id.itemgridView, 6);
        loaded(screens[1], R.id.itemgridView, 6);
        // Sub_Cat shows its results in innergridView and expects 2 tiles, where the other screens
        // expect 6.
        loaded(screens[2], R.id.innergridView, 2);
    }

    @Test
    public void aPendingPageIsAskedForOnce() {
        GridView g = loaded(open(FilterCatValue_Item.class, "type", "44", "result", "product_price-asc"), R.id.itemgridView, 6);
        // The last tile is selected and drawn twice while the next page is still on its way.
        g.setSelection(5);
        Await.draw();
        g.setSelection(5);
        Await.draw();
        Await.until(() -> g.getCount() == 8);
        Await.settle(1000);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Once 8 tiles are in, no progress dialog may stay up. A second request would leave
            // one showing.
            assertFalse(d instanceof ProgressDialog && d.isShowing());
        }
    }

    @Test
    public void cartIconSeesItemsAddedAfterTheMenuWasBuilt() {
        // Both options menus are built before Await.cartRow adds product 108 at 18500, quantity 1.
        // The cart icon's click must still see the new row and start AddToCart.
        Activity key = open(FilterCatValue.class, "type", "featured", "result", "product_price-asc");
        Activity category = open(FilterCatValue_Item.class, "type", "44", "result", "product_price-asc");
        loaded(key, R.id.itemgridView, 6);
        loaded(category, R.id.itemgridView, 6);
        Await.cartRow("108", "18500", "1", "", "");
        for (Activity a : new Activity[]{key, category}) {
            shadowOf(a).getOptionsMenu().findItem(R.id.cartitems).getActionView().findViewById(R.id.cart).performClick();
            started(a, AddToCart.class);
        }
    }

    @Test
    public void outOfStockTileHasNoActions() {
        GridView g = loaded(open(Itemm.class, "id", "44"), R.id.itemgridView, 6);
        // getView(5) builds the sixth tile, the 7.15 ct stone, which the store marks out of stock.
        View sold = g.getAdapter().getView(5, null, g);
        assertEquals(YS + "7.15 ct", text(sold, R.id.description));
        assertEquals(View.VISIBLE, sold.findViewById(R.id.outofstock).getVisibility());
        assertFalse(sold.findViewById(R.id.addtocart).isShown());
        assertFalse(sold.findViewById(R.id.wishimage).isShown());
        // Neither the tile nor its quick add button has a click listener, so tapping the sold tile
        // does nothing.
        assertFalse(sold.hasOnClickListeners() || sold.findViewById(R.id.addtocart).hasOnClickListeners());
        // The fifth tile is in stock, so its out of stock label is GONE.
        assertEquals(View.GONE, g.getAdapter().getView(4, null, g).findViewById(R.id.outofstock).getVisibility());
    }

    @Test
    public void emptyAnswersTellTheUser() {
        // A price range of 0-5000 on category 44 finds nothing. The toast text ends in a space,
        // and the grid stays empty.
        Itemm price = open(Itemm.class, "iddd", "44", "value", "0-5000", "tag", "price");
        Await.until(() -> "No product ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((GridView) price.findViewById(R.id.itemgridView)).getCount());
        // Resetting the toast first makes sure the next wait can only match a toast raised by the
        // carat filter.
        ShadowToast.reset();
        open(Sub_Categary.class, "item", "latest", "value", "30-40", "tag", "cts");
        Await.until(() -> "No product ".equals(ShadowToast.getTextOfLatestToast()));

        // An unknown category or list key makes the store return no rows, which raises the " Opps
        // !" dialog.
        noData(open(FilterCatValue_Item.class, "type", "999", "result", "product_price-asc"));
        noData(open(FilterCatValue.class, "type", "xyzzy", "result", "created_date-desc"));
    }

    // ---- helpers

    /** " Opps !" / "No data found ": its Ok closes the screen. */
    private static void noData(Activity a) {
        // Waits for the latest alert to be showing with that exact title, leading space included,
        // since it may appear only after the answer arrives.
        Await.until(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && " Opps !".equals(shadowOf(d).getTitle().toString());
        });
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No data found ", shadowOf(d).getMessage().toString());
        // Pressing Ok must finish the screen.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(a::isFinishing);
        // Reset so the next call cannot match this dialog, which stays the latest alert otherwise.
        ShadowAlertDialog.reset();
    }

    /** Scrolls to the last tile until the grid holds `count` tiles, then again; returns the added titles. */
    private static List<String> toTheEnd(GridView g, int count) {
        // Example: before is 6, so the last tile is index 5. Selecting it brings the grid to count
        // 8, then index 7 is selected. After one second the grid must still hold 8, and the method
        // returns titles 6 and 7.
        int before = g.getCount();
        g.setSelection(before - 1);
        Await.until(() -> g.getCount() == count);
        g.setSelection(count - 1);
        Await.settle(1000);
        assertEquals(count, g.getCount());
        return titles(g).subList(before, count);
    }

    private static PopupWindow popup() {
        // Every popup in these tests is taken from the application shadow as the most recent one,
        // so a fresh sort click must come before each call.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void sort(PopupWindow p, int choice) {
        // The choice is clicked before apply, because apply with nothing chosen starts no screen.
        p.getContentView().findViewById(choice).performClick();
        p.getContentView().findViewById(R.id.apply).performClick();
    }

    private static String card(View tile) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.description, R.id.price, R.id.priceusd, R.id.weight}) {
            // The separator is added only once s holds text, giving for example "title|₹ 7900|$
            // 95.18|Weight:- 1.95ct".
            s.append(s.length() == 0 ? "" : "|").append(text(tile, id));
        }
        return s.toString();
    }

    /** The cart badge's number, or null while it is hidden. */
    private static String badge(Activity a) {
        TextView counter = shadowOf(a).getOptionsMenu().findItem(R.id.cartitems).getActionView().findViewById(R.id.counter);
        // Returns null while the counter is hidden, so a wait for "1" only passes once the badge
        // is both shown and updated.
        return counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : null;
    }
}
