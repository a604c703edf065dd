package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One product of the home screen's featured list: pic1 = price_usd, pic2 = product_price, pic3 =
 * weight, pic4 = weight_category, pic5 = product_id, pic6 = image, desc2 = product_name, id1 =
 * product_quantity, id2 = sku. All values are kept as Strings.
 */
public class Featured_Item {
    private String pic1, pic2, pic3, pic4, pic5, pic6, desc2, id1, id2;

    public Featured_Item() {
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public String getPic5() {
        return pic5;
    }

    public void setPic5(String pic5) {
        this.pic5 = pic5;
    }

    public String getPic6() {
        return pic6;
    }

    public void setPic6(String pic6) {
        this.pic6 = pic6;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getId1() {
        return id1;
    }

    public void setId1(String id1) {
        this.id1 = id1;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }
}
