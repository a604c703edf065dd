/*
 * Carries the values of one cart line as strings between classes, including an attribute id and
 * attribute price alongside the product fields. Values are set through the nine-argument
 * constructor or through the setters, and read back through the getters. Nothing is parsed or
 * validated here.
 */
package com.pritetix.android.rashiratanbhagya.Model;

public class QuantityCartItem {
    /**
     * These fields have no access modifier, so classes in the same package can read or write them
     * directly and bypass the setters.
     */
    String image, modelno, productid, price, description,qty,intoprice;/*Model Class For sent String from one class to other class */
    String  a_id , a_price;

    /**
     * Leaves every field null until its setter is called.
     */
    public QuantityCartItem() {

    }

    /**
     * Every parameter is a String, so passing two arguments in swapped order still compiles but
     * silently stores each value in the wrong field.
     */
    public QuantityCartItem(String image, String modelno, String productid, String price, String description, String qty, String intoprice, String a_id, String a_price) {
        this.image = image;
        this.modelno = modelno;
        this.productid = productid;
        this.price = price;
        this.description = description;
        this.qty = qty;
        this.intoprice = intoprice;
        this.a_id = a_id;
        this.a_price = a_price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getproductid() {
        return productid;
    }

    public void setproductid(String productid) {
        this.productid = productid;
    }

    public String getprice() {
        return price;
    }

    public void setprice(String price) {
        this.price = price;
    }

    public String getdescription() {
        return description;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getIntoprice() {
        return intoprice;
    }

    public void setIntoprice(String intoprice) {
        this.intoprice = intoprice;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_price() {
        return a_price;
    }

    public void setA_price(String a_price) {
        this.a_price = a_price;
    }
}
