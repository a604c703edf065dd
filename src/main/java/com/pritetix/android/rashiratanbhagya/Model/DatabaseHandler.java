package com.pritetix.android.rashiratanbhagya.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

/**
 * Local store of the logged-in user. Table login holds the user with the shipping address and is
 * what the login state rests on (a row means logged in); table billing holds the billing address.
 * Both tables have the same TEXT columns, in the order the OTP screen passes them.
 */
public class DatabaseHandler extends SQLiteOpenHelper {//SQlite Helper class to store the logged-in user

    public DatabaseHandler(Context context) {
        // Only the context is kept here, so the handler may be built in an activity's field
        // initialiser; the database is opened on first use.
        super(context, "Userlogin.db", null, 1);
    }

    /**
     * Columns of both tables, in the order of getDetail() and of the add methods' parameters.
     */
    private static final String[] COLUMNS = {"uid", "address1", "address2", "name", "password",
            "city", "state", "pincode", "country", "email"};

    @Override
    public void onCreate(SQLiteDatabase db) {
        String columns = " ( Id INTEGER PRIMARY KEY, " + TextUtils.join(" TEXT, ", COLUMNS) + " TEXT)";
        db.execSQL("CREATE TABLE IF NOT EXISTS login" + columns);
        db.execSQL("CREATE TABLE IF NOT EXISTS billing" + columns);
    }

    /**
     * No migration: a version change drops both tables, which logs the user out.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS login");
        db.execSQL("DROP TABLE IF EXISTS billing");
        onCreate(db);
    }

    /**
     * Inserts the user's row with the shipping address. Callers run resetTables first, so the
     * table holds one row.
     */
    public void AddListjewellery(String uid, String address1, String address2, String name, String password,
                                 String city, String state, String pincode, String country, String email) {
        insert("login", uid, address1, address2, name, password, city, state, pincode, country, email);
    }

    /**
     * Inserts the user's billing row. Callers run resetTablesbilling first.
     */
    public void AddList(String uid, String address1, String address2, String name, String password,
                        String city, String state, String postalcode, String country, String email) {
        insert("billing", uid, address1, address2, name, password, city, state, postalcode, country, email);
    }

    private void insert(String table, String... row) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], row[i]);
        }
        db.insert(table, null, values);
        db.close();
    }

    /**
     * The login row(s), columns 0 user id, 1 address1, 2 address2, 3 name, 4 password, 5 city,
     * 6 state, 7 pincode, 8 country id, 9 email. The cursor is left on the first row; the caller
     * closes it.
     */
    public Cursor getDetail() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("login", COLUMNS, null, null, null, null, "Id");

        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Number of login rows; more than 0 means a user is logged in.
     */
    public int getRowCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM login", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes the login rows, which logs the user out.
     */
    public void resetTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("login", null, null);
        db.close();
    }

    /**
     * Deletes the billing rows.
     */
    public void resetTablesbilling() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("billing", null, null);
        db.close();
    }
}
