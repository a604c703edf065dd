package com.pritetix.android.rashiratanbhagya;

import static com.pritetix.android.rashiratanbhagya.Await.expectToast;
import static com.pritetix.android.rashiratanbhagya.Await.open;
import static com.pritetix.android.rashiratanbhagya.Await.post;
import static com.pritetix.android.rashiratanbhagya.Await.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.UserFunctions;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Logging in with the mobile number and a one-time code; the user table under the login state. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startStore() {
        Await.startStore();
    }

    /** The drawer header's Login; an empty or unknown number is refused, a known one opens OTP with "otp" and "user_id". */
    @Test
    public void loginSendsCode() {
        MainActivity home = open(MainActivity.class);
        assertEquals("Welcome!\nLogin", home.welcome_login.getText().toString());
        home.welcome_login.performClick();
        Login login = open(Login.class, started(home, Login.class));
        assertEquals("Login", login.getActionBar().getTitle());
        expectToast(() -> submit(login, " "), "Please enter mobile number");
        expectToast(() -> submit(login, "9000000000"), "This mobile number is not registered");
        assertFalse(login.isFinishing());

        expectToast(() -> submit(login, "9876543210"), "OTP sent to your mobile number");
        assertTrue(login.isFinishing());
        Intent otp = started(login, OTP.class);
        assertEquals("11", otp.getStringExtra("user_id"));
        assertTrue(otp.getStringExtra("otp").matches("\\d{4}"));
    }

    /** Empty and wrong codes refused; the right one stores the user and billing rows and opens Home logged in. */
    @Test
    public void otpLogsIn() throws Exception {
        OTP otp = codeSent("9876543210");
        String code = otp.getIntent().getStringExtra("otp");
        expectToast(() -> verify(otp, ""), "Please enter OTP");
        expectToast(() -> verify(otp, code.equals("1111") ? "2222" : "1111"), "Wrong OTP");
        assertFalse(new UserFunctions().isUserLoggedIn(app));

        expectToast(() -> verify(otp, code), "successfully Login");
        assertTrue(otp.isFinishing());
        Intent next = started(otp, MainActivity.class);
        assertEquals("other", next.getStringExtra("splash"));
        assertTrue(new UserFunctions().isUserLoggedIn(app));
        MainActivity home = open(MainActivity.class, next);
        assertEquals("Ravi Kumar\nravi.kumar@example.com", home.welcome_login.getText().toString());
        // The rows hold the user's default shipping and billing addresses as the store has them now.
        JSONObject book = post("https://shop.example/app_api/api/addressList", "user_id=11");
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(ravi(book.getJSONArray("shipping_list").getJSONObject(0)), row(db.getDetail(), 0));
        Cursor billing = db.getReadableDatabase().rawQuery("SELECT * FROM billing", null);
        assertEquals(1, billing.getCount());
        billing.moveToFirst();
        assertEquals(ravi(book.getJSONArray("billing_list").getJSONObject(0)), row(billing, 1));
    }

    /** Resend brings a new code; the store then refuses the old one and the screen checks the new one. */
    @Test
    public void resendGivesNewCode() throws Exception {
        OTP otp = codeSent("9876543210");
        String old = otp.str_otp;
        expectToast(otp.findViewById(R.id.resend_btn)::performClick, "OTP sent");
        String fresh = otp.str_otp;
        assertNotEquals(old, fresh);
        JSONObject answer = post("https://gemshop.example/shop_app_new/api/user_verify_otp.php", "user_id=11&otp=" + old);
        assertEquals(0, answer.getInt("success"));
        expectToast(() -> verify(otp, old), "Wrong OTP");
        expectToast(() -> verify(otp, fresh), "successfully Login");
        assertTrue(new UserFunctions().isUserLoggedIn(app));
    }

    /** The user table: one row in getDetail's column order; getRowCount is the login state; reset/logout clear it. */
    @Test
    public void userTableHoldsLoginState() {
        DatabaseHandler db = new DatabaseHandler(app);
        UserFunctions uf = new UserFunctions();
        assertFalse(uf.isUserLoggedIn(app));
        String[] a = {"13", "1 Hill Road", "Baner", "Amit Verma", "amit@123", "Pune", "Maharashtra", "411045", "99",
                "amit.verma@example.com"};
        String[] b = {"11", "12 Main Street", "Near Mahalaxmi Temple", "Ravi Kumar", "ravi@123", "Panaji", "Goa",
                "403001", "99", "ravi.kumar@example.com"};
        db.resetTables();
        db.AddListjewellery(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9]);
        db.resetTablesbilling();
        db.AddList(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9]);
        assertEquals(1, db.getRowCount());
        assertTrue(uf.isUserLoggedIn(app));
        assertEquals(Arrays.asList(a), row(db.getDetail(), 0));

        db.resetTables();
        db.AddListjewellery(b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7], b[8], b[9]);
        assertEquals(1, db.getRowCount());
        assertEquals(Arrays.asList(b), row(db.getDetail(), 0));
        Cursor billing = db.getReadableDatabase().rawQuery("SELECT * FROM billing", null);
        billing.moveToFirst();
        assertEquals(Arrays.asList(a), row(billing, 1));
        db.resetTablesbilling();
        Cursor none = db.getReadableDatabase().rawQuery("SELECT * FROM billing", null);
        assertEquals(0, none.getCount());
        none.close();

        assertTrue(uf.logoutUser(app));
        assertEquals(0, db.getRowCount());
        assertFalse(uf.isUserLoggedIn(app));
    }

    // ---------------------------------------------------------------- helpers

    private static void submit(Login login, String mobile) {
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** Login with this number, then the OTP screen that it opens. */
    private static OTP codeSent(String mobile) {
        Login login = open(Login.class);
        submit(login, mobile);
        Await.until(login::isFinishing);
        return open(OTP.class, started(login, OTP.class));
    }

    private static void verify(OTP otp, String code) {
        ((EditText) otp.findViewById(R.id.otp_view)).setText(code);
        otp.findViewById(R.id.verify_btn).performClick();
    }

    /** User 11's row as OTP should store it, with the address the store gives. */
    private static List<String> ravi(JSONObject address) throws Exception {
        return Arrays.asList("11", address.getString("address1"), address.getString("address2"), "Ravi Kumar",
                "ravi@123", address.getString("city"), address.getString("state"), address.getString("pincode"),
                address.getString("country_id"), "ravi.kumar@example.com");
    }

    /** Ten columns of the cursor's current row, from this column on. */
    private static List<String> row(Cursor c, int from) {
        List<String> row = new ArrayList<>();
        for (int i = from; i < from + 10; i++) {
            row.add(c.getString(i));
        }
        c.close();
        return row;
    }
}
