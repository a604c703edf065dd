/*
 * Plain value holder for one message row: values go in through the full constructor or the setters
 * and come back out through the getters, with no checks or conversion on the way.
 */
package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One stored push message row of DBAdapter: _id, user_name, user_imei, user_message, user_mail,
 * user_mobile.
 */
public class UserData {
    /**
     * Starts at 0 and can only be changed through setID or the full constructor.
     */
    private int _id;
    private String name, imei, message, email, mobile;

    /**
     * Leaves the id at 0 and every text field null until the setters fill them.
     */
    public UserData() {
    }

    /**
     * Stores each argument as given, nulls included, with id becoming the row's _id.
     */
    public UserData(int id, String name, String imei, String message, String email, String mobile) {
        this._id = id;
        this.name = name;
        this.imei = imei;
        this.message = message;
        this.email = email;
        this.mobile = mobile;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIMEI() {
        return imei;
    }

    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
