/*
 * Robolectric tests for the signed-in account screens: the order list and its row rules, the order
 * detail with its lines and totals, paying a pending order through either gateway button, the
 * profile with logout, and the password change. Before each test the store is started through
 * Await. A test signs a user in with logIn and opens the screen under test. Because the store
 * answers asynchronously, it waits with Await.until before asserting. The helpers at the end find
 * an order row, open OrderDetail with the order list's extras, open the payment sheet, pick a
 * method and check out, and fill the password form.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.expectToast;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.post;
import static com.pritetix.android.rashiratanbhagya.Await.press;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetix.android.rashiratanbhagya.Adapter.MainOrderAdapter;
import com.pritetix.android.rashiratanbhagya.Adapter.OrderAdapter;
import com.pritetix.android.rashiratanbhagya.Model.AttributeBean;
import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.MainOrderItem;
import com.pritetix.android.rashiratanbhagya.Model.OrderItem;
import com.pritetix.android.rashiratanbhagya.Model.ShoppingCartDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The orders, an order's details and payment, the profile and the password change. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void startStore() {
        // Runs before every test, ahead of any logIn or screen opened below.
        Await.startStore();
    }

    /** User 11's orders with total, date, status and button; "View & Pay" opens the detail with Buy Now. */
    @Test
    public void ordersListed() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        Order order = open(Order.class);
        assertEquals("My Order", order.getActionBar().getTitle());
        ListView list = order.findViewById(R.id.orderlist);
        // The adapter fills only once the store answers, so the test waits for at least the two
        // orders it checks; >= lets further orders on the account pass.
        Await.until(() -> list.getAdapter().getCount() >= 2);
        // Rows are found by order number rather than position, so the list's ordering does not
        // matter here.
        View done = row(list, "1001"), pending = row(list, "1002");
        assertEquals("₹ 46500", text(done, R.id.ordertotal));
        assertEquals("2024-11-02", text(done, R.id.date));
        assertEquals("Delivered", text(done, R.id.status));
        assertEquals("View", text(done, R.id.view));
        assertEquals("Pending", text(pending, R.id.status));
        assertEquals("View & Pay", text(pending, R.id.view));

        // Only the pending row's button is clicked; its intent must carry that order's number and
        // date plus the flag that shows Buy Now.
        pending.findViewById(R.id.view).performClick();
        Intent next = started(order, OrderDetail.class);
        assertEquals("1002", next.getStringExtra("orderno"));
        assertEquals("2025-01-10", next.getStringExtra("orderdate"));
        assertTrue(next.getBooleanExtra("show_buy_now", false));
    }

    /** Success 0: a user without orders is told so and sees no rows. */
    @Test
    public void ordersNoneYet() {
        logIn("13", "Amit Verma", "amit@123", "amit.verma@example.com");
        // The toast count is taken before opening, so the wait below reacts only to a toast raised
        // by this screen.
        int before = ShadowToast.shownToastCount();
        Order order = open(Order.class);
        Await.until(() -> ShadowToast.shownToastCount() > before);
        assertEquals("You have not order yet.", ShadowToast.getTextOfLatestToast());
        // After the success 0 answer the adapter stays empty.
        assertEquals(0, ((ListView) order.findViewById(R.id.orderlist)).getAdapter().getCount());
    }

    /** Order rows: status "0".."4" texts; "View & Pay" only for payment_type "4" with status "0". */
    @Test
    public void orderRowRules() {
        Order order = open(Order.class);
        // Indexed by status code: "0" is Pending through "4" Shipment.
        String[] status = {"Pending", "Processing", "Delivered", "Cancel", "Shipment"};
        List<MainOrderItem> items = new ArrayList<>();
        for (int s = 0; s <= 5; s++) {
            MainOrderItem m = new MainOrderItem();
            m.setorderno("9" + s);
            m.settotal("100");
            m.setdate("2025-01-01");
            // s % 5 maps s = 5 back to status "0", giving a second Pending row.
            m.setstatus(String.valueOf(s % 5));
            // Row 5 differs from row 0 only by payment_type "1": row 0 expects "View & Pay", row 5
            // "View". Rows 1 to 4 have type "4" but a non-zero status, so they also expect "View".
            m.setPayment_type(s == 5 ? "1" : "4");
            items.add(m);
        }
        // The adapter is built by hand from these items, so this test needs no store answer and no
        // login.
        MainOrderAdapter adapter = new MainOrderAdapter(order, items);
        for (int s = 0; s <= 5; s++) {
            // Each row is inflated fresh with a null convertView, with the list as parent.
            View v = adapter.getView(s, null, order.findViewById(R.id.orderlist));
            assertEquals(status[s % 5], text(v, R.id.status));
            assertEquals(s == 0 ? "View & Pay" : "View", text(v, R.id.view));
        }
    }

    /** Order 1001 as the list opens it: addresses, the line, shipping and the courier panel. */
    @Test
    public void orderDetailShown() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // false for show_buy_now matches a delivered order, so Buy Now must stay hidden, as the
        // last assertion checks.
        OrderDetail d = openOrder("1001", "2024-11-02", false);
        assertEquals("Order Detail", d.getActionBar().getTitle());
        assertEquals("1001", text(d, R.id.txt_orderid));
        assertEquals("2024-11-02", text(d, R.id.txt_orderdate));
        // Shipping ids come first and billing ids second. In each block the assertions expect the
        // city joined to the pincode in the third view and the state in the fourth; both blocks of
        // order 1001 carry the same address.
        int[][] blocks = {{R.id.txt_sname, R.id.txt_saddress, R.id.txt_scitystate, R.id.txt_spincode, R.id.txt_scountry},
                {R.id.txt_bname, R.id.txt_baddress, R.id.txt_bcitystate, R.id.txt_bpincode, R.id.txt_bcountry}};
        for (int[] b : blocks) {
            assertEquals("Ravi Kumar", text(d, b[0]));
            assertEquals("12 Main Street, Near Mahalaxmi Temple", text(d, b[1]));
            assertEquals("Panaji - 403001", text(d, b[2]));
            assertEquals("Goa", text(d, b[3]));
            assertEquals("India", text(d, b[4]));
        }
        RecyclerView lines = d.findViewById(R.id.recyclerview_orderitem);
        // One child means order 1001 has exactly one line; openOrder already waited for it to be
        // drawn.
        assertEquals(1, lines.getChildCount());
        View line = lines.getChildAt(0);
        assertEquals("Burmese Ruby (Manik) 5.25 ct", text(line, R.id.product_name));
        assertEquals("RU-101", text(line, R.id.product_sku));
        assertEquals("1 X ₹ 45000", text(line, R.id.product_qtyprice));
        // A shipping of 0 must print as "₹ 0", with no decimals.
        assertEquals("₹ 0", text(d, R.id.shipping));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_courier).getVisibility());
        assertEquals("AWB No.: BD123456789IN", text(d, R.id.txt_awb));
        assertEquals("Courier: Blue Dart", text(d, R.id.txt_courier));
        assertEquals("Remark: Delivered to the customer", text(d, R.id.txt_remark));
        assertEquals(View.GONE, d.findViewById(R.id.buy_now).getVisibility());
    }

    /** A line of 3 × ₹ 1499.99 totals to the paisa; a line drawn after one with a variant shows no variant. */
    @Test
    public void orderLinesShowExactTotalsAndOwnVariants() throws Exception {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // Places a fresh order through the store and keeps the returned "orderid": one line of qty
        // 3 at 1499.99 with no attribute and no shipping.
        String id = post("https://store.example/app_new/api/order_coupon_new/", "user_id=11&user_mode=login&p_id=179&qty=3"
                + "&product_price=1499.99&attribute_id=&attribute_price=0&shipping=0&total_amount=4499.97").getString("orderid");
        // Opened with an empty date and Buy Now allowed, as for a new unpaid order.
        OrderDetail d = openOrder(id, "", true);
        View line = ((RecyclerView) d.findViewById(R.id.recyclerview_orderitem)).getChildAt(0);
        // 3 × 1499.99 = 4499.97; the line text must be exactly that, with no stray float digits.
        assertEquals("3 X ₹ 1499.99|4499.97", text(line, R.id.product_qtyprice) + "|" + text(line, R.id.product_total));
        assertEquals("₹ 4499.97|₹ 4499.97", text(d, R.id.subtotal) + "|" + text(d, R.id.grandtotal));

        // Two hand-built items: ring with one attribute, kit with none.
        OrderItem ring = new OrderItem(), kit = new OrderItem();
        AttributeBean silver = new AttributeBean();
        silver.setAttribute_name("Silver Ring");
        silver.setAttribute_price("1500");
        ring.getAttributeBeans().add(silver);
        OrderAdapter adapter = new OrderAdapter(d, List.of(ring, kit));
        // A null convertView inflates a new row, and the ring's attribute makes its variant views
        // visible.
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.attr_desc).getVisibility());
        // Passing the ring's row back as convertView reuses it for the kit, which must hide both
        // variant views rather than keep the ring's.
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.attr_desc).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.attr_price).getVisibility());
    }

    /** Pending order 1002: totals, Buy Now, no method refused, ICICI re-opens it, empties the cart, goes to the web payment. */
    @Test
    public void payPendingOrder() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // The cart holds an item before checkout, so the later count of 0 shows that checking out
        // empties it.
        ShoppingCartDatabase cart = new ShoppingCartDatabase(RuntimeEnvironment.getApplication());
        cart.Add_cart("179", "Navgrah Puja Kit", "2150", "", "YP-179", "1", "0.00ct", "8", "", "", "0");
        OrderDetail d = openOrder("1002", "2025-01-10", true);
        // This order's totals keep the ".0" in their text, unlike the whole-number shipping of
        // order 1001.
        assertEquals("₹ 11400.0", text(d, R.id.subtotal));
        assertEquals("₹ 11400.0", text(d, R.id.grandtotal));
        Dialog sheet = paymentSheet(d);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.icici).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.payu).getVisibility());
        // Checkout with no method picked must only toast; no confirmation is expected yet.
        expectToast(sheet.findViewById(R.id.checkOut)::performClick, "Please choose payment method.");

        AlertDialog confirm = checkOut(sheet, R.id.icici);
        assertEquals("Pay by to CCAvenue please click on continue", shadowOf(confirm).getMessage());
        // The cart is already empty while the confirmation is still open, before continue is
        // pressed.
        assertEquals(0, cart.getCartCount());
        // Continue starts the web payment screen for the same order id.
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertEquals("1002", started(d, Payment_gatway.class).getStringExtra("orderid"));
    }

    /**
     * PayU: an order with shipping 2000 offers PayU only, which goes to Payment_gatway_Payu. An order
     * awaits payment once a gateway was opened for it; one paid cash on delivery lists only "View".
     */
    @Test
    public void payPendingOrderByPayU() throws Exception {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        String form = "user_id=11&user_mode=login&p_id=179&qty=1&product_price=2150&attribute_id=&attribute_price=0"
                + "&shipping=2000&total_amount=4150", place = "https://store.example/app_new/api/order_coupon_new/";
        // Two identical orders are placed; cod never reaches a gateway and serves as the
        // comparison for id.
        String cod = post(place, form).getString("orderid"), id = post(place, form).getString("orderid");
        // Only id is posted to the gateway's payment endpoint with its txnid.
        post("https://secure.payu.in/_payment", "txnid=" + id);
        ListView list = open(Order.class).findViewById(R.id.orderlist);
        // At least the two seeded orders plus the two just placed.
        Await.until(() -> list.getAdapter().getCount() >= 4);
        // Both buttons are read into one string, so a failure shows the pair.
        assertEquals("View|View & Pay", text(row(list, cod), R.id.view) + "|" + text(row(list, id), R.id.view));

        OrderDetail d = openOrder(id, "", true);
        assertEquals("₹ 2000", text(d, R.id.shipping));
        Dialog sheet = paymentSheet(d);
        // With R.id.icici hidden, R.id.payu is the one choice checkOut picks below.
        assertEquals(View.GONE, sheet.findViewById(R.id.icici).getVisibility());
        AlertDialog confirm = checkOut(sheet, R.id.payu);
        assertEquals("Pay by to PayUMoney please click on continue", shadowOf(confirm).getMessage());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        Intent next = started(d, Payment_gatway_Payu.class);
        assertEquals(id, next.getStringExtra("orderid"));
        assertTrue(next.getBooleanExtra("is_payu", false));
    }

    /** Name and email of the stored user; wish list, orders, addresses and password rows; logout clears the user. */
    @Test
    public void profileAndLogout() {
        // The profile reads name and email from the user logIn stored, the same record that logout
        // must remove; the DatabaseHandler check at the end verifies that.
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        UserProfile p = open(UserProfile.class);
        assertEquals("My Profile", p.getActionBar().getTitle());
        assertEquals("Ravi Kumar", text(p, R.id.name));
        assertEquals("ravi.kumar@example.com", text(p, R.id.email));
        // Each row click must start its screen; started is called here only for that check.
        p.findViewById(R.id.wish_ly).performClick();
        started(p, Wish_List.class);
        p.findViewById(R.id.order_ly).performClick();
        started(p, Order.class);
        p.findViewById(R.id.adress_ly).performClick();
        started(p, AddressList.class);
        p.findViewById(R.id.pass_ly).performClick();
        started(p, Change_Password.class);

        p.findViewById(R.id.logout_ly).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout.", shadowOf(confirm).getMessage());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // Logout must start MainActivity with "splash" set to "other" and finish the profile.
        assertEquals("other", started(p, MainActivity.class).getStringExtra("splash"));
        assertTrue(p.isFinishing());
        // No stored user rows remain after logout.
        assertEquals(0, new DatabaseHandler(p).getRowCount());
    }

    /** User 13: empty fields and a mismatch refused; wrong old password refused; the store then takes the new one. */
    @Test
    public void changePassword() {
        logIn("13", "Amit Verma", "amit@123", "amit.verma@example.com");
        Change_Password c = open(Change_Password.class);
        assertEquals("Change Password", c.getActionBar().getTitle());
        // Each call submits all three fields. The refusals follow a fixed order: old, new and
        // confirm empty, then the mismatch, then the store rejecting the old password.
        expectToast(() -> change(c, "", "", ""), "Please enter old password");
        expectToast(() -> change(c, "amit@123", "", ""), "Please enter new password");
        expectToast(() -> change(c, "amit@123", "ruby@456", ""), "Please confirm new password");
        expectToast(() -> change(c, "amit@123", "ruby@456", "ruby@45"), "New password and confirm password do not match");
        expectToast(() -> change(c, "amit@12", "ruby@456", "ruby@456"), "Old password does not match");
        // Refusals keep the screen open; only the accepted change finishes it.
        assertFalse(c.isFinishing());
        expectToast(() -> change(c, "amit@123", "ruby@456", "ruby@456"), "Password changed successfully");
        assertTrue(c.isFinishing());

        // The store now refuses the old password and takes the new one (which restores the old).
        Change_Password again = open(Change_Password.class);
        // A fresh screen shows that the change took effect at the store.
        expectToast(() -> change(again, "amit@123", "amit@123", "amit@123"), "Old password does not match");
        // This change sets the original password back, so later logins of user 13 with it still
        // match.
        expectToast(() -> change(again, "ruby@456", "amit@123", "amit@123"), "Password changed successfully");
    }

    // ---------------------------------------------------------------- helpers

    private static View row(ListView list, String orderNo) {
        // Builds each row fresh from the adapter and compares its order number; these views are
        // not the list's own children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, R.id.orderno).equals(orderNo)) {
                return v;
            }
        }
        // Fails the test with the order number when no row matches.
        throw new AssertionError("no row for order " + orderNo);
    }

    /** OrderDetail with the extras that the order list sends, once the store's details have arrived. */
    private static OrderDetail openOrder(String no, String date, boolean buyNow) {
        // Sends the same extras the order list's button puts: "orderno", "orderdate" and
        // "show_buy_now".
        OrderDetail d = open(OrderDetail.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetail.class)
                .putExtra("orderno", no).putExtra("orderdate", date).putExtra("show_buy_now", buyNow));
        // Details arrive from the store asynchronously; the first drawn line marks them loaded.
        Await.until(() -> ((RecyclerView) d.findViewById(R.id.recyclerview_orderitem)).getChildCount() > 0);
        return d;
    }

    private static Dialog paymentSheet(OrderDetail d) {
        View buy = d.findViewById(R.id.buy_now);
        // Asserting visibility first gives a clear failure when Buy Now is hidden, rather than a
        // wrong dialog from getLatestDialog.
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // The sheet is taken as the most recently shown Dialog, so nothing else may open a dialog
        // between the click and this call.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the method, taps Checkout and waits for the confirmation that follows the store's answer. */
    private static AlertDialog checkOut(Dialog sheet, int method) {
        sheet.findViewById(method).performClick();
        sheet.findViewById(R.id.checkOut).performClick();
        // The latest AlertDialog stays null until the app shows one after the store answers.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sets all three fields on each call, so no value from a previous attempt stays in the form.
     */
    private static void change(Change_Password c, String old, String fresh, String confirm) {
        ((EditText) c.findViewById(R.id.old_password)).setText(old);
        ((EditText) c.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) c.findViewById(R.id.confirm_password)).setText(confirm);
        c.findViewById(R.id.change_password_btn).performClick();
    }
}
