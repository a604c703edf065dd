/*
 * Opens the order review screen ApplyCoupon by two routes: the cart's checkout button, or a Buy
 * now intent built by hand and sent straight to Shipping_Detail. The review helper picks a
 * shipping address by its city text, presses continue, opens the intent that follows and draws it,
 * so every test starts from a laid-out review. Before that, each test logs a user in and fills the
 * cart through the Await and CartTest helpers. The checks cover the item rows, the sub total,
 * shipping and grand total lines, which payment options are shown for a given address and amount,
 * and coupon handling, including a request that fails for lack of network.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.cartRow;
import static com.pritetix.android.rashiratanbhagya.Await.draw;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static com.pritetix.android.rashiratanbhagya.Await.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order review ApplyCoupon, reached from the cart or Buy now through Shipping_Detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderReviewTest {

    /**
     * Runs before each test, so each one starts the store through Await anew.
     */
    @Before
    public void store() {
        Await.startStore();
    }

    /** Cart -> Checkout: the Shipping_Detail intent that the cart sends. */
    private static Intent checkoutFromCart() {
        // CartTest.openCart opens the cart screen on the rows already added, so callers add their
        // rows first.
        AddToCart cart = CartTest.openCart();
        cart.findViewById(R.id.checkOut).performClick();
        // getNextStartedActivity removes the intent it returns, so the checkout intent can be read
        // only once.
        return shadowOf(cart).getNextStartedActivity();
    }

    /** Shipping_Detail: picks the shipping address whose row mentions the city, billing same, continue. */
    private static ApplyCoupon review(Intent toShippingDetail, String city) {
        Activity detail = open(Shipping_Detail.class, toShippingDetail);
        LinearLayout rows = detail.findViewById(R.id.ll_shipping_rows);
        // Address rows are added after the screen opens, so the helper waits until at least one
        // exists.
        Await.until(() -> rows.getChildCount() > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row whose radio text contains the city is clicked. If no row matches,
            // nothing is clicked and the screen keeps its own choice.
            if (text(rows.getChildAt(i), R.id.rb_address).contains(city)) {
                rows.getChildAt(i).findViewById(R.id.rb_address).performClick();
                break;
            }
        }
        detail.findViewById(R.id.btn_shipping_continue).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        ApplyCoupon review = open(ApplyCoupon.class, next);
        // Drawing lays out the item list, so that getChildAt returns rows.
        draw();
        return review;
    }

    private static View item(ApplyCoupon review, int i) {
        // getChildAt covers only laid-out rows, and returns null past the last one drawn.
        return ((ListView) review.findViewById(R.id.orderitemlist)).getChildAt(i);
    }

    // Cart path, billing abroad: cart rows listed, shipping 2000, only PayU (and CCAvenue) offered
    @Test
    public void reviewCartOrderShippedAbroad() {
        logIn("12", "Priya Sharma", "priya@123", "priya.sharma@example.com");
        CartTest.coral();
        // The cart now holds the coral line and the ruby with its Silver Ring variant.
        cartRow("101", CartTest.RUBY, "45000", "RU-101", "1", "5.25ct", "5", "Silver Ring", "1", "1500");
        // London selects an address abroad.
        ApplyCoupon review = review(checkoutFromCart(), "London");
        View screen = review.getWindow().getDecorView();

        assertEquals(2, ((ListView) review.findViewById(R.id.orderitemlist)).getChildCount());
        assertEquals(CartTest.CORAL, text(item(review, 0), R.id.descc));
        assertEquals("Rs. 5600", text(item(review, 0), R.id.totalc));
        assertEquals("1", text(item(review, 0), R.id.spinc));
        assertEquals(View.GONE, visibility(item(review, 0), R.id.atribute_name));
        assertEquals(CartTest.RUBY, text(item(review, 1), R.id.descc));
        assertEquals("Silver Ring: Rs. 1500", text(item(review, 1), R.id.atribute_name));

        // The sub total is 5600 for the coral plus 45000 for the ruby plus 1500 for the Silver
        // Ring, which makes 52100.
        assertEquals("Sub Total:- ₹52100", text(screen, R.id.subtotal));
        assertEquals("Shipping Charge:- ₹2000", text(screen, R.id.shippingcharge));
        // The grand total adds the 2000 shipping charge to 52100, giving 54100.
        assertEquals("Grand Total:- ₹54100", text(screen, R.id.grandtotal));
        assertEquals(View.GONE, visibility(screen, R.id.icici));
        assertEquals(View.GONE, visibility(screen, R.id.cod));
        assertEquals(View.VISIBLE, visibility(screen, R.id.payu));
        assertEquals(View.VISIBLE, visibility(screen, R.id.cc_avenue));
    }

    // Buy now path, India, above 15000: the one item listed, no COD, no PayU
    @Test
    public void reviewBuyNowOrderInIndia() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        CartTest.kit();
        // The subtotal extra "28000" is the price 18500 plus the Gold Ring's 9500; the screen
        // shows this figure as it is passed.
        Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), Shipping_Detail.class)
                .putExtra("subtotal", "28000").putExtra("mode", "login").putExtra("id", "108")
                .putExtra("qty", "1").putExtra("img", "").putExtra("naam", "Yellow Sapphire (Pukhraj) 3.25 ct")
                .putExtra("price", "18500").putExtra("a_id", "2").putExtra("a_price", "9500")
                .putExtra("size", "3.25ct").putExtra("a_name", "Gold Ring");
        ApplyCoupon review = review(buyNow, "Panaji");
        View screen = review.getWindow().getDecorView();

        assertEquals(1, ((ListView) review.findViewById(R.id.orderitemlist)).getChildCount());
        assertEquals("Yellow Sapphire (Pukhraj) 3.25 ct", text(item(review, 0), R.id.descc));
        assertEquals("Rs. 18500", text(item(review, 0), R.id.totalc));
        assertEquals("Gold Ring: Rs. 9500", text(item(review, 0), R.id.atribute_name));
        assertEquals("Weight:- 3.25ct", text(item(review, 0), R.id.weight));

        assertEquals("Sub Total:- ₹28000", text(screen, R.id.subtotal));
        // For an address in Panaji, India, shipping is 0, so the grand total equals the sub total.
        assertEquals("Shipping Charge:- ₹0", text(screen, R.id.shippingcharge));
        assertEquals("Grand Total:- ₹28000", text(screen, R.id.grandtotal));
        assertEquals(View.VISIBLE, visibility(screen, R.id.icici));
        // At 28000, above the 15000 limit, cash on delivery is hidden.
        assertEquals(View.GONE, visibility(screen, R.id.cod));
        assertEquals(View.GONE, visibility(screen, R.id.payu));
    }

    // Refusals show the store's msg; DIWALI10 takes 10% off 2150
    // once; COD stays offered at 15000 or less
    @Test
    public void applyCouponAtPayment() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        CartTest.kit();
        // The kit cart totals 2150, which is at or under 15000, so COD is offered.
        ApplyCoupon review = review(checkoutFromCart(), "Panaji");
        View screen = review.getWindow().getDecorView();
        assertEquals(View.VISIBLE, visibility(screen, R.id.cod));

        // An unknown code shows the store's message and leaves the sub total as it was.
        apply(review, "NOPE", "Invalid coupon");
        assertEquals("Sub Total:- ₹2150", text(screen, R.id.subtotal));

        apply(review, "DIWALI10", "Coupon Applied");
        // A 10% discount on 2150 takes off 215, which leaves 1935.
        assertEquals("Sub Total:- ₹1935", text(screen, R.id.subtotal));
        assertEquals("Grand Total:- ₹1935", text(screen, R.id.grandtotal));
        assertEquals("Coupon Discount:- 10%", text(screen, R.id.discount));
        assertEquals(View.VISIBLE, visibility(screen, R.id.discount));

        // The toast record is cleared first, so the toast read next comes from this click.
        ShadowToast.reset();
        // The click comes with the coupon already applied, so it is refused and the totals stay as
        // they were.
        review.findViewById(R.id.applycoupn).performClick();
        assertEquals("You Have Already Use Coupon Code", ShadowToast.getTextOfLatestToast());
        assertEquals("Sub Total:- ₹1935", text(screen, R.id.subtotal));
    }

    // With no network: the failed request is reported once and the screen is free again
    @Test
    public void applyCouponWithoutNetwork() throws Exception {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        CartTest.kit();
        ApplyCoupon review = review(checkoutFromCart(), "Panaji");
        // Every request now fails with NoConnectionError; the returned queue is stopped at the end
        // of the test.
        RequestQueue offline = Await.network(request -> { throw new NoConnectionError(); });
        apply(review, "DIWALI10", "Something went wrong, please try again");
        // Waiting 300 ms gives any late second callback time to arrive before the toasts are
        // counted.
        Await.settle(300);
        assertEquals(1, ShadowToast.shownToastCount());
        // The progress dialog has been dismissed after the failure.
        assertFalse(review.pDialog.isShowing());
        offline.stop();
    }

    private static void apply(ApplyCoupon review, String code, String toast) {
        // Clearing the toasts first makes the wait below end on the toast from this click, not on
        // an earlier one.
        ShadowToast.reset();
        ((EditText) review.findViewById(R.id.coupn)).setText(code);
        review.findViewById(R.id.applycoupn).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
