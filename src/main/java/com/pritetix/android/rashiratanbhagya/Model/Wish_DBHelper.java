/*
 * Keeps a local SQLite wishlist of products, with each field stored as text in one row.
 * Add_Wish_List inserts rows, delete removes rows by product id, and
 * CheckIsDataAlreadyInDBorNotReadyStock and getWishCount answer lookups. getDetail hands back a
 * cursor over every row. Most methods open their own database handle. open() and close() instead
 * share the sqliteDB field.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Wish_DBHelper extends SQLiteOpenHelper {
    private static final String LOGCAT = null;
    public SQLiteDatabase sqliteDB;

    public Wish_DBHelper(Context context) {
        // Raising the version number past 1 makes SQLiteOpenHelper call onUpgrade on existing
        // installs.
        super(context, "WishDB.db", null, 1);
        Log.e(LOGCAT, "Created");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS wishlist ( Id INTEGER PRIMARY KEY, productid TEXT, dessort TEXT,desfull TEXT,price TEXT,img TEXT,wish TEXT,modelno TEXT,discount TEXT,productqty TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // An upgrade drops the table, so every saved wish is lost before the empty table is
        // recreated.
        database.execSQL("DROP TABLE IF EXISTS wishlist");
        onCreate(database);
    }


    /**
     * Each call adds a new row, and nothing here rejects a second row with the same productid.
     */
    public void Add_Wish_List(String productid, String dessort, String price, String img, String wish, String desfull, String modelno, String discount, String productqty) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("productid", productid);
        values.put("dessort", dessort);
        values.put("price", price);
        values.put("img", img);
        values.put("wish", wish);
        values.put("modelno", modelno);
        values.put("desfull", desfull);
        values.put("discount", discount);
        values.put("productqty", productqty);

        Log.e("List wish", values.toString());

        database.insert("wishlist", null, values);
        database.close();
    }


    public Cursor getDetail() {

        SQLiteDatabase db = this.getWritableDatabase();
        // An empty selection applies no WHERE filter, so all rows come back. The cursor is left on
        // its first row, and the caller must close it.
        Cursor cursor = db.query("wishlist", new String[]{"productid", "dessort", "price", "img", "wish", "desfull", "modelno","discount","productqty"},
                "", null, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }


    // open database
    public void open() {

        // The second assignment replaces the first, so sqliteDB ends up holding the readable
        // handle that close() releases.
        sqliteDB = getWritableDatabase();
        sqliteDB = getReadableDatabase();
    }

    // close database
    @Override
    public void close() {
        // Only the handle stored by open() is closed here, and the superclass close is not called.
        if (sqliteDB != null) {
            sqliteDB.close();
        }
    }

    public boolean CheckIsDataAlreadyInDBorNotReadyStock(String productid) {

        SQLiteDatabase sqldb = this.getReadableDatabase();
        String Query = "Select * from " + "wishlist" + " where " + "productid" + " =?";
        Cursor cursor = sqldb.rawQuery(Query, new String[]{String.valueOf(productid)});
        Log.e("proid", "i" + productid);

        boolean check=false;

        // The result is true as soon as at least one row has the given productid.
        if (cursor.getCount() > 0) {
            check=true;
            cursor.close();
        }
        else {
            check=false;
        }

        cursor.close();
        return check;
    }

    //Delete the records of the given product
    public void delete(String productId) {

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
          String QUERY_DROP = "delete from wishlist where productid=?";
          // The bound argument removes every row with this productid, whether there is none, one
          // or several.
          sqLiteDatabase.execSQL(QUERY_DROP, new Object[]{String.valueOf(productId)});

    }


    public int getWishCount() {
        int countw = 0;
        String countQuery = "SELECT  * FROM " + "wishlist";
        SQLiteDatabase db = this.getReadableDatabase();
        // The rows are counted by fetching all of them, so an empty table gives 0.
        Cursor cursor = db.rawQuery(countQuery, null);
        countw = cursor.getCount();
        cursor.close();
        // return row count
        return countw;
    }
}
