/*
 * Reads the locally stored user row and routes taps on the profile rows. onCreate loads columns 0
 * to 9 of the DatabaseHandler cursor into fields once and puts the name and email columns into the
 * two text views. onClick compares the tapped view by reference with each row layout and starts
 * the matching activity or, for logout, opens confirmAlert. Confirming calls
 * UserFunctions.logoutUser, starts MainActivity with a "splash" extra of "other" and finishes this
 * screen.
 */
package com.pritetix.android.rashiratanbhagya;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritetix.android.rashiratanbhagya.Model.DatabaseHandler;
import com.pritetix.android.rashiratanbhagya.Model.UserFunctions;

/**
 * Shows the stored user's name and email. The wishlist, order, address and password rows open
 * their screens, and the logout row asks for confirmation first.
 */
public class UserProfile extends AppCompatActivity implements View.OnClickListener {
    TextView nametext, email;
    LinearLayout wishlist, order, logout, address,changepass;
    /**
     * Built as a field initializer, before onCreate runs, with this activity as its context.
     */
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Filled from columns 0 to 9 of the getDetail cursor in onCreate, in declaration order except
     * maill, which takes column 9.
     */
    String nameid,maill, addrs1, addrs2, nameee, passwd, cityyy, stateee, pinn, cntryyy;

    UserFunctions uf = new UserFunctions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getSupportActionBar().setTitle("My Profile");
        nametext = findViewById(R.id.name);
        email = findViewById(R.id.email);
        wishlist = findViewById(R.id.wish_ly);
        order = findViewById(R.id.order_ly);
        changepass = findViewById(R.id.pass_ly);
        logout = findViewById(R.id.logout_ly);
        address = findViewById(R.id.adress_ly);
        wishlist.setOnClickListener(this);
        order.setOnClickListener(this);
        changepass.setOnClickListener(this);
        logout.setOnClickListener(this);
        address.setOnClickListener(this);
        Cursor cursor = db.getDetail();
        if (cursor != null) {
            // Each pass reads the row moveToFirst positioned, as the cursor is not advanced inside
            // the loop, so the fields hold the first row; with no rows the loop does not run and
            // the fields stay null.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                nameid = cursor.getString(0);
                addrs1 = cursor.getString(1);
                addrs2 = cursor.getString(2);
                nameee = cursor.getString(3);
                passwd = cursor.getString(4);
                cityyy = cursor.getString(5);
                stateee = cursor.getString(6);
                pinn = cursor.getString(7);
                cntryyy = cursor.getString(8);
                maill = cursor.getString(9);
            }
            cursor.close();
        }
        nametext.setText(nameee);
        email.setText(maill);
    }

    @Override
    public void onClick(View v) {
        // Separate if blocks compare the clicked view by reference; a given view matches at most
        // one of the five layouts.
        if (v == wishlist) {
            Intent wish = new Intent(getApplicationContext(), Wish_List.class);
            startActivity(wish);
        }
        if (v == order) {
            Intent orderIntent = new Intent(getApplicationContext(), Order.class);
            startActivity(orderIntent);
        }
        if (v == address) {
            startActivity(new Intent(getApplicationContext(), AddressList.class));
        }
        if (v == changepass) {
            startActivity(new Intent(getApplicationContext(), Change_Password.class));
        }
        if (v == logout) {
            confirmAlert();

        }
    }

    private void confirmAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to logout.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // logoutUser runs before MainActivity starts, and finish removes
                                // this screen so back does not return to the profile.
                                uf.logoutUser(getApplicationContext());
                                Intent splash = new Intent(getApplicationContext(), MainActivity.class);
                                splash.putExtra("splash", "other");
                                startActivity(splash);
                                finish();
                            }
                        });

        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No only closes the dialog and leaves the user logged in.
                        dialog.dismiss();
                    }
                }
        );
        android.app.AlertDialog alert = builder.create();
        alert.setTitle("Confirmation");
        alert.show();
    }

}
