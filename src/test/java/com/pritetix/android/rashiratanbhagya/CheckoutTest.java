/*
 * Robolectric tests that walk the checkout screens from cart to payment. Each test seeds the login
 * and cart tables through Await, opens an activity, clicks its views, and asserts on the intent
 * that was started and its extras. It then reopens that intent and reads what the next screen
 * shows once its asynchronous loads finish. Each step relies on the click before it having started
 * the activity it opens next, so the steps must run in order. The static helpers at the end read
 * the cart table and build the shared route to the order form.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.cartRow;
import static com.pritetix.android.rashiratanbhagya.Await.extras;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.openStarted;
import static com.pritetix.android.rashiratanbhagya.Await.press;
import static com.pritetix.android.rashiratanbhagya.Await.shown;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static com.pritetix.android.rashiratanbhagya.Await.untilStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Checkout (Shipping_Detail, Guest_Checkout, CheckoutLogin), placing the order (ApplyCoupon) and paying. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Runs before each test, so every test builds on the store state that Await.startStore
     * prepares.
     */
    @Before
    public void store() {
        Await.startStore();
    }

    /** User 11 orders a cart of two, then finds it in Order. */
    @Test
    public void cartOfTwoIsOrderedCashOnDeliveryAndListedInOrders() {
        // User 11 has two saved addresses, which Shipping_Detail lists further down.
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // Each cartRow gives product id, price, quantity, add-on id and add-on price, as the
        // joined extras below show. Line one is 5600 with add-on 1 at 1500. Line two is 2 × 2150
        // with no add-on. So the subtotal is 5600 + 1500 + 4300 = 11400.
        cartRow("121", "5600", "1", "1", "1500");
        cartRow("179", "2150", "2", "", "0");
        AddToCart bag = open(AddToCart.class);
        bag.findViewById(R.id.checkOut).performClick();
        Shipping_Detail sd = openStarted(Shipping_Detail.class);
        ViewGroup ship = sd.findViewById(R.id.ll_shipping_rows);
        // The address rows are filled asynchronously, so the test waits for at least one row
        // before reading any.
        Await.until(() -> ship.getChildCount() > 0);
        assertEquals("Ravi Kumar\n12 Main Street,India,Goa,Panaji", row(ship, 0).getText().toString());
        assertEquals("Ravi Kumar\nFlat 4B, Sea View Apartments,India,Goa,Panaji", row(ship, 1).getText().toString());
        // The first saved address starts checked; clicking the second row moves the shipping
        // choice to it.
        assertTrue(row(ship, 0).isChecked());
        row(ship, 1).performClick();
        // Clicking the billing-same box reveals the billing list with its first row checked, so
        // billing and shipping become different addresses.
        sd.findViewById(R.id.chk_billing_same).performClick();
        ViewGroup bill = sd.findViewById(R.id.ll_billing_rows);
        assertTrue(bill.isShown() && row(bill, 0).isChecked());
        sd.findViewById(R.id.btn_shipping_continue).performClick();

        // The joined extras read in this order. First come subtotal 11400 and shipping 0. Then
        // product ids, quantities and prices in cart order, and the add-on list "1," whose empty
        // second entry is the line without an add-on. Then the chosen shipping address (pin
        // 403002) after the email, the billing address (pin 403001) after c_id, and
        // is_billing_same false.
        Intent review = started(ApplyCoupon.class);
        assertEquals("11400|0|121,179|1,2|5600,2150|1,|1500,0|202|203|11|login|ravi.kumar@example.com|Flat 4B, Sea View "
                + "Apartments|403002|99|12 Main Street|403001|99|false", extras(review, "subtotal", "shippingcharge",
                "cartproductid", "cartqty", "cartprice", "A_id", "A_price", "shipping_id", "billing_id", "nameid", "mode",
                "emailsss", "add1sss", "pinsss", "c_id", "add1s", "pins", "countrys_id", "is_billing_same"));
        ApplyCoupon ac = open(ApplyCoupon.class, review);
        // Both cart lines become order rows; with a shipping charge of 0 the grand total equals
        // the subtotal.
        assertEquals(2, ((ListView) ac.findViewById(R.id.orderitemlist)).getAdapter().getCount());
        assertEquals("Grand Total:- ₹11400", text(ac, R.id.grandtotal));
        ac.findViewById(R.id.cod).performClick();
        ac.findViewById(R.id.checkOut).performClick();
        // Placing the order empties the cart table, so waiting for a count of 0 means the order
        // request has been answered.
        Await.until(() -> cartCount() == 0);

        Cash_on_delivery cod = openStarted(Cash_on_delivery.class);
        // The order number comes from the started intent, so the confirmation and the order list
        // can be matched against it.
        String order = cod.getIntent().getStringExtra("orderid");
        Await.until(() -> text(cod, R.id.txt_cod_total).length() > 0);
        assertEquals("Order No: " + order, text(cod, R.id.txt_cod_order_no));
        assertEquals("Total: ₹ 11400", text(cod, R.id.txt_cod_total));
        cod.findViewById(R.id.btn_cod_home).performClick();
        // Home leads back to MainActivity with splash set to "other".
        assertEquals("other", started(MainActivity.class).getStringExtra("splash"));

        // The order just placed is row 0 of the order list, with its total and status Pending.
        Order orders = open(Order.class);
        ListView list = orders.findViewById(R.id.orderlist);
        Await.until(() -> list.getAdapter().getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(order + "|₹ 11400|Pending|View", text(first, R.id.orderno) + "|" + text(first, R.id.ordertotal)
                + "|" + text(first, R.id.status) + "|" + text(first, R.id.view));
    }

    /** Signs in at checkout (CheckoutLogin -> OTP), checks out to London (shipping 2000), pays by PayU. */
    @Test
    public void signInAtCheckoutThenPayByPayu() {
        // Nobody is logged in here, so the cart's Checkout starts CheckoutLogin instead of
        // Shipping_Detail and passes the subtotal along.
        cartRow("179", "2150", "1", "", "0");
        AddToCart bag = open(AddToCart.class);
        bag.findViewById(R.id.checkOut).performClick();
        CheckoutLogin login = openStarted(CheckoutLogin.class);
        assertEquals("2150", login.getIntent().getStringExtra("subtotal"));
        ((EditText) login.findViewById(R.id.login_mobile)).setText("9812345678");
        login.findViewById(R.id.login_btn).performClick();
        // The login request answers asynchronously, so the test waits for the next start before
        // opening the OTP screen.
        untilStarted();
        OTP otp = openStarted(OTP.class);
        ((EditText) otp.findViewById(R.id.otp_view)).setText(otp.getIntent().getStringExtra("otp"));
        // The code the OTP screen checks came in its own intent, so typing it back passes
        // verification.
        otp.findViewById(R.id.verify_btn).performClick();
        untilStarted();
        Shipping_Detail sd = openStarted(Shipping_Detail.class);
        // After verification Shipping_Detail receives the same subtotal with mode login.
        assertEquals("2150|login", extras(sd.getIntent(), "subtotal", "mode"));
        ViewGroup ship = sd.findViewById(R.id.ll_shipping_rows);
        Await.until(() -> ship.getChildCount() > 0);
        // This account's only address is in the United Kingdom, which adds a shipping charge of
        // 2000: 2150 + 2000 = 4150.
        assertEquals("Priya Sharma\n221 Baker Street,United Kingdom,Greater London,London", row(ship, 0).getText().toString());
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        ApplyCoupon ac = openStarted(ApplyCoupon.class);
        assertEquals("Shipping Charge:- ₹2000|Grand Total:- ₹4150", text(ac, R.id.shippingcharge) + "|" + text(ac, R.id.grandtotal));
        // For this address the cod and icici choices are hidden, and PayU stays available.
        assertTrue(!shown(ac, R.id.cod) && !shown(ac, R.id.icici));
        ac.findViewById(R.id.payu).performClick();
        ac.findViewById(R.id.checkOut).performClick();
        Await.until(() -> cartCount() == 0);
        // The confirmation dialog appears only after the order is placed; its positive button
        // starts the gateway screen.
        continueDialog("Pay by to PayUMoney please click on continue");

        Payment_gatway_Payu pay = openStarted(Payment_gatway_Payu.class);
        // is_payu true makes the gateway screen name PayUMoney; the billing name and country id
        // travel with it.
        assertEquals("true|Priya Sharma|222", extras(pay.getIntent(), "is_payu", "bname", "bcountry"));
        // The status text is filled only after the payment call answers, so the test waits until
        // it is non-empty.
        Await.until(() -> text(pay, R.id.txt_pay_status).length() > 0);
        assertEquals("PayUMoney|Amount: ₹ 4150|Payment not completed\nPayment was not completed",
                text(pay, R.id.txt_pay_gateway) + "|" + text(pay, R.id.txt_pay_amount) + "|" + text(pay, R.id.txt_pay_status));
    }

    /** The coupon accepted in the cart comes off the subtotal that order review shows and orders. */
    @Test
    public void cartCouponReachesOrderReview() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        cartRow("121", "5600", "1", "", "0");
        AddToCart bag = open(AddToCart.class);
        ((EditText) bag.findViewById(R.id.coupn)).setText("GEM500");
        // The discount footer showing is the sign that the cart accepted the coupon.
        bag.findViewById(R.id.applycoupn).performClick();
        Await.until(() -> shown(bag, R.id.discfooter));
        bag.findViewById(R.id.checkOut).performClick();
        Shipping_Detail sd = openStarted(Shipping_Detail.class);
        Await.until(() -> ((ViewGroup) sd.findViewById(R.id.ll_shipping_rows)).getChildCount() > 0);
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        ApplyCoupon ac = openStarted(ApplyCoupon.class);
        // The coupon takes 500 off, so 5600 becomes 5100; with no shipping charge the grand total
        // is also 5100.
        assertEquals("Sub Total:- ₹5100|Grand Total:- ₹5100", text(ac, R.id.subtotal) + "|" + text(ac, R.id.grandtotal));
    }

    /** The web checkout loads the order's page; Back warns and leads home. */
    @Test
    public void iciciOpensTheWebCheckoutWhichWarnsOnBack() {
        ApplyCoupon ac = orderReview();
        ac.findViewById(R.id.icici).performClick();
        ac.findViewById(R.id.checkOut).performClick();
        Await.until(() -> cartCount() == 0);
        // The confirmation dialog comes only once the cart is empty, that is, after the order
        // exists.
        assertEquals("Confirmation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        continueDialog("Pay by to CCAvenue please click on continue");

        Payment_gatway web = openStarted(Payment_gatway.class);
        String order = web.getIntent().getStringExtra("orderid");
        // The web view loads the checkout page for this order's id.
        assertEquals("https://shop.example/store_app/api/checkout.php?order_id=" + order,
                shadowOf((WebView) web.findViewById(R.id.webhdfc)).getLastLoadedUrl());
        // Back is sent as a down and up pair; instead of finishing, the activity shows a warning
        // dialog.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(web.isFinishing());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        assertEquals("Are you sure you want to exit your cart will be empty.?", shadowOf(warning).getMessage().toString());
        // Confirming the warning starts MainActivity and finishes the web checkout.
        press(warning, DialogInterface.BUTTON_POSITIVE);
        assertEquals("other", started(MainActivity.class).getStringExtra("splash"));
        assertTrue(web.isFinishing());
    }

    /** Payment_gatway_Payu pays through CCAvenue's stand-in, which answers unpaid. */
    @Test
    public void ccAvenueIsPaidThroughTheGatewayStandIn() {
        ApplyCoupon ac = orderReview();
        ac.findViewById(R.id.cc_avenue).performClick();
        ac.findViewById(R.id.checkOut).performClick();
        Await.until(() -> cartCount() == 0);
        continueDialog("Pay by to CCAvenue please click on continue");

        Payment_gatway_Payu pay = openStarted(Payment_gatway_Payu.class);
        // Choosing cc_avenue opens the same Payment_gatway_Payu screen, but with is_payu false and
        // the 2150 subtotal passed directly.
        assertEquals("false|2150", extras(pay.getIntent(), "is_payu", "subtotal"));
        Await.until(() -> text(pay, R.id.txt_pay_status).length() > 0);
        assertEquals("CCAvenue|Amount: ₹ 2150|Payment not completed\nPayment was not completed",
                text(pay, R.id.txt_pay_gateway) + "|" + text(pay, R.id.txt_pay_amount) + "|" + text(pay, R.id.txt_pay_status));
    }

    /** Guest_Checkout with the product page's extras; a guest without addresses is led to add one (type "2"). */
    @Test
    public void guestCheckoutOfOneProductLeadsToAddingAnAddress() {
        // A single item with no add-on, so a_id is empty and a_price is 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Guest_Checkout.class).putExtra("subtotal", "2150")
                .putExtra("mode", "guest").putExtra("id", "179").putExtra("qty", "1").putExtra("naam", "Navgrah Puja Kit")
                .putExtra("price", "2150").putExtra("a_id", "").putExtra("a_price", "0");
        Guest_Checkout guest = open(Guest_Checkout.class, intent);
        // Add_Address gets the item relabelled: id becomes both idd and cartproductid, qty becomes
        // cartqty, price becomes cartprice, and nameid stays empty.
        untilStarted();
        assertEquals("2|guest||2150|179|179|1|2150||0|Navgrah Puja Kit",
                extras(started(Add_Address.class), "type", "mode", "nameid", "subtotal", "idd", "cartproductid",
                        "cartqty", "cartprice", "A_id", "A_price", "naam"));
        assertTrue(guest.isFinishing());
    }

    /** Refusals: checking out an empty cart, and placing the order without a payment method. */
    @Test
    public void checkoutRefusals() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // The cart is still empty here, so Continue only toasts and starts nothing.
        Shipping_Detail sd = open(Shipping_Detail.class, fromCart("2150"));
        Await.until(() -> ((ViewGroup) sd.findViewById(R.id.ll_shipping_rows)).getChildCount() > 0);
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        assertEquals("You have no item in your shopping cart.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sd).peekNextStartedActivity());

        // With one cart line added, the same Continue on the same screen reaches the order form.
        cartRow("179", "2150", "1", "", "0");
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        ApplyCoupon ac = openStarted(ApplyCoupon.class);
        // With no payment method chosen, Check Out only toasts. After 300 ms the cart still holds
        // its one line, so no order was placed.
        ac.findViewById(R.id.checkOut).performClick();
        assertEquals("Please choose payment method.", ShadowToast.getTextOfLatestToast());
        Await.settle(300);
        assertEquals(1, cartCount());
    }

    // ---------------------------------------------------------------- helpers (AddressTest uses fromCart and row)

    static int cartCount() {
        // Opens a new ShoppingCartDatabase on the application context for every call and counts
        // the rows getDetail returns.
        return new ShoppingCartDatabase(RuntimeEnvironment.getApplication()).getDetail().getCount();
    }

    /** The intent the cart's Checkout sends for a logged-in user. */
    static Intent fromCart(String subtotal) {
        // coupndiscount 0 means the order form applies no cart coupon.
        return new Intent(RuntimeEnvironment.getApplication(), Shipping_Detail.class).putExtra("subtotal", subtotal)
                .putExtra("mode", "login").putExtra("coupndiscount", "0");
    }

    /** User 11 with one cart line, through Shipping_Detail to the order form. */
    static ApplyCoupon orderReview() {
        // Skips AddToCart by opening Shipping_Detail directly with fromCart's extras, then
        // continues with the address it preselects.
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        cartRow("179", "2150", "1", "", "0");
        Shipping_Detail sd = open(Shipping_Detail.class, fromCart("2150"));
        Await.until(() -> ((ViewGroup) sd.findViewById(R.id.ll_shipping_rows)).getChildCount() > 0);
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        return openStarted(ApplyCoupon.class);
    }

    static void continueDialog(String message) {
        // Takes the most recent alert, checks its message, and confirms it; the tests call this
        // for the payment confirmation shown after the order is placed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static android.widget.RadioButton row(ViewGroup rows, int i) {
        // Each address row holds a radio button with id rb_address; i counts rows in the order
        // they were added to the list.
        return rows.getChildAt(i).findViewById(R.id.rb_address);
    }
}
