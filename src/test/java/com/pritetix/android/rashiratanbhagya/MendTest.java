/*
 * Drives the cart screen, the home featured cards and the latest grid under Robolectric on a fixed
 * 411x891 dp layout, and checks both what each row shows and what it writes. Each test seeds state
 * directly, either by adding a cart row or by building adapter items by hand. It then clicks views
 * and reads back the latest shadow toast, the next started activity and the cart cursor. The row
 * helper idles the main looper before it scans the cart list, so it is called again after any
 * click that redraws the list.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritetix.android.rashiratanbhagya.Adapter.Featured_Adapter;
import com.pritetix.android.rashiratanbhagya.Model.Featured_Item;
import com.pritetix.android.rashiratanbhagya.Model.GridItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The slips mended in the first commit's code, each driven through the screen it breaks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MendTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Opened on the same application context as the screens, so a row added here is one AddToCart
     * lists, and a row a screen adds is one getDetail reads.
     */
    private final ShoppingCartDatabase cart = new ShoppingCartDatabase(app);

    // ---- Cart ----

    /** A quantity change keeps the variant's name and id in their own columns (AddToCart update_byID). */
    @Test
    public void quantityChangeKeepsTheVariant() {
        // Column order as read back below: 0 id, 5 quantity "1", 7 stock "5", 8 variant name, 9
        // variant id "1", 10 variant price "1500".
        cart.Add_cart("101", "Burmese Ruby", "45000", "", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        AddToCart screen = open(AddToCart.class);

        View row = row(screen, "Burmese Ruby");
        ((EditText) row.findViewById(R.id.spin)).setText("2");
        // Refresh applies the quantity typed into the spin field to this cart line.
        row.findViewById(R.id.refresh).performClick();

        // The list is drawn again after refresh, so the row is looked up anew rather than reusing
        // the old view.
        row = row(screen, "Burmese Ruby");
        assertEquals("Silver Ring: Rs. 1500", text(row, R.id.atrribute));
        // The total is the base price times the quantity, 45000 × 2 = 90000; the variant's 1500
        // shows only on the attribute line.
        assertEquals("Rs. 90000", text(row, R.id.total));
        Cursor c = cart.getDetail();
        // Column 5 now holds the new quantity, while columns 8 and 9 still hold the variant's name
        // and id.
        assertEquals("2 Silver Ring 1", c.getString(5) + " " + c.getString(8) + " " + c.getString(9));
        c.close();
        // the product page finds the same variant again, so buying it once more adds no second line
        assertEquals(true, cart.CheckIsDataAlreadyInDBorNotReadyStockatrribute("101", "1"));

        // Deleting the only line leaves the cart empty, and the screen then toasts its empty-cart
        // message.
        row.findViewById(R.id.delete).performClick();
        assertEquals(0, cart.getCartCount());
        assertEquals("You have no item in your shopping cart.", ShadowToast.getTextOfLatestToast());
    }

    // ---- Home ----

    /** A featured card is out of stock by its quantity, not by its name (Featured_Adapter). */
    @Test
    public void featuredCardFollowsItsQuantity() {
        Await.startStore();
        MainActivity home = open(MainActivity.class);
        ListView row = home.findViewById(R.id.itemlist1);
        // The adapter is built directly so the test chooses each card's quantity; position 0 has
        // quantity "0" and position 1 has "6".
        Featured_Adapter cards = new Featured_Adapter(home,
                Arrays.asList(featured("118", "Ceylon Blue Sapphire", "0"), featured("108", "Yellow Sapphire", "6")));

        View soldOut = cards.getView(0, null, row);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.outofstock).getVisibility());
        soldOut.performClick();
        // A sold-out card starts nothing when tapped.
        assertNull(shadowOf(home).getNextStartedActivity());

        View inStock = cards.getView(1, null, row);
        assertNotEquals(View.VISIBLE, inStock.findViewById(R.id.outofstock).getVisibility());
        inStock.performClick();
        assertEquals("108", started(home, Item_Full_Detail.class).getStringExtra("id"));
    }

    // ---- Latest / featured list ----

    /** Stock "10" is in stock on the latest list and can be quick-added; "0" is not (Sub_Categary). */
    @Test
    public void latestTileWithStockTenIsInStock() {
        Await.startStore();
        // The extra item_name "latest" selects the latest list.
        Sub_Categary list = open(Sub_Categary.class, "item_name", "latest");
        GridView grid = list.findViewById(R.id.itemgridView);
        // Grid_Adapter is an inner class, so it is created through the Sub_Categary instance.
        Sub_Categary.Grid_Adapter tiles = list.new Grid_Adapter(list,
                Arrays.asList(tile(121, "Emerald", "10"), tile(170, "Opal", "0")));

        View ten = tiles.getView(0, null, grid);
        assertNotEquals(View.VISIBLE, ten.findViewById(R.id.outofstock).getVisibility());
        ten.findViewById(R.id.addtocart).performClick();
        assertEquals("Your item is sucessfully added in your cart.", ShadowToast.getTextOfLatestToast());
        Cursor c = cart.getDetail();
        // Column 0 is the product id, and column 7 is the stock value "10" taken from the tile.
        assertEquals("121 10", c.getString(0) + " " + c.getString(7));
        c.close();
        ten.performClick();
        assertEquals("121", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        View none = tiles.getView(1, null, grid);
        assertEquals(View.VISIBLE, none.findViewById(R.id.outofstock).getVisibility());
        none.performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---- helpers ----

    /** The cart screen's own row for a product, as its list draws it. */
    private static View row(AddToCart screen, String name) {
        // Idling 100 ms lets the list's posted layout run before its children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = screen.findViewById(R.id.cartlist);
        // Only the children currently laid out are scanned; if none of them shows the name, an
        // AssertionError ends the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.desc);
            // Rows without a desc view are skipped, and contentEquals compares the view's
            // CharSequence text.
            if (desc != null && name.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no cart line " + name);
    }

    /** A featured card as Home builds it from productnew (desc2 = name, id1 = quantity). */
    private static Featured_Item featured(String id, String name, String quantity) {
        // Only the id, the title and the quantity differ between cards; every other field is a
        // fixed value, and the thumbnail URL is empty.
        Featured_Item item = new Featured_Item();
        item.setUsdPrice("100");
        item.setRupees("9000");
        item.setWeight("3.10");
        item.setWeightCategory("ct");
        item.setProductId(id);
        item.setThumbnailUrl("");
        item.setTitle(name);
        item.setQty(quantity);
        item.setModelno("SKU-" + id);
        return item;
    }

    /** A tile as Sub_Categary builds it from productall.php. */
    private static GridItem tile(int id, String name, String quantity) {
        // The product id is an int here and is compared as the string "121" once it is stored.
        GridItem item = new GridItem();
        item.setProductid(id);
        item.setTitle(name);
        item.setThumbnailUrl("");
        item.setRupees("30000");
        item.setUsdPrice("361.45");
        item.setWeight("4.10");
        item.setWeightCategory("ct");
        item.setModelno("SKU-" + id);
        item.setqty(quantity);
        return item;
    }
}
