package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One product of the home screen's latest list: price1 = price_usd, price2 = product_price,
 * price3 = weight, price4 = weight_category, price5 = product_id, price6 = image, desc1 =
 * product_name, desc2 = product_quantity, desc3 = sku. All values are kept as Strings.
 */
public class MainItem {
    private String price1, price2, price3, price4, price5, price6, desc1, desc2, desc3;

    public MainItem() {
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getPrice5() {
        return price5;
    }

    public void setPrice5(String price5) {
        this.price5 = price5;
    }

    public String getPrice6() {
        return price6;
    }

    public void setPrice6(String price6) {
        this.price6 = price6;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }
}
