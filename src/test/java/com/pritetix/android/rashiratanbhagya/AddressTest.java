/*
 * Robolectric tests for the saved-address flows. They cover AddressList's listing, adding and
 * editing, Add_Address's form checks and where it leads at checkout, and the billing path from
 * Shipping_Detail. Tests sign in and open screens through Await. Because the store answers
 * asynchronously, they wait on progress dialogs or started activities. The helpers at the end fill
 * a form from the field ids in SHIP or BILL with a values array whose index matches the field
 * index, idling the main looper after each field. t7 uses user 14, so user 13's book, which
 * earlier tests fill, does not affect it.
 */
package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.cartRow;
import static com.pritetix.android.rashiratanbhagya.Await.extras;
import static com.pritetix.android.rashiratanbhagya.Await.logIn;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.openStarted;
import static com.pritetix.android.rashiratanbhagya.Await.shown;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static com.pritetix.android.rashiratanbhagya.Await.text;
import static com.pritetix.android.rashiratanbhagya.Await.untilStarted;
import static com.pritetix.android.rashiratanbhagya.CheckoutTest.fromCart;
import static com.pritetix.android.rashiratanbhagya.CheckoutTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.android.volley.Network;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Saved addresses: AddressList and Add_Address (add, edit, at checkout, for Shipping_Detail). User 13
 * starts without addresses and the store keeps what the tests add for the whole run, so the test
 * that needs the empty book runs first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddressTest {

    /** The shipping form's fields in validation order; the billing form's follow the same order. */
    static final int[] SHIP = {R.id.full_name, R.id.edt_address1, R.id.edt_address2, R.id.spn_country, R.id.edt_state,
            R.id.edt_city, R.id.edt_pincode};
    /**
     * BILL lines up index by index with SHIP, so fill and the refusal loop in t6 use one values
     * array for either form.
     */
    static final int[] BILL = {R.id.full_nameb, R.id.edt_address1b, R.id.edt_address2b, R.id.spn_countryb, R.id.edt_stateb,
            R.id.edt_cityb, R.id.edt_pincodeb};
    /**
     * Kept as strings because set parses every value it gets; for a Spinner the number becomes the
     * selection.
     */
    static final String INDIA = "1", UK = "3";   // spinner positions: 0 is "Select Country"

    @Before
    public void store() {
        Await.startStore();
    }

    /** No data; with no address, checkout leads to Add_Address "2"; the first address, then ApplyCoupon (UK billing: 2000). */
    @Test
    public void t1_checkoutWithoutAddressLeadsToAddingOne() {
        login13();
        AddressList list = open(AddressList.class);
        // The list has loaded once its progress dialog is gone; with no addresses the no-data
        // panel shows and the data panel does not.
        Await.until(() -> !list.pDialog.isShowing());
        assertTrue(shown(list, R.id.ll_nodata) && !shown(list, R.id.ll_data_address));

        // Puts product 179 at 2150, quantity 1, in the cart so Shipping_Detail has something to
        // check out.
        cartRow("179", "2150", "1", "", "0");
        Shipping_Detail sd = open(Shipping_Detail.class, fromCart("2150"));
        // With no address, Shipping_Detail moves on by itself; untilStarted waits for that start.
        untilStarted();
        Add_Address add = openStarted(Add_Address.class);
        // Worked through: type "2", mode "login", nameid "13", subtotal and price "2150", product
        // "179", qty "1", an empty A_id, A_price "0" and an empty idd.
        assertEquals("2|login|13|2150|179|1|2150||0|", extras(add.getIntent(), "type", "mode", "nameid", "subtotal",
                "cartproductid", "cartqty", "cartprice", "A_id", "A_price", "idd"));
        // Shipping_Detail finishes as it hands over to Add_Address.
        assertTrue(sd.isFinishing());
        save(add, "Amit Verma", UK);
        untilStarted();
        // Billing is the same, so the shipping name fills both "names" and "namesss". The UK
        // address gives shipping charge 2000, and subtotal 2150 passes through.
        assertEquals("2000|2150|179|1|Amit Verma|221 Baker St|London|Amit Verma|true", extras(started(ApplyCoupon.class),
                "shippingcharge", "subtotal", "cartproductid", "cartqty", "names", "add1s", "citys", "namesss", "is_billing_same"));
    }

    /** With "billing same" unticked: both first addresses are saved and each goes on to ApplyCoupon. */
    @Test
    public void t7_firstAddressAtCheckoutWithSeparateBilling() {
        logIn("14", "Neha Gupta", "neha@123", "neha.gupta@example.com");
        cartRow("179", "2150", "1", "", "0");
        open(Shipping_Detail.class, fromCart("2150"));
        untilStarted();
        Add_Address add = openStarted(Add_Address.class);
        // The checkbox starts ticked; this click unticks it and shows the billing form.
        add.findViewById(R.id.billing_shipping_same).performClick();
        // Billing is filled first, then save fills shipping and submits.
        fill(add, BILL, "Neha Bill", UK);
        save(add, "Neha Ship", INDIA);
        // The shipping address is in India yet the charge is 2000, following the UK billing;
        // "names" carries the billing name and "namesss" the shipping one.
        assertEquals("2000|Neha Bill|Neha Ship|false", extras(started(ApplyCoupon.class), "shippingcharge", "names",
                "namesss", "is_billing_same"));
    }

    /** User 11's shipping and billing sections; a row's edit icon opens Add_Address to edit it. */
    @Test
    public void t2_savedAddressesAreListed() {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        AddressList list = open(AddressList.class);
        Await.until(() -> !list.pDialog.isShowing());
        ViewGroup ship = list.findViewById(R.id.list_address), bill = list.findViewById(R.id.list_billing);
        // Each row reads name, newline, then address 1, country, state and city joined by commas;
        // address 2 and pincode are not shown.
        assertEquals("Ravi Kumar\n12 Main Street,India,Goa,Panaji", text(ship.getChildAt(0), R.id.txt_address));
        assertEquals("Ravi Kumar\nFlat 4B, Sea View Apartments,India,Goa,Panaji", text(ship.getChildAt(1), R.id.txt_address));
        assertEquals("Ravi Kumar\n12 Main Street,India,Goa,Panaji", text(bill.getChildAt(0), R.id.txt_address));
        // Both sections are visible for a user with addresses.
        assertTrue(ship.isShown() && bill.isShown());
        bill.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        // type "0" means edit, and list_type "1" means the row came from the billing list (t4's
        // shipping row sends "0"); the rest are the stored address's fields.
        assertEquals("0|1|203|Ravi Kumar|99|403001", extras(started(Add_Address.class), "type", "list_type",
                "address_id", "full_name", "country_id", "pincode"));
    }

    /** Turning the screen while the list loads closes the old screen's dialog; the new one loads the list. */
    @Test
    public void t8_rotateWhileTheListLoads() throws Exception {
        logIn("11", "Ravi Kumar", "ravi@123", "ravi.kumar@example.com");
        // The latch holds every request until released, keeping the first screen loading through
        // the rotation.
        CountDownLatch slow = new CountDownLatch(1);
        Network store = new BasicNetwork(new HurlStack());
        // Await.network gets a Network that waits on the latch, then hands the request to a real
        // BasicNetwork over HurlStack.
        RequestQueue queue = Await.network(request -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                // performRequest may throw only VolleyError, so an interrupt becomes a
                // NoConnectionError.
                throw new NoConnectionError(e);
            }
            return store.performRequest(request);
        });
        ActivityController<AddressList> screen = Robolectric.buildActivity(AddressList.class).setup();
        ProgressDialog first = screen.get().pDialog;
        assertTrue(first.isShowing());
        // Recreating destroys the first activity while its request is still blocked.
        screen.recreate();
        // The first screen's dialog must be dismissed as that screen goes away.
        assertFalse(first.isShowing());
        slow.countDown();
        AddressList list = screen.get();
        // The recreated activity has its own dialog; once it closes, the data panel must show.
        Await.until(() -> !list.pDialog.isShowing());
        assertTrue(shown(list, R.id.ll_data_address));
        // Stops the queue Await.network returned, so its dispatchers do not run into later tests.
        queue.stop();
    }

    /** From AddressList, add with billing the same, then with a separate billing address; the list shows both. */
    @Test
    public void t3_addAddress() {
        login13();
        ActivityController<AddressList> screen = Robolectric.buildActivity(AddressList.class).setup();
        AddressList list = screen.get();
        Await.until(() -> !list.pDialog.isShowing());
        ViewGroup ship = list.findViewById(R.id.list_address), bill = list.findViewById(R.id.list_billing);

        list.findViewById(R.id.ll_add_address).performClick();
        // pause before the form and resume after save mirror leaving the list and coming back; the
        // asserts after resume expect the new rows by then.
        screen.pause();
        save(openStarted(Add_Address.class), "Amit Same", INDIA);
        screen.resume();
        // State "Maharashtra" and city "London" come from fill's fixed values; only the name and
        // country change between saves.
        assertEquals("Amit Same\n221 Baker St,India,Maharashtra,London", text(ship.getChildAt(0), R.id.txt_address));
        // With billing the same, one save puts the address in both sections.
        assertEquals("Amit Same\n221 Baker St,India,Maharashtra,London", text(bill.getChildAt(0), R.id.txt_address));

        list.findViewById(R.id.ll_add_address).performClick();
        screen.pause();
        Add_Address add = openStarted(Add_Address.class);
        add.findViewById(R.id.billing_shipping_same).performClick();
        assertTrue(shown(add, R.id.ll_add_address_billing));
        fill(add, BILL, "Amit Bill", UK);
        save(add, "Amit Ship", INDIA);
        screen.resume();
        assertEquals("Amit Ship\n221 Baker St,India,Maharashtra,London", text(ship.getChildAt(0), R.id.txt_address));
        // The newest address heads each section: the separate billing address is first and the
        // earlier same-as-shipping one second.
        assertEquals("Amit Bill\n221 Baker St,United Kingdom,Maharashtra,London", text(bill.getChildAt(0), R.id.txt_address));
        assertEquals("Amit Same\n221 Baker St,India,Maharashtra,London", text(bill.getChildAt(1), R.id.txt_address));
    }

    /** The edit icon opens the filled form (type "0"); Update saves through editAddress and the list shows it. */
    @Test
    public void t4_editAddress() {
        login13();
        // Saves one address first, with type "1", so the list has a row to edit.
        save(open(Add_Address.class, addIntent("1")), "Amit Edit", INDIA);
        ActivityController<AddressList> screen = Robolectric.buildActivity(AddressList.class).setup();
        AddressList list = screen.get();
        Await.until(() -> !list.pDialog.isShowing());
        ViewGroup ship = list.findViewById(R.id.list_address);
        ship.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        screen.pause();

        Add_Address edit = openStarted(Add_Address.class);
        // The edit form loads the address before it is filled; the wait covers that load.
        Await.until(() -> !edit.pDialog.isShowing());
        assertEquals("0|0|Amit Edit", extras(edit.getIntent(), "type", "list_type", "full_name"));
        assertEquals("Amit Edit|Update|India", text(edit, R.id.full_name) + "|" + text(edit, R.id.txt_update) + "|"
                + text(edit, R.id.txt_value));
        // The billing-same checkbox is hidden when editing.
        assertFalse(shown(edit, R.id.billing_shipping_same));
        ((EditText) edit.findViewById(R.id.edt_city)).setText("Nagpur");
        edit.findViewById(R.id.ll_update).performClick();
        // Update finishes the form once the store accepts it.
        Await.until(edit::isFinishing);
        screen.resume();
        assertEquals("Amit Edit\n221 Baker St,India,Maharashtra,Nagpur", text(ship.getChildAt(0), R.id.txt_address));
    }

    /** Shipping_Detail adds a billing address (type "ShippingDetail" + billing, result 20, chosen) and edits one (reloads). */
    @Test
    public void t5_addAddressForShippingDetail() {
        login13();
        save(open(Add_Address.class, addIntent("1")), "Amit Home", INDIA);
        cartRow("179", "2150", "1", "", "0");
        Shipping_Detail sd = open(Shipping_Detail.class, fromCart("2150"));
        // Rows appear only after the store's addresses arrive.
        Await.until(() -> ((ViewGroup) sd.findViewById(R.id.ll_shipping_rows)).getChildCount() > 0);
        // Unticking billing same reveals the add-billing button, which opens Add_Address for
        // billing.
        sd.findViewById(R.id.chk_billing_same).performClick();
        sd.findViewById(R.id.btn_add_billing).performClick();

        Intent request = started(Add_Address.class);
        assertEquals("ShippingDetail|billing", extras(request, "type", "billing"));
        Add_Address add = open(Add_Address.class, request);
        assertEquals("Billing Address Detail", text(add, R.id.textview_address));
        save(add, "Amit Office", UK);
        // Add_Address sets result code 20 with the new address.
        assertEquals(20, shadowOf(add).getResultCode());
        // Robolectric does not deliver activity results by itself; receiveResult passes
        // Add_Address's result to Shipping_Detail.
        shadowOf(sd).receiveResult(request, 20, shadowOf(add).getResultIntent());
        ViewGroup bill = sd.findViewById(R.id.ll_billing_rows);
        assertEquals("Amit Office\n221 Baker St,United Kingdom,Maharashtra,London", row(bill, 0).getText().toString());
        // The returned address becomes the checked billing row.
        assertTrue(row(bill, 0).isChecked());

        ViewGroup ship = sd.findViewById(R.id.ll_shipping_rows);
        ship.getChildAt(0).findViewById(R.id.txt_edit_address).performClick();
        request = started(Add_Address.class);
        assertEquals("0|0|Amit Home", extras(request, "type", "list_type", "full_name"));
        Add_Address edit = open(Add_Address.class, request);
        Await.until(() -> !edit.pDialog.isShowing());
        ((EditText) edit.findViewById(R.id.edt_city)).setText("Nagpur");
        edit.findViewById(R.id.ll_update).performClick();
        Await.until(edit::isFinishing);
        // Even a cancelled result must make Shipping_Detail reload its rows, which the edited city
        // appearing shows.
        shadowOf(sd).receiveResult(request, Activity.RESULT_CANCELED, null);
        Await.until(() -> row(ship, 0).getText().toString().endsWith("Nagpur"));
        sd.findViewById(R.id.btn_shipping_continue).performClick();
        // The billing name, the shipping name and its new city go on to ApplyCoupon, with charge
        // 2000 from the UK billing.
        assertEquals("2000|Amit Office|Amit Home|Nagpur|false", extras(started(ApplyCoupon.class), "shippingcharge",
                "names", "namesss", "citysss", "is_billing_same"));
    }

    /** Add_Address refuses empty fields one by one, in form order, for both forms; a blank the app lets through gets the store's text. */
    @Test
    public void t6_addAddressRefusals() {
        login13();
        Add_Address add = open(Add_Address.class, addIntent("1"));
        Await.until(() -> !add.pDialog.isShowing());
        add.findViewById(R.id.billing_shipping_same).performClick();
        String[] refusals = {"Enter Full Name", "Enter Address 1 Name", "Enter Address 2 Name", "Select Country",
                "Enter State Name", "Enter City Name", "Enter Pincode"};
        // Address 2 is a single space: the app's empty check lets it through, and the store
        // refuses it with "Required field missing".
        String[] values = {"Amit Verma", "221 Baker St", " ", INDIA, "Maharashtra", "London", "411001"};
        for (int[] form : new int[][]{SHIP, BILL}) {
            // Each click comes before field i is set, so refusal i must name exactly the first
            // empty field; setting the fields in turn proves the validation order for both forms.
            for (int i = 0; i < form.length; i++) {
                add.findViewById(R.id.ll_update).performClick();
                assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
                set(add, form[i], values[i]);
            }
        }
        // Every field now holds a value, so the request reaches the store.
        add.findViewById(R.id.ll_update).performClick();
        Await.until(() -> "Required field missing".equals(ShadowToast.getTextOfLatestToast()));
        // A store refusal keeps the form open.
        assertFalse(add.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    static void login13() {
        logIn("13", "Amit Verma", "amit@123", "amit.verma@example.com");
    }

    /** The intent AddressList's add buttons send. */
    static Intent addIntent(String type) {
        // Only "type" is set, as the list's add buttons send no other extras.
        return new Intent(RuntimeEnvironment.getApplication(), Add_Address.class).putExtra("type", type);
    }

    /** Fills the shipping form (and saves) once the countries are in; waits for the store's answer. */
    static void save(Add_Address add, String name, String country) {
        fill(add, SHIP, name, country);
        add.findViewById(R.id.ll_update).performClick();
        // Either outcome ends the wait: the form finishes after an add from the list, or it starts
        // the next screen at checkout.
        Await.until(() -> add.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static void fill(Add_Address add, int[] form, String name, String country) {
        // Position 0 is the placeholder, so more than one entry means the countries have arrived
        // and a country position can be selected.
        Await.until(() -> ((Spinner) add.findViewById(R.id.spn_country)).getCount() > 1);
        // Only the name and country vary; the other values are fixed and listed in field order.
        String[] values = {name, "221 Baker St", "Sector 5", country, "Maharashtra", "London", "411001"};
        for (int i = 0; i < form.length; i++) {
            set(add, form[i], values[i]);
        }
    }

    /**
     * Spinner fields take the value as a position, every other field as text.
     */
    static void set(Add_Address add, int id, String value) {
        View field = add.findViewById(id);
        if (field instanceof Spinner) {
            ((Spinner) field).setSelection(Integer.parseInt(value));
        } else {
            ((EditText) field).setText(value);
        }
        // Spinner selection callbacks are posted to the main looper; idling runs them before the
        // next field or click.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
