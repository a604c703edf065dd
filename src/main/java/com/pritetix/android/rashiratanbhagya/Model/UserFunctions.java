/*
 * Treats the user as logged in whenever DatabaseHandler reports more than zero rows, and logs out
 * by resetting its tables, always returning true.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import android.content.Context;
import android.util.Log;

/*This class is for Login*/

public class UserFunctions {


    DatabaseHandler db;

    public boolean isUserLoggedIn(Context context){
        int count = 0;

        db = new DatabaseHandler(context);
        count = db.getRowCount();
        Log.e("ufff","hyyyyy"+count);
        if(count > 0){
            return true;
        }
        return false;
    }

    public boolean logoutUser(Context context){
        new DatabaseHandler(context).resetTables();

        return true;
    }

}
