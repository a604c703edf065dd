/*
 * Stores user, temporary and device records in a local SQLite file through static methods around
 * one shared SQLiteOpenHelper. init must run first to create the helper, and open then hands out a
 * writable database from it. The insert and delete methods catch any Throwable and log it, so
 * callers are not told when they fail. The read methods map cursor columns by position into
 * UserData objects, newest first where ordered.
 */
package com.pritetix.android.rashiratanbhagya.Adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.pritetix.android.rashiratanbhagya.Model.UserData;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {

	public static final boolean DEBUG = true;
	public static final String LOG_TAG = "DBAdapter";
	// // db
	public static final String DATABASE_NAME = "DB_sqllite";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open.
	 */
	public static final int DATABASE_VERSION = 1;
	// // Table 
	public static final String USER_TABLE = "tbl_user";
	public static final String TEMP_DATA_TABLE = "tbl_temp_data";
	public static final String DEVICE_TABLE = "tbl_device";
	//
	public static final String KEY_ID = "_id";
	// // Table -> USER
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_USER_IMEI = "user_imei";
	public static final String KEY_USER_MESSAGE = "user_message";
	public static final String KEY_USER_MAIL = "user_mail";
	public static final String KEY_USER_MOBILE = "user_mobile";
	// // Table -> DEVICE
	public static final String KEY_DEVICE_NAME = "device_name";
	public static final String KEY_DEVICE_EMAIL = "device_email";
	public static final String KEY_DEVICE_REGID = "device_regid";
	public static final String KEY_DEVICE_IMEI = "device_imei";
	//
	private static DataBaseHelper DBHelper = null;
	/**
	 * The constructor is protected because every member is static and no instance is needed.
	 */
	protected DBAdapter() {
		
	}
	/**
	 * Only the first call creates the helper, so the Context given to later calls is ignored.
	 * Every other method goes through open and needs this to have run.
	 */
	public static void init(Context ctx) {
		if (DBAdapter.DBHelper == null) {
			Log.i(LOG_TAG, ctx.toString());
			DBAdapter.DBHelper = new DataBaseHelper(ctx);
		}
	}
	private static class DataBaseHelper extends SQLiteOpenHelper {
		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i(LOG_TAG, "new create");
			// The three statements run in order, so if one throws, the ones after it are skipped
			// and the failure is only logged.
			try {	
				db.execSQL(USER_CREATE);
				db.execSQL(DEVICE_CREATE);
				db.execSQL(TEMP_DATA_CREATE);
			} catch (Exception exception) {
				Log.i(LOG_TAG, "Exception onCreate() exception");
			}
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(LOG_TAG, "Upgrading database from version" + oldVersion + "to" + newVersion + "...");
			// Each table listed in ALL_TABLES is dropped with its rows, and then onCreate builds
			// the schema again.
			for (String table : ALL_TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}
	// // TABLE CREATION

	private static final String USER_CREATE = "create table " + USER_TABLE + "(" 
			+ KEY_ID + " integer primary key autoincrement, "
			+ KEY_USER_NAME + " text not null, "
			+ KEY_USER_IMEI + " text not null, "
			+ KEY_USER_MESSAGE + " text not null, "
			+ KEY_USER_MAIL + " text not null, "
			+ KEY_USER_MOBILE + " text not null);";
	/**
	 * It has the same columns as the user table, so UserData maps onto either one.
	 */
	private static final String TEMP_DATA_CREATE = "create table " + TEMP_DATA_TABLE + "(" 
			+ KEY_ID + " integer primary key autoincrement, "
			+ KEY_USER_NAME + " text not null, "
			+ KEY_USER_IMEI + " text not null, "
			+ KEY_USER_MESSAGE + " text not null, "
			+ KEY_USER_MAIL + " text not null, "
			+ KEY_USER_MOBILE + " text not null);";
	/**
	 * Name and email may be null, while regid and imei are NOT NULL.
	 */
	private static final String DEVICE_CREATE = "create table " + DEVICE_TABLE + "(" 
			+ KEY_ID + " integer primary key autoincrement, "
			+ KEY_DEVICE_NAME + " text, "
			+ KEY_DEVICE_EMAIL + " text, "
			+ KEY_DEVICE_REGID + " text not null, "
			+ KEY_DEVICE_IMEI + " text not null);";

	/**
	 * This array lists the tables that onUpgrade drops.
	 */
	private static final String[] ALL_TABLES = { USER_TABLE, DEVICE_TABLE };

	/**
	 * It is synchronized on the class so that concurrent first opens are serialized.
	 * getWritableDatabase creates the file and calls onCreate on first use.
	 */
	private static synchronized SQLiteDatabase open() throws SQLException {
			return DBHelper.getWritableDatabase();
	}

	// ADD DEVICE
	public static void addDeviceData(String regId, String imei) {
		// Any Throwable, including a missing helper, is caught here and only logged.
		try {
			SQLiteDatabase db = open();
			// Values are stored as given, since ContentValues binds them. A null becomes "", so the
			// NOT NULL columns still accept it.
			String DeviceIMEI = DBAdapter.emptyIfNull( imei );
			String DeviceRegId = DBAdapter.emptyIfNull( regId );
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_DEVICE_IMEI, DeviceIMEI);
			initialValues.put(KEY_DEVICE_REGID, DeviceRegId);
			db.insert(DEVICE_TABLE, null, initialValues);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// ADD USER
	public static void addUserData(UserData oUserData) {
		// A null oUserData throws inside the try, so it is logged and nothing is inserted.
		try {
			SQLiteDatabase db = open();
			// Same as for devices; null fields are stored as "" to satisfy NOT NULL.
			String UserIMEI = DBAdapter.emptyIfNull( oUserData.getIMEI() );
			String UserName = DBAdapter.emptyIfNull( oUserData.getName() );
			String UserMessage = DBAdapter.emptyIfNull( oUserData.getMessage() );
			String UserMail = DBAdapter.emptyIfNull( oUserData.getEmail() );
			String UserMobile = DBAdapter.emptyIfNull( oUserData.getMobile() );
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_USER_IMEI, UserIMEI);
			initialValues.put(KEY_USER_NAME, UserName);
			initialValues.put(KEY_USER_MESSAGE, UserMessage);
			initialValues.put(KEY_USER_MAIL, UserMail);
			initialValues.put(KEY_USER_MOBILE, UserMobile);
			db.insert(USER_TABLE, null, initialValues);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// ADD TEMP
	public static void addTempData(UserData oUserData) {
		try {
			SQLiteDatabase db = open();
			// Same fields as addUserData, written to tbl_temp_data.
			String UserIMEI = DBAdapter.emptyIfNull( oUserData.getIMEI() );
			String UserName = DBAdapter.emptyIfNull( oUserData.getName() );
			String UserMessage = DBAdapter.emptyIfNull( oUserData.getMessage() );
			String UserMail = DBAdapter.emptyIfNull( oUserData.getEmail() );
			String UserMobile = DBAdapter.emptyIfNull( oUserData.getMobile() );
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_USER_IMEI, UserIMEI);
			initialValues.put(KEY_USER_NAME, UserName);
			initialValues.put(KEY_USER_MESSAGE, UserMessage);
			initialValues.put(KEY_USER_MAIL, UserMail);
			initialValues.put(KEY_USER_MOBILE, UserMobile);
			db.insert(TEMP_DATA_TABLE, null, initialValues);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// GET A USER
	public static UserData getUserData(int id) {
		// The row must exist, because the result of moveToFirst is not checked and reading from an
		// empty cursor throws.
		SQLiteDatabase db = open();
		Cursor cursor =	db.query(USER_TABLE, new String[] { KEY_ID,	KEY_USER_NAME,KEY_USER_IMEI,KEY_USER_MESSAGE,KEY_USER_MAIL,KEY_USER_MOBILE}, KEY_ID + "=?",
	            new String[] { String.valueOf(id) }, null, null, null, null);
	    if (cursor != null)
	        cursor.moveToFirst();
	    // Indexes follow the projection order: _id (text parsed to int), name, imei, message, mail
	    // and mobile.
	    UserData oUserData = new UserData(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
	    cursor.close();
	    return oUserData;
	}
	// GET ALL USER
	public static List<UserData> getAllUserData() {
		List<UserData> listAllUserData = new ArrayList<UserData>();
		SQLiteDatabase db = open();
	    // Newest rows first.
	    String selectQuery = "SELECT  * FROM " + USER_TABLE + " ORDER BY " + KEY_ID + " desc";
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    // An empty table skips the loop and returns an empty list.
	    if (cursor.moveToFirst()) {
	        do {
	        	UserData oUserData = new UserData();
	        	// Column positions match the CREATE order, because SELECT * returns columns in
	        	// that order.
	        	oUserData.setID(Integer.parseInt( cursor.getString(0) ));
	        	oUserData.setName( cursor.getString(1) );
	        	oUserData.setIMEI( cursor.getString(2) );
	        	oUserData.setMessage( cursor.getString(3) );
	        	oUserData.setEmail( cursor.getString(4) );
	        	oUserData.setMobile( cursor.getString(5) );
	        	listAllUserData.add(oUserData);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return listAllUserData;
	}
	// USER COUNT
	public static int getUserDataCount() {
		SQLiteDatabase db = open();
	    // The count comes from loading every row and asking the cursor for its size.
	    String countQuery = "SELECT  * FROM " + USER_TABLE;
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int count = cursor.getCount();
	    cursor.close();
	    return count;
	}
	// EXISTING DEVICE
	public static int validateDevice() {
		// Returns the number of stored device rows, which is 0 when none have been added.
		SQLiteDatabase db = open();
	    String countQuery = "SELECT  * FROM " + DEVICE_TABLE;
	    Cursor cursor = db.rawQuery(countQuery, null);
	    int count = cursor.getCount();
	    cursor.close();
	    return count;
	}
	// GET DISTINCT USER
	public static List<UserData> getDistinctUser() {
		List<UserData> listDistinctUser = new ArrayList<UserData>();
		SQLiteDatabase db = open();
	    // DISTINCT applies to all five selected columns together, so two rows with the same IMEI
	    // but different messages both come back. _id is not selected, so the returned objects have
	    // no ID set.
	    String selectQuery = "SELECT  distinct("+KEY_USER_IMEI+"),"+KEY_USER_NAME+","+KEY_USER_MESSAGE+","+KEY_USER_MAIL+","+KEY_USER_MOBILE+" FROM " + USER_TABLE + " ORDER BY " + KEY_ID + " desc";
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	UserData oUserData = new UserData();
	        	// Indexes follow this SELECT list, with imei first, which differs from the table's
	        	// column order.
	        	oUserData.setIMEI( cursor.getString(0) );
	        	oUserData.setName( cursor.getString(1) );
	        	oUserData.setMessage( cursor.getString(2) );
	        	oUserData.setEmail( cursor.getString(3) );
	        	oUserData.setMobile( cursor.getString(4) );
	        	listDistinctUser.add(oUserData);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return listDistinctUser;
	}
	// GET ALL TEMP USER
	public static List<UserData> getAllTempData() {
		List<UserData> listAllUserData = new ArrayList<UserData>();
		SQLiteDatabase db = open();
	    // The query is the same as getAllUserData, but it reads the temp table.
	    String selectQuery = "SELECT  * FROM " + TEMP_DATA_TABLE + " ORDER BY " + KEY_ID + " desc";
	    Cursor cursor = db.rawQuery(selectQuery, null);
	    if (cursor.moveToFirst()) {
	        do {
	        	UserData oUserData = new UserData();
	        	oUserData.setID(Integer.parseInt( cursor.getString(0) ));
	        	oUserData.setName( cursor.getString(1) );
	        	oUserData.setIMEI( cursor.getString(2) );
	        	oUserData.setMessage( cursor.getString(3) );
	        	oUserData.setEmail( cursor.getString(4) );
	        	oUserData.setMobile( cursor.getString(5) );
	        	listAllUserData.add(oUserData);
	        } while (cursor.moveToNext());
	    }
	    cursor.close();
	    return listAllUserData;
	}
	// GET NEW MESSAGE
	public static int validateNewMessageUserData(String imei) {
		int validate_new_message = 0;
		try{
			SQLiteDatabase db = open();
		    String countQuery = "SELECT "+ KEY_ID + " FROM " + USER_TABLE + " WHERE "+KEY_USER_IMEI+"=?";
		    // String.valueOf turns a null imei into the text "null", so a null argument matches
		    // only rows that store "null".
		    Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(imei) });
		    // The count is the number of user rows with that IMEI, and 0 means none.
		    int count = cursor.getCount();
		    cursor.close();
		    validate_new_message = count;
		    return validate_new_message;
		}
		catch (Throwable t) {
			// a failed lookup reports 10
			validate_new_message = 10;
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
		return validate_new_message;
	}
	// DELETE BY IMEI USER
	public static void deleteUserData(String imei) {
		try {
			SQLiteDatabase db = open();
			// This removes every user row whose IMEI equals the argument.
			db.delete(USER_TABLE, KEY_USER_IMEI+"=?", new String[] { String.valueOf(imei) });
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// DELETE ALL USER
	public static void deleteAllUserData() {
		try {
			SQLiteDatabase db = open();
			// A null where clause deletes all rows but keeps the table.
			db.delete(USER_TABLE, null, null);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// DELETE ALL TEMP USER
	public static void deleteAllTempData() {
		try {
			SQLiteDatabase db = open();
			db.delete(TEMP_DATA_TABLE, null, null);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	// DELETE ALL DEVICE
	public static void deleteAllDeviceData() {
		try {
			SQLiteDatabase db = open();
			db.delete(DEVICE_TABLE, null, null);
			db.close();
		}
		catch (Throwable t) {
			Log.i("Database", "Exception caught: " + t.getMessage(), t);
		}
	}
	
	
	
	
	
	
	
	/**
	 * The text as it is, for ContentValues binds it; null gives "".
	 */
	private static String emptyIfNull(String aString) {
    	String aReturn = "";
		if (null != aString) {
			aReturn = aString;
		}
		return aReturn;
	}
	/**
	 * Turns each pair of single quotes into one, so "it''s" becomes "it's". A null argument gives
	 * "".
	 */
	private static String sqlUnEscapeString(String aString) {
    	String aReturn = "";
		if (null != aString) {
			aReturn = aString.replace("''", "'");
		}
		return aReturn;
	}
	
	
}
