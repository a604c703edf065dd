package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One saved address, filled by Gson from the "shipping_list" and "billing_list" arrays. The field
 * names are the JSON keys, so they must not be renamed.
 */
public class Shipping_list_Bean {
    private String shipping_id, billing_id, full_name, address1, address2, country_name, country_id,
            state, city, pincode, is_default;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getBilling_id() {
        return billing_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getIs_default() {
        return is_default;
    }
}
