package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One country of the country list, filled by Gson from the JSON keys country_id and country_name.
 */
public class CountryBean {
    private String country_id, country_name;

    public CountryBean() {
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }
}
