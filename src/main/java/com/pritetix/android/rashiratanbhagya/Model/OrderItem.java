/*
 * Holds the data of one ordered product as plain strings, plus a list of attribute entries
 * attached to it. Values go in either through the seven-argument constructor or the setters, and
 * come back out through the matching getters. No method checks or converts a value. The
 * product_img and sku fields can only be filled through their setters.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import java.util.ArrayList;

public class OrderItem {
    /**
     * Price, quantity and date are all kept as strings, so callers must parse them before doing
     * any arithmetic or date handling.
     */
    private String image,modelno,productid,price,description,qty,date,product_img,sku;
    /**
     * Starts as an empty list, so getAttributeBeans returns a non-null list unless
     * setAttributeBeans was given null.
     */
    private ArrayList<AttributeBean> attributeBeans=new ArrayList<>();

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public OrderItem() {
    }

    /**
     * Leaves product_img and sku null and attributeBeans empty.
     */
    public OrderItem(String image, String modelno, String productid, String price, String description, String qty, String date) {
        this.image = image;
        this.modelno = modelno;
        this.productid = productid;
        this.price = price;
        this.description = description;
        this.qty = qty;
        this.date = date;
    }

    /**
     * Returns the held list itself, so adding to it changes this item.
     */
    public ArrayList<AttributeBean> getAttributeBeans() {
        return attributeBeans;
    }

    public void setAttributeBeans(ArrayList<AttributeBean> attributeBeans) {
        this.attributeBeans = attributeBeans;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
