package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One attribute of an order line, with its name and price as sent by the server.
 */
public class AttributeBean {
    private String attribute_name, attribute_price;

    public AttributeBean() {
    }

    public String getAttribute_name() {
        return attribute_name;
    }

    public void setAttribute_name(String attribute_name) {
        this.attribute_name = attribute_name;
    }

    public String getAttribute_price() {
        return attribute_price;
    }

    public void setAttribute_price(String attribute_price) {
        this.attribute_price = attribute_price;
    }
}
