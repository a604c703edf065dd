/*
 * Drives the browsing screens against the store replacement and checks which screen each tap
 * starts and with what extras. Each test opens a screen and waits with loaded until its grid shows
 * the expected number of drawn tiles. It then reads tile texts through texts and clicks tiles to
 * follow the chain through Sub_Cat, Itemm, Sub_Categary, FilterCat and Item_Full_Detail. The
 * static helpers at the end are shared with ListingTest, so their waiting and reading rules hold
 * in both classes.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.assertExtras;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pritetix.android.rashiratanbhagya.Adapter.Category_Adapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Browsing: sub-categories, search, all categories, filters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrowseTest {

    @Before
    public void store() {
        // Runs before every test here, since each screen below loads its grid from the store
        // through the main looper.
        Await.startStore();
    }

    @Test
    public void subCategoriesOpenNestedOnesOrProducts() {
        Sub_Cat a = open(Sub_Cat.class, "id", "7");
        GridView g = loaded(a, R.id.innergridView, 2);
        assertEquals("Sub Category", a.getActionBar().getTitle());
        assertEquals(List.of("Ruby by Origin", "Ruby (Manik) Economy"), titles(g));
        assertEquals(View.GONE, tile(g, 0).findViewById(R.id.price).getVisibility());
        assertEquals(View.GONE, tile(g, 0).findViewById(R.id.addtocart).getVisibility());
        // The grid1 menu item toggles the column count: the first click gives one column and the
        // second brings back two. Each change is awaited because it lands through the looper.
        shadowOf(a).clickMenuItem(R.id.grid1);
        Await.until(() -> g.getNumColumns() == 1);
        shadowOf(a).clickMenuItem(R.id.grid1);
        Await.until(() -> g.getNumColumns() == 2);
        // A product sub-category (id 43) opens the product list and keeps this screen. A nested
        // one (id 40) opens another Sub_Cat and finishes this one.
        tile(g, 1).performClick();
        assertExtras(started(a, Itemm.class), "id", "43");
        assertFalse(a.isFinishing());
        tile(g, 0).performClick();
        assertExtras(started(a, Sub_Cat.class), "id", "40");
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchShowsTheStoresMatches() {
        Search s = open(Search.class);
        EditText words = s.findViewById(R.id.search_words);
        // Words made only of spaces are refused with a toast and nothing is started, so the
        // emptiness check looks past the spaces.
        words.setText("   ");
        s.findViewById(R.id.search_btn).performClick();
        assertEquals("Please enter a product to search", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        // Padded, mixed-case words are still expected to find the three Blue Sapphire products.
        words.setText(" Blue SAPPHIRE ");
        s.findViewById(R.id.search_btn).performClick();
        Sub_Categary r = open(Sub_Categary.class, started(s, Sub_Categary.class));
        GridView g = loaded(r, R.id.itemgridView, 3);
        assertEquals(List.of("Blue Sapphire (Neelam) 3.40 ct", "Blue Sapphire (Neelam) 5.10 ct",
                "Blue Sapphire (Neelam) 2.15 ct"), titles(g));
        tile(g, 1).performClick();
        assertExtras(started(r, Item_Full_Detail.class), "id", "117");
    }

    @Test
    public void allCategoriesOpenTheirSubCategories() {
        Category_all a = open(Category_all.class);
        GridView g = loaded(a, R.id.category_grid, 28);
        assertEquals(List.of("Ruby", "Yellow Sapphire"), titles(g).subList(0, 2));
        tile(g, 1).performClick();
        assertExtras(started(a, Sub_Cat.class), "id", "8");

        // a second all-categories grid, still empty as a new screen builds it, leaves this one's tiles as they are
        new Category_Adapter(a, new ArrayList<>());
        tile(g, 1).performClick();
        assertExtras(started(a, Sub_Cat.class), "id", "8");
    }

    @Test
    public void filterACategoryByPriceOrAKeyByCarat() {
        Itemm list = open(Itemm.class, "id", "44");
        loaded(list, R.id.itemgridView, 6);
        list.findViewById(R.id.catttt).performClick();
        assertTrue(list.isFinishing());
        // The filter key travels as "id" from a category listing but as "name" from a key listing
        // below, and FilterCat sends it back as "iddd" or "item" to match.
        FilterCat f = open(FilterCat.class, assertExtras(started(list, FilterCat.class), "id", "44"));
        ListView prices = f.findViewById(R.id.filter_price_list);
        Await.until(() -> prices.getChildCount() > 0);
        assertEquals(List.of("₹ 5000 - 10000", "₹ 10000 - 25000", "₹ 25000 - 50000", "₹ 50000 - 100000"), texts(prices, R.id.naam));
        // Position 1 is the "₹ 10000 - 25000" row, which goes back to Itemm as value "10000-25000"
        // with tag "price". The filtered list then holds three products.
        shadowOf(prices).performItemClick(1);
        Intent in = assertExtras(started(f, Itemm.class), "iddd", "44", "value", "10000-25000", "tag", "price");
        assertTrue(f.isFinishing());
        GridView g = loaded(open(Itemm.class, in), R.id.itemgridView, 3);
        assertEquals(List.of("Yellow Sapphire (Pukhraj) 3.25 ct", "Yellow Sapphire (Pukhraj) 2.60 ct",
                "Yellow Sapphire (Pukhraj) 3.80 ct"), titles(g));

        Sub_Categary key = open(Sub_Categary.class, "item_name", "featured");
        loaded(key, R.id.itemgridView, 6);
        key.findViewById(R.id.catttt).performClick();
        FilterCat fk = open(FilterCat.class, assertExtras(started(key, FilterCat.class), "name", "featured"));
        ListView cts = fk.findViewById(R.id.filter_cts_list);
        Await.until(() -> cts.getChildCount() > 0);
        assertEquals(List.of("3 - 5 ct", "5 - 7 ct"), texts(cts, R.id.naam));
        shadowOf(cts).performItemClick(1);
        in = assertExtras(started(fk, Sub_Categary.class), "item", "featured", "value", "5-7", "tag", "cts");
        GridView filtered = open(Sub_Categary.class, in).findViewById(R.id.itemgridView);
        // No fixed count is awaited for the carat filter, only that some rows are drawn; instead,
        // every row's weight is checked.
        Await.until(() -> filtered.getAdapter() != null && filtered.getChildCount() > 0);
        for (String w : texts(filtered, R.id.weight)) {
            // "Weight:- 5.10ct" becomes 5.10 once the prefix and unit are stripped, and it must
            // lie in the inclusive 5 to 7 range picked above.
            double ct = Double.parseDouble(w.replace("Weight:- ", "").replace("ct", ""));
            assertTrue(w, ct >= 5 && ct <= 7);
        }
    }

    // ---- helpers shared with ListingTest

    /** Waits until the grid shows the given number of tiles. */
    static GridView loaded(Activity a, int id, int count) {
        GridView g = a.findViewById(id);
        // getCount counts the adapter's items and getChildCount the drawn views. Both are awaited
        // so that a tile can be read and clicked at once.
        Await.until(() -> g.getAdapter() != null && g.getCount() == count && g.getChildCount() > 0);
        return g;
    }

    /** The tile at this position as the grid shows it. */
    static View tile(GridView g, int position) {
        // Children are numbered from the first visible position, so with the grid scrolled to
        // position 4, position 5 is child 1. A position not drawn gives null, and the assertion
        // names it.
        View v = g.getChildAt(position - g.getFirstVisiblePosition());
        assertNotNull("tile " + position + " not shown", v);
        return v;
    }

    static List<String> titles(AdapterView<?> list) {
        return texts(list, R.id.description);
    }

    /** One text view of every row, as the adapter draws the rows. */
    static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built afresh by the adapter with no view to reuse, so rows scrolled out
            // of sight are read as well.
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }
}
