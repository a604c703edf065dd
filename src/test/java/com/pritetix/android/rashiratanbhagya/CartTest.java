/*
 * Tests the cart screen AddToCart over rows written straight into ShoppingCartDatabase with
 * Await.cartRow. It checks drawn lines, footer totals, the quantity and remove buttons, coupons
 * and checkout. Each test seeds rows, opens the cart and lets it lay out with draw, then reads
 * rows from the list and the stored table through table. Footer totals add price times quantity
 * over all rows plus each row's attribute price once. Only the coupon tests start the store, since
 * only they wait on a store answer; the rest run on the local table.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.cartRow;
import static com.pritetix.android.rashiratanbhagya.Await.draw;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static com.pritetix.android.rashiratanbhagya.Await.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart screen AddToCart over the shoppinglist rows that the product screens write. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CartTest {

    /**
     * Product names that the tests both store and expect back as the rows' description text.
     */
    static final String RUBY = "Burmese Ruby (Manik) 5.25 ct", CORAL = "Italian Red Coral (Moonga) 6.25 ct",
            KIT = "Navgrah Puja Kit";

    /**
     * Coral: price 5600, quantity 1, stock 14, no attribute. Its stock is the cap reached in
     * changeQuantityCappedAtStock.
     */
    static void coral() { cartRow("121", CORAL, "5600", "CO-121", "1", "6.25ct", "14", "", "", "0"); }

    /**
     * Kit: price 2150, stock 8. Together with coral the subtotal is 5600 + 2150 = 7750.
     */
    static void kit() { cartRow("179", KIT, "2150", "YP-179", "1", "0.00ct", "8", "", "", "0"); }

    static AddToCart openCart() {
        AddToCart cart = open(AddToCart.class);
        // Rows and footer are filled while the list lays out, so texts read before this step would
        // still be empty.
        draw();
        return cart;
    }

    /** The drawn cart rows (the footer is not one). */
    static List<View> rows(AddToCart cart) {
        ListView list = cart.findViewById(R.id.cartlist);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.desc) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** productid|qty|attribute_id of each stored row, in getDetail's column order. */
    static List<String> table() {
        // Columns 0, 5 and 9 are productid, qty and attribute_id. A row with an empty attribute id
        // prints as "121|14|", and Await.rows closes the cursor.
        return Await.rows(new ShoppingCartDatabase(RuntimeEnvironment.getApplication()).getDetail(), 0, 5, 9);
    }

    private static void refresh(View row, String qty) {
        ((EditText) row.findViewById(R.id.spin)).setText(qty);
        // A typed quantity takes effect only through the row's refresh button, after which the
        // list is drawn again.
        row.findViewById(R.id.refresh).performClick();
        draw();
    }

    private static void applyCoupon(AddToCart cart, String code) {
        ((EditText) cart.findViewById(R.id.coupn)).setText(code);
        cart.findViewById(R.id.applycoupn).performClick();
    }

    // Rows and footer totals (Σ price×qty + the attribute price); shipping free
    @Test
    public void reviewCartLinesAndTotals() {
        // The coral line is 5600×2 = 11200 and the ruby line is 45000. The footer adds the ruby's
        // 1500 attribute once: 11200 + 45000 + 1500 = 57700.
        cartRow("121", CORAL, "5600", "CO-121", "2", "6.25ct", "14", "", "", "0");
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        AddToCart cart = openCart();

        assertEquals("My Shopping Cart", cart.getSupportActionBar().getTitle().toString());
        List<View> rows = rows(cart);
        assertEquals(2, rows.size());
        View coral = rows.get(0), ruby = rows.get(1);
        assertEquals(CORAL, text(coral, R.id.desc));
        assertEquals("Size:-6.25ct", text(coral, R.id.weight));
        assertEquals("Rs. 11200", text(coral, R.id.total));
        assertEquals("CO-121", text(coral, R.id.model_no));
        assertEquals("2", text(coral, R.id.spin));
        assertEquals(View.GONE, visibility(coral, R.id.atrribute));
        assertEquals("Silver Ring: Rs. 1500", text(ruby, R.id.atrribute));
        // The line total leaves out the attribute price, which has its own text above.
        assertEquals("Rs. 45000", text(ruby, R.id.total));

        assertEquals("₹ 57700", text(cart.getWindow().getDecorView(), R.id.totalshow));
        // At this size shipping reads "Free"; the small cart below shows lowercase "free" under
        // 1000.
        assertEquals("Free", text(cart.getWindow().getDecorView(), R.id.totalshipping));
        assertEquals("₹ 57700", text(cart.getWindow().getDecorView(), R.id.totalnet));
        assertEquals(View.VISIBLE, visibility(cart.getWindow().getDecorView(), R.id.coupnlayout));
    }

    // With two variant lines: each line's attribute price counts once, on opening, after a
    // quantity change and after a remove
    @Test
    public void everyVariantPriceCounts() {
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        cartRow("121", CORAL, "5600", "CO-121", "1", "6.25ct", "14", "Energization", "5", "501");
        kit();
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();
        // The lines give 45000 + 5600 + 2150 = 52750, and adding the attribute prices 1500 + 501
        // gives 54751, with no shipping added.
        assertEquals("₹ 54751|₹ 54751", text(screen, R.id.totalshow) + "|" + text(screen, R.id.totalnet));
        // Raising coral to 2 adds one more 5600: 58350 + 2001 = 60351. The attribute price counts
        // once per line, not once per piece.
        refresh(rows(cart).get(1), "2");
        assertEquals("₹ 60351", text(screen, R.id.totalshow));
        rows(cart).get(0).findViewById(R.id.delete).performClick();
        draw();
        // Removing the ruby takes off 45000 and its 1500: 60351 − 46500 = 13851.
        assertEquals("₹ 13851", text(screen, R.id.totalshow));
    }

    // Rules of the footer: below 1000 shipping reads "free"; a row whose size/discount holds "yes"
    // hides the coupon box
    @Test
    public void smallDiscountedCartHidesCouponBox() {
        // "yes" is passed in the size argument, the field the cart reads as the discount mark.
        cartRow("178", "Kuber Yantra (Brass) 4 inch", "850", "YP-178", "1", "yes", "23", "", "", "0");
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();
        assertEquals("₹ 850", text(screen, R.id.totalshow));
        assertEquals("free", text(screen, R.id.totalshipping));
        assertEquals("₹ 850", text(screen, R.id.totalnet));
        assertEquals(View.GONE, visibility(screen, R.id.coupnlayout));
    }

    // A quantity above the edited row's own stock is capped to it and saved; the totals
    // are rebuilt
    @Test
    public void changeQuantityCappedAtStock() {
        coral();
        kit();
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();

        // 20 is above coral's stock of 14, so the quantity is cut to 14, stored and announced in a
        // toast. The line is 14×5600 = 78400, or 80550 with the kit.
        refresh(rows(cart).get(0), "20");
        assertEquals("Only 14 pcs available.", ShadowToast.getTextOfLatestToast());
        assertEquals("[121|14|, 179|1|]", table().toString());
        assertEquals("14", text(rows(cart).get(0), R.id.spin));
        assertEquals("Rs. 78400", text(rows(cart).get(0), R.id.total));
        assertEquals("₹ 80550", text(screen, R.id.totalshow));

        // 10 is within stock, so it is saved as typed: 56000 + 2150 = 58150. The net equals the
        // subtotal because shipping adds nothing.
        refresh(rows(cart).get(0), "10");
        assertEquals("[121|10|, 179|1|]", table().toString());
        assertEquals("Rs. 56000", text(rows(cart).get(0), R.id.total));
        assertEquals("₹ 58150", text(screen, R.id.totalshow));
        assertEquals("₹ 58150", text(screen, R.id.totalnet));

        // an emptied field keeps the stored quantity
        refresh(rows(cart).get(0), "");
        assertEquals("[121|10|, 179|1|]", table().toString());
        assertEquals("10", text(rows(cart).get(0), R.id.spin));
    }

    // Removing the variant row keeps the plain row of the same product; the last removal
    // hides the footer
    @Test
    public void removeCartItems() {
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "", "", "0");
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        kit();
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();

        // Row 1 is the ruby with attribute id 1. The plain ruby row of the same product id stays,
        // so a remove matches product and attribute id together: 45000 + 2150 = 47150.
        rows(cart).get(1).findViewById(R.id.delete).performClick();
        draw();
        assertEquals("[101|1|, 179|1|]", table().toString());
        assertEquals(2, rows(cart).size());
        assertEquals(View.GONE, visibility(rows(cart).get(0), R.id.atrribute));
        assertEquals("₹ 47150", text(screen, R.id.totalshow));

        rows(cart).get(0).findViewById(R.id.delete).performClick();
        draw();
        assertEquals("[179|1|]", table().toString());
        assertEquals(KIT, text(rows(cart).get(0), R.id.desc));
        assertEquals("₹ 2150", text(screen, R.id.totalshow));

        // Removing the last row empties the table, hides the footer and shows the empty-cart
        // toast.
        rows(cart).get(0).findViewById(R.id.delete).performClick();
        draw();
        assertTrue(table().isEmpty());
        assertEquals(0, rows(cart).size());
        assertEquals(View.GONE, visibility(screen, R.id.footer));
        assertEquals("You have no item in your shopping cart.", ShadowToast.getTextOfLatestToast());

        // an empty cart is refused at checkout
        ShadowToast.reset();
        cart.findViewById(R.id.checkOut).performClick();
        assertEquals("You have no item in your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertFalse(cart.isFinishing());
    }

    // GEM500 on 5600 at the storefront; the discount goes on to checkout as coupndiscount
    @Test
    public void applyCouponInCart() {
        // CartTest has no @Before, so the store is started only where a coupon must be checked by
        // it.
        Await.startStore();
        coral();
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();

        // A blank code is rejected on the field itself. An unknown code comes back from the store
        // as a toast, and the plain footer stays.
        applyCoupon(cart, " ");
        assertEquals("Please enter coupn code.", ((EditText) cart.findViewById(R.id.coupn)).getError().toString());

        applyCoupon(cart, "NOPE");
        Await.until(() -> "Coupon Code that you have entered is invalid.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, visibility(screen, R.id.footer));

        applyCoupon(cart, "GEM500");
        // GEM500 takes a flat 500 off 5600, and the discount footer replaces the plain one.
        Await.until(() -> visibility(screen, R.id.discfooter) == View.VISIBLE);
        assertEquals(View.GONE, visibility(screen, R.id.footer));
        assertEquals("₹ 5100", text(screen, R.id.disctotalshow));
        assertEquals("₹ 500", text(screen, R.id.discountprice));
        assertEquals("Free", text(screen, R.id.disctotalshipping));
        assertEquals("₹ 5100", text(screen, R.id.disctotalnet));

        cart.findViewById(R.id.checkOut).performClick();
        // The accepted discount goes on to the next screen as the string "500".
        assertEquals("500", shadowOf(cart).getNextStartedActivity().getStringExtra("coupndiscount"));
    }

    // A quantity change or a remove drops the accepted coupon, so checkout gets
    // no discount worked out on the old subtotal
    @Test
    public void cartChangeDropsTheCoupon() {
        Await.startStore();
        coral();
        kit();
        AddToCart cart = openCart();
        View screen = cart.getWindow().getDecorView();
        applyCoupon(cart, "DIWALI10");
        Await.until(() -> visibility(screen, R.id.discfooter) == View.VISIBLE);
        // 775 is a tenth of the 7750 subtotal.
        assertEquals("₹ 775", text(screen, R.id.discountprice));

        // Raising coral to 2 gives 11200 + 2150 = 13350. The coupon is dropped, so the plain
        // footer returns and the net is the new subtotal with no discount.
        refresh(rows(cart).get(0), "2");
        assertEquals(View.VISIBLE + "|" + View.GONE, visibility(screen, R.id.footer) + "|" + visibility(screen, R.id.discfooter));
        assertEquals("₹ 13350", text(screen, R.id.totalnet));

        applyCoupon(cart, "DIWALI10");
        Await.until(() -> visibility(screen, R.id.discfooter) == View.VISIBLE);
        // Applied again, the discount is worked out on the new subtotal: a tenth of 13350 is 1335.
        assertEquals("₹ 1335", text(screen, R.id.discountprice));
        rows(cart).get(0).findViewById(R.id.delete).performClick();
        draw();
        assertEquals(View.VISIBLE + "|" + View.GONE, visibility(screen, R.id.footer) + "|" + visibility(screen, R.id.discfooter));
        cart.findViewById(R.id.checkOut).performClick();
        // After coral is removed, checkout carries subtotal 2150 and discount 0, not the 1335
        // worked out before.
        assertEquals("2150|0", Await.extras(shadowOf(cart).getNextStartedActivity(), "subtotal", "coupndiscount"));
    }

    // Logged out -> CheckoutLogin; logged in -> Shipping_Detail; the cart closes
    @Test
    public void proceedToCheckout() {
        coral();
        kit();
        AddToCart cart = openCart();
        cart.findViewById(R.id.checkOut).performClick();
        Intent next = started(cart, CheckoutLogin.class);
        // Extras are strings: subtotal 7750, shipping "free" and no discount.
        assertEquals("7750", next.getStringExtra("subtotal"));
        assertEquals("free", next.getStringExtra("shipping"));
        assertEquals("0", next.getStringExtra("coupndiscount"));
        assertTrue(cart.isFinishing());

        // logIn resets DatabaseHandler's tables and stores one user. The cart rows seeded above
        // are still read, as the subtotal below is again 7750.
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        cart = openCart();
        cart.findViewById(R.id.checkOut).performClick();
        next = started(cart, Shipping_Detail.class);
        assertEquals("7750", next.getStringExtra("subtotal"));
        // With a stored user, checkout goes to Shipping_Detail instead of the login screen and
        // marks the mode "login".
        assertEquals("login", next.getStringExtra("mode"));
        assertEquals("0", next.getStringExtra("coupndiscount"));
        assertTrue(cart.isFinishing());
    }

    @Test
    public void continueShoppingClosesCart() {
        kit();
        AddToCart cart = openCart();
        cart.findViewById(R.id.continueShopping).performClick();
        assertTrue(cart.isFinishing());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    // Rules of the cart table that adding to the cart and ordering rest on: a row is keyed by product and attribute id;
    // the order empties it
    @Test
    public void cartTableKeyedByProductAndAttribute() {
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "", "", "0");
        // The same product with attribute id 2 is stored as a second row, not as a quantity change
        // on the first.
        cartRow("101", RUBY, "45000", "RU-101", "1", "5.25ct", "5", "Gold Ring", "2", "9500");
        ShoppingCartDatabase db = new ShoppingCartDatabase(RuntimeEnvironment.getApplication());
        assertTrue(db.CheckIsDataAlreadyInDBorNotReadyStock("101"));
        assertFalse(db.CheckIsDataAlreadyInDBorNotReadyStock("179"));
        // The attribute check matches on both ids: "" finds the plain row, "2" finds the Gold Ring
        // row, and "1" finds neither.
        assertTrue(db.CheckIsDataAlreadyInDBorNotReadyStockatrribute("101", ""));
        assertTrue(db.CheckIsDataAlreadyInDBorNotReadyStockatrribute("101", "2"));
        assertFalse(db.CheckIsDataAlreadyInDBorNotReadyStockatrribute("101", "1"));
        // a row stored with no attribute id at all is removed when none is passed
        cartRow("179", KIT, "2150", "YP-179", "1", "0.00ct", "8", "", null, "0");
        db.deletecart("179", null);
        assertFalse(db.CheckIsDataAlreadyInDBorNotReadyStock("179"));
        // deleteallcartitem removes every row, whatever its product or attribute.
        db.deleteallcartitem();
        assertTrue(table().isEmpty());
    }
}
