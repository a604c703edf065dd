package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One filter choice: the name shown in the list (e.g. "1 - 3 ct") and the value sent to the
 * server (e.g. "1-3").
 */
public class Filter_Item {
    private String name, value;

    public Filter_Item() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
