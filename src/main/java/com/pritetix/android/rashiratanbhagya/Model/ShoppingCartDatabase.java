package com.pritetix.android.rashiratanbhagya.Model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Owns two tables: shoppinglist for cart rows and viewed for viewed products. Every column except
 * Id is TEXT, so prices and quantities are stored as strings.
 */
public class ShoppingCartDatabase extends SQLiteOpenHelper {//SQlite Helper class to store cart and viewed product data into SQLite
    public SQLiteDatabase sqliteDB;

    public ShoppingCartDatabase(Context context) {//get context of a particular class

        // Raising this version runs onUpgrade, which drops both tables, so the stored cart and
        // viewed list are lost on each bump.
        super(context, "Shoppingcart.db", null, 13);// call super constructor with database name and version of your database
    }

    /**
     * Runs on first open and again from onUpgrade. IF NOT EXISTS makes repeat calls harmless. No
     * insert sets Id, so SQLite assigns it as the rowid.
     */
    public void onCreate(final SQLiteDatabase db) {//on create database method for create Database
        //Here Table is Created in database
        db.execSQL("CREATE TABLE IF NOT EXISTS shoppinglist ( Id INTEGER PRIMARY KEY," +//query for create table with fielf names and datatype
                " productid TEXT, dessort TEXT, modelno TEXT,price TEXT,img TEXT,qty TEXT,discount TEXT,productqty TEXT," +
                "attribute_name TEXT,attribute_id TEXT,attribute_price TEXT)");
        // productid has no unique constraint in either table, so repeated inserts for one product
        // add repeated rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS viewed ( Id INTEGER PRIMARY KEY," +//query for create table with fielf names and datatype
                "  dessort TEXT,price TEXT,img TEXT,productid TEXT,weight TEXT, usdprice TEXT)");


    }

    /**
     * No migration: a version change empties both tables and recreates them with the current
     * schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int versionOld, int newVersion) {
        // Drop tables if exist
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS shoppinglist");
        // Both drops must come before onCreate; with the tables still present, IF NOT EXISTS would
        // keep the old schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS viewed");
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    /**
     * Always inserts a new row without looking for an existing productid or attribute_id. The
     * parameter order differs from the column order, with img before modelno.
     */
    public void Add_cart(String productid, String dessort,
                         String price, String img, String modelno, String qty, String discount, String productqty,
                         String attribute_name, String attribute_id, String attribute_price) {//Method for insert data into Table with parameter values.

        SQLiteDatabase db = this.getWritableDatabase();//Call database for insert data

        ContentValues values = new ContentValues();//creating db objects
        values.put("productid", productid);//put datas with according column names in database table
        values.put("dessort", dessort);
        values.put("price", price);
        values.put("img", img);
        values.put("modelno", modelno);
        values.put("qty", qty);
        values.put("discount", discount);
        values.put("productqty", productqty);
        values.put("attribute_name", attribute_name);
        values.put("attribute_id", attribute_id);
        values.put("attribute_price", attribute_price);

        Log.e("List Itemmmmm", values.toString());
        db.insert("shoppinglist", null, values);//after put values insert into the table
        // Closing here closes the helper's shared connection; the next getWritableDatabase call
        // reopens it.
        db.close();//close the database
    }

    /**
     * Same insert pattern for viewed, with no duplicate check.
     */
    public void Add_viewed(String dessort, String price, String img,String productid,String weight,String usdprice) {//Method for insert data into Table with parameter values.

        SQLiteDatabase db = this.getWritableDatabase();//Call database for insert data

        ContentValues values = new ContentValues();//creating db objects
        values.put("dessort", dessort);//put datas with according column names in database table
        values.put("price", price);
        values.put("img", img);
        values.put("productid", productid);
        values.put("weight", weight);
        values.put("usdprice", usdprice);

        Log.e("List Item_viewed", values.toString());
        db.insert("viewed", null, values);//after put values insert into the table
        db.close();//close the database
    }



    public Cursor getDetail() {//some Method for fetch data from SqliteDatabase
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty selection with null arguments returns every cart row; with no orderBy, row
        // order is not defined.
        Cursor cursor = db.query("shoppinglist", new String[]{
                        "productid",
                        "dessort",
                        "price",
                        "img",
                        "modelno",
                        "qty",
                        "discount",
                        "productqty",
                        "attribute_name",
                        "attribute_id",
                        "attribute_price"}, "", null,
                null, null, null);//select query in Sqlite database


        // moveToFirst returns false on an empty table. Callers check getCount before reading and
        // close the cursor.
        cursor.moveToFirst();
        return cursor;
    }

    public Cursor getDetail_Viewed() {//some Method for fetch data from SqliteDatabase

        SQLiteDatabase db = this.getWritableDatabase();
        // productid is TEXT, so DESC sorts as text: "9" comes before "10".
        Cursor cursor = db.query("viewed", new String[]{
                        "dessort",
                        "price",
                        "img", "productid", "weight", "usdprice"}, "", null,
                null, null, "productid DESC");//select query in Sqlite database


        cursor.moveToFirst();//move to first row

        return cursor;

    }


    /**
     * Matches on productid alone, so every attribute row of that product gets the same values.
     * discount is not in values and keeps its stored value.
     */
    public void update_byID(String productid,String dessort, String price, String img,String modelno,String qty,String productqty,
                            String attribute_name,
                            String attribute_id,
                            String attribute_price) {//Update Value Using Method
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("productid", productid);//put datas with according column names in database table
        values.put("dessort", dessort);
        values.put("price", price);
        values.put("img", img);
        values.put("modelno", modelno);
        values.put("qty", qty);
        values.put("productqty", productqty);
        values.put("attribute_name", attribute_name);
        values.put("attribute_id", attribute_id);
        values.put("attribute_price", attribute_price);
        Log.e("List Itemmmmm", values.toString());
        Log.e("List Itemmmmm", values.toString());

        // When no row matches, nothing is written and no row is inserted.
        db.update("shoppinglist", values, "productid=?", new String[]{String.valueOf(productid)});

    }

    /**
     * Only productid, dessort, price and img change; weight and usdprice keep their stored values.
     */
    public void update_byID_Viewed(String productid, String dessort, String price, String img) {//Update Value Using Method
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();//creating db objects
        values.put("productid", productid);//put datas with according column names in database table
        values.put("dessort", dessort);
        values.put("price", price);
        values.put("img", img);

        Log.e("List Itemmmmm", values.toString());
        db.update("viewed", values, "productid=?", new String[]{String.valueOf(productid)});//update in Sqlite database

    }

    public void open() {//using this method for invoke database enable the write function to database
        sqliteDB = this.getWritableDatabase();
        sqliteDB = this.getReadableDatabase();
    }

    /**
     * Overrides SQLiteOpenHelper.close without calling super. It closes only the connection stored
     * by open(), and does nothing if open() never ran.
     */
    public void close() {//close method for close database
        if (sqliteDB != null)
            sqliteDB.close();
    }

    /**
     * True when any cart row has this productid, whatever its attribute_id.
     */
    public boolean CheckIsDataAlreadyInDBorNotReadyStock(String productid) {
        String Query = "Select * from shoppinglist where productid=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(productid)});
        Log.e("proid", "i" + productid);

        boolean isReadyStock = false;
        if (cursor.getCount() > 0) {
            isReadyStock = true;
            cursor.close();
        }
        cursor.close();
        return isReadyStock;
    }


    /**
     * attributeIduse must be non-null, since isEmpty is called on it. An empty id matches only
     * rows whose attribute_id is the empty string; a NULL attribute_id does not equal ''.
     */
    public boolean CheckIsDataAlreadyInDBorNotReadyStockatrribute(String productid, String attributeIduse) {
        SQLiteDatabase db = this.getReadableDatabase();
        String requery = "Select * from shoppinglist where productid=? and attribute_id = ''";
        String[] args = new String[]{String.valueOf(productid)};

        // A non-empty id is bound as the second argument instead of the '' literal.
        if (!attributeIduse.isEmpty()) {
            Log.e("idd", "if part " + attributeIduse);
            requery = "Select * from shoppinglist where productid=? and attribute_id = ?";
            args = new String[]{String.valueOf(productid), attributeIduse};

        }

        Cursor cursor = db.rawQuery(requery, args);
        Log.e("proid", "i" + productid);

        boolean isReadyStock = false;
        if (cursor.getCount() > 0) {
            isReadyStock = true;
            cursor.close();
        }
        cursor.close();
        return isReadyStock;
    }


    /**
     * True when the product already has a row in viewed.
     */
    public boolean CheckIsDataAlreadyInDBorNot_Viewed(String productid) {
        String Query = "Select * from viewed where productid=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(productid)});
        Log.e("proid", "i" + productid);

        boolean isReadyStock = false;
        if (cursor.getCount() > 0) {
            isReadyStock = true;
            cursor.close();
        }


        cursor.close();
        return isReadyStock;
    }


    /*Method to delete record from database*/
    public void delete(String productid) {
        // Removes every cart row for the product, across all attributes.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from shoppinglist where productid=?", new Object[]{String.valueOf(productid)});
    }

    /**
     * Targets one product and attribute combination; other attribute rows of the same product
     * stay.
     */
    public void deletecart(String productid,String atrributeiduse) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(atrributeiduse==null)
        {
            Log.e("idd","else part "+atrributeiduse);
            db.execSQL("delete from shoppinglist where productid=? and attribute_id IS NULL", new Object[]{String.valueOf(productid)});
        }else {
            Log.e("idd","if part "+atrributeiduse);
            db.execSQL("delete from shoppinglist where productid=? and attribute_id = ?",
                    new Object[]{String.valueOf(productid), String.valueOf(atrributeiduse)});
        }

    }

    /*Method for update single record from database*/
    public Cursor updatedata(String productid, String qty, String price, String modelno, String dessort
            , String img) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on productid alone. discount, productqty and the attribute columns are left
        // unchanged.
        Cursor cursor = db.rawQuery
                ("UPDATE shoppinglist SET productid = ?,dessort = ?,modelno = ?,price = ?,img = ?," +
                        "qty = ? WHERE productid = ?", new String[]{
                        String.valueOf(productid), String.valueOf(dessort), String.valueOf(modelno),
                        String.valueOf(price), String.valueOf(img), String.valueOf(qty),
                        String.valueOf(productid)});

        // rawQuery does not run the statement until the cursor is stepped; moveToFirst is what
        // executes the UPDATE.
        cursor.moveToFirst();
        return cursor;
    }
    /**
     * Empties the cart only; the viewed table is untouched.
     */
    public void deleteallcartitem() {//Method for delete all row from database table
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("shoppinglist", null, null);
    }



// Getting product Count
    public int getCartCount() {
        // Counts rows, not products: one product stored with two attributes counts as 2.
        String countQuery = "SELECT  * FROM shoppinglist";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;

    }


}
